package com.jalvanor.core.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    /**
     * Puts the text on the clipboard; false when there is no context or no text.
     */
    fun copy(context: Context?, text: String?): Boolean {
        if (context == null || text.isNullOrEmpty()) return false
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
        return true
    }
}
