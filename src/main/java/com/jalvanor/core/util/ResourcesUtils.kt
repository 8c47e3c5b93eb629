/*
 * Reads colors, drawables and strings by id; a null context gives 0, null or "".
 */
package com.jalvanor.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ResourcesUtils {
    fun getColor(context: Context?, id: Int): Int = context?.let { ContextCompat.getColor(it, id) } ?: 0

    fun getDrawable(context: Context?, id: Int): Drawable? = context?.let { ContextCompat.getDrawable(it, id) }

    fun getString(context: Context?, id: Int): String = context?.getString(id) ?: ""
}
