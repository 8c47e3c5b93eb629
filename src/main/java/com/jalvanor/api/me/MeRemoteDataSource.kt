/*
 * Signs the user out locally: it clears the stored auth token first, then tells the login store to
 * log out.
 */
package com.jalvanor.api.me

import com.jalvanor.api.login.AuthTokenLocalDataSource
import com.jalvanor.api.login.LoginLocalDataSource

class MeRemoteDataSource(
    private val tokenLocalDataSource: AuthTokenLocalDataSource,
    private val loginLocalDataSource: LoginLocalDataSource
) {

    fun loginOut() {
        tokenLocalDataSource.clearData()
        loginLocalDataSource.logout()
    }
}
