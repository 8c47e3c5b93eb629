/*
 * Converts dp to pixels, rounding: 10dp at density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.jalvanor.core.util

import android.content.Context

object DensityUtils {
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
