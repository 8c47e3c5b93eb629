/*
 * Sends the carrier token with the app's channel to the login endpoint. On success it stores the
 * returned token, the user and the IS_LOGIN flag. On failure it shows the error message as a
 * toast. Storage and toast both run on the main dispatcher after the call returns.
 */
package com.jalvanor.login.domain

import android.content.Context
import com.jalvanor.api.HxService
import com.jalvanor.api.Result
import com.jalvanor.api.login.AuthTokenLocalDataSource
import com.jalvanor.api.login.LoginLocalDataSource
import com.jalvanor.api.login.model.UvLoginPostBean
import com.jalvanor.api.util.envelopeResponse
import com.jalvanor.api.util.safeApiCall
import com.jalvanor.core.extension.channel
import com.jalvanor.core.util.SPUtils
import com.jalvanor.core.view.FollowIosToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One-click login: the carrier token is exchanged for the app's token and user.
 */
class LoginCase(
    private val service: HxService,
    private val authTokenLocalDataSource: AuthTokenLocalDataSource,
    private val loginLocalDataSource: LoginLocalDataSource
) {
    suspend fun goUvLoginCoroutine(token: String, context: Context) {
        val result = safeApiCall { envelopeResponse(service.getUvLogin(UvLoginPostBean(token, context.channel()))) }
        // Switched to main because the failure branch shows a toast.
        withContext(Dispatchers.Main) {
            if (result is Result.Success) {
                authTokenLocalDataSource.saveToken(result.data.token)
                loginLocalDataSource.saveUser(result.data)
                // Set only after the token and the user are saved.
                SPUtils.encode("IS_LOGIN", true)
            } else {
                FollowIosToast.myToast(context, (result as Result.Error).exception.message)
            }
        }
    }
}
