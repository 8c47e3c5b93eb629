/*
 * Groups shared string constants, each valued as its own name, so every piece of code that reads
 * or writes by one of these keys uses the exact same spelling.
 */
package com.jalvanor.core.constants

/**
 * 常量
 */
object Constant {
    const val GUIDE_CODE = "GUIDE_CODE"
    const val WX_CODE = "WX_CODE"
    const val WX_PATH = "WX_PATH"
    const val WX_NAME = "WX_NAME"
    const val WX_TYPE = "WX_TYPE"

    const val SECAGREEMENT = "SECAGREEMENT"
    const val USERAGREEMENT = "USERAGREEMENT"
    const val READ_PRIVATE: String = "READ_PRIVATE"   // 之前是否阅读过隐私政策

    const val NEED_LOGIN: String = "NEED_LOGIN"        // 是否验证
    const val IS_LOGIN: String = "IS_LOGIN"         // 是否得到登录信息

}
