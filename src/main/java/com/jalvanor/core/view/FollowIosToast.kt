/*
 * Shows a short toast, and nothing at all for a null context or an empty message.
 */
package com.jalvanor.core.view

import android.content.Context
import android.widget.Toast

object FollowIosToast {
    fun myToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
