// Stand-in for the xncredit analytics SDK (com.xncredit.uamodule), which no registry serves: it
// only holds what the app hands it, the user's token and the device id.
package com.xncredit.uamodule

class UaManager private constructor() {
    var token: String? = null
    var deviceId: String? = null

    companion object {
        private val instance = UaManager()

        @JvmStatic
        fun getInstance(): UaManager = instance
    }
}
