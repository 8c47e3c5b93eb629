/*
 * Stores the user as Gson JSON under a single SPUtils key.
 */
package com.jalvanor.api.login

import com.google.gson.Gson
import com.jalvanor.api.login.model.LoginData
import com.jalvanor.core.util.SPUtils

/**
 * The signed-in user, kept on the device as JSON.
 */
class LoginLocalDataSource {
    private val gson = Gson()

    fun getUser(): LoginData? {
        val json = SPUtils.decodeString(KEY_USER)
        // An absent key reads as "", which gives null here.
        return if (json.isNullOrEmpty()) null else gson.fromJson(json, LoginData::class.java)
    }

    fun saveUser(user: LoginData) {
        SPUtils.encode(KEY_USER, gson.toJson(user))
    }

    fun logout() {
        // Stores "" so getUser returns null; the token is kept apart, in AuthTokenLocalDataSource.
        SPUtils.encode(KEY_USER, "")
    }

    companion object {
        private const val KEY_USER = "LOGIN_USER"
    }
}
