/*
 * Writes error-level log lines under one fixed tag.
 */
package com.jalvanor.core.util

import android.util.Log

object LogUtils {
    private const val TAG = "xlxk"

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
