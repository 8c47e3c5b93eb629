// Stand-in for Meituan's Walle channel reader (com.meituan.android.walle), which no registry
// serves: this build's package carries no channel, so there is none to read.
package com.meituan.android.walle

import android.content.Context

object WalleChannelReader {
    @JvmStatic
    fun getChannel(context: Context): String? = null
}
