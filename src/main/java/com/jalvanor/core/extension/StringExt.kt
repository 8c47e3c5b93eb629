package com.jalvanor.core.extension

/**
 * Keeps the first three characters and everything from index 7, so 12345678901 becomes
 * 123****8901; strings shorter than 7 characters throw.
 */
fun String.phoneReplace(): String {
    val header = substring(0,3)
    val tail = substring(7,length)
    return "$header****$tail"
}
