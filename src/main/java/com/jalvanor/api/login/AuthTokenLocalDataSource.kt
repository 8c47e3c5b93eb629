package com.jalvanor.api.login

import com.jalvanor.core.util.SPUtils

/**
 * The login token, kept on the device; the network layer sends it with every request.
 */
class AuthTokenLocalDataSource {
    fun getToken(): String = SPUtils.decodeString(KEY_TOKEN) ?: ""

    fun saveToken(token: String?) {
        SPUtils.encode(KEY_TOKEN, token ?: "")
    }

    fun clearData() {
        SPUtils.encode(KEY_TOKEN, "")
    }

    companion object {
        private const val KEY_TOKEN = "AUTH_TOKEN"
    }
}
