// Stand-in for Umeng's one-click sign-in SDK (com.umeng.umverify), which no registry serves.
package com.umeng.umverify.listener

interface UMTokenResultListener {
    fun onTokenSuccess(json: String)
    fun onTokenFailed(json: String)
}
