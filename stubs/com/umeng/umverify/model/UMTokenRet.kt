// Stand-in for Umeng's one-click sign-in SDK (com.umeng.umverify), which no registry serves: the
// answer the listener gets, parsed by fastjson.
package com.umeng.umverify.model

class UMTokenRet {
    var code: String? = null
    var token: String? = null
}
