package com.jalvanor.api.login.model

/**
 * Whether the server still accepts the token the request carried.
 */
data class CheckLoginData(val valid: Boolean)
