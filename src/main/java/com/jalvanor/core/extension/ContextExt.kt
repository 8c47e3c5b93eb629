/*
 * Context helpers that read this app's identity and measure or wipe its caches. The version,
 * package and name lookups query PackageInfo and return an empty string if that throws. cacheSize
 * and clearAllCache rely on the File helpers for the recursive work, and they touch the external
 * cache only while external storage is mounted.
 */
package com.jalvanor.core.extension

import android.content.Context
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.webkit.WebStorage

import com.meituan.android.walle.WalleChannelReader

/**
 * 上下文扩展类
 */

/**
 * 获取当前应用版本名
 * @receiver Context
 * @return String
 */
fun Context.versionName(): String {
    return try {
        val packageInfo = applicationContext.packageManager.getPackageInfo(packageName,0)
        packageInfo.versionName
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun Context.channel(): String {
    val channel = WalleChannelReader.getChannel(this)
    // A channel that is null or empty falls back to the literal "channelValue", so the !! below
    // only ever sees a non-empty value.
    return if (TextUtils.isEmpty(channel)) {
        "channelValue"
    } else {
        channel!!
    }
}

fun Context.appPackageName(): String {
    return try {
        val packageInfo = applicationContext.packageManager.getPackageInfo(packageName,0)
        packageInfo.packageName
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun Context.appName(): String {
    return try {
        val packageInfo = applicationContext.packageManager.getPackageInfo(packageName,0)
        // A label resource ID of 0 makes getString throw, and the catch turns that into an empty
        // string.
        applicationContext.getString(packageInfo.applicationInfo.labelRes)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * 获取缓存大小
 * @receiver Context
 * @return String
 */
fun Context.cacheSize(): String {
    //内部缓存
    var cache = cacheDir.folderSize()
    //外部缓存
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        val externalCache = externalCacheDir
        cache += if (externalCache != null) externalCache.folderSize() else 0L
    }
    return cache.formatSize()
}

/**
 * 清除缓存
 * @receiver Context
 */
fun Context.clearAllCache(){
    cacheDir.deleteDir()
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        val externalCache = externalCacheDir
        if (externalCache != null)
            externalCache.deleteDir()
    }
    //清除webview缓存
    WebStorage.getInstance().deleteAllData()
}


fun Context.deviceId(): String {
   return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}
