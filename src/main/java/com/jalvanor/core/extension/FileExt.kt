/*
 * Recursively sums or deletes directory contents, and formats a byte count into a short K/M/G/T
 * label. folderSize and deleteDir both walk subdirectories depth-first. folderSize swallows errors
 * and returns whatever total it has reached, so a plain file gives 0. deleteDir stops and returns
 * false at the first child it cannot delete.
 */
package com.jalvanor.core.extension

import java.io.File
import java.math.BigDecimal

/**
 * 用于处理文件大小等一系列辅助类
 */

/**
 * 遍历文件夹下所有文件大小
 * @receiver File
 * @return Long
 */
fun File.folderSize(): Long {
    var size: Long = 0
    try {
        for (f in listFiles()) {
            size += if (f.isDirectory) {
                f.folderSize()
            } else {
                f.length()
            }
        }
    } catch (e: Exception) {
    }
    return size
}

/**
 * 格式化文件大小
 * @receiver Long
 * @return String
 */
fun Long.formatSize(): String {
    val kb = 1024L
    val kiloByte = this / kb
    // Under 1024 bytes the result is an empty string, not "0K".
    if (kiloByte < 1) {
        //如果文件大小小于KB，则默认返回空
        return ""
    }
    val megaByte = kiloByte / kb
    if (megaByte < 1) {
        // The divisions are integer, so the fraction is already lost: 1536 bytes gives kiloByte 1
        // and prints "1.00K".
        return BigDecimal(kiloByte.toString())
            .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K"
    }
    //2.如果大于1M，除于1M，也同样保留两位，四舍五入
    val gigaByte = megaByte / kb
    if (gigaByte < 1) {
        return BigDecimal(megaByte.toString())
            .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
    }
    //3.如果大于1G，除于1G，也同样保留两位，四舍五入
    val teraByte = gigaByte / kb
    return if (teraByte < 1) {
        BigDecimal.valueOf(gigaByte)
            .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G"
    } else BigDecimal.valueOf(teraByte)
        .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T"
}

/**
 * 删除文件夹
 * @receiver File
 * @return Boolean
 */
fun File.deleteDir(): Boolean {
    return try {
        if (this.isDirectory) {
            val children = list()
            //递归删除目录中的子目录下
            for (i in children.indices) {
                // A failed child aborts the whole walk, leaving the remaining siblings and this
                // folder in place.
                val success = File(this, children[i]).deleteDir()
                if (!success) {
                    return false
                }
            }
        }
        // 目录此时为空，可以删除
        this.delete()
    } catch (e: Exception) {
        false
    }
}
