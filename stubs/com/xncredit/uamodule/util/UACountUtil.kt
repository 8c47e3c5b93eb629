// Stand-in for the xncredit analytics SDK (com.xncredit.uamodule), which no registry serves: each
// counted event is written to the log instead of being sent.
package com.xncredit.uamodule.util

import android.util.Log

object UACountUtil {
    private const val TAG = "UACount"

    @JvmStatic
    fun NewCountBtn(eventId: String, pageId: String, type: String, extra: String, value: String?, action: String) {
        Log.i(TAG, "$eventId $pageId $type $extra $value $action")
    }

    @JvmStatic
    fun NewCountBtn(eventId: String, pageId: String, value: String) {
        Log.i(TAG, "$eventId $pageId $value")
    }
}
