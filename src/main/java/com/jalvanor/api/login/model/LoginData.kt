package com.jalvanor.api.login.model

/**
 * The signed-in user and the token the server issued for it.
 */
data class LoginData(
    val token: String?,
    val userId: String?,
    val nickName: String?,
    val phone: String?
)
