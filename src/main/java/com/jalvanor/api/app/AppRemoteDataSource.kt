/*
 * Fetches app-level data (WeChat code, ad popup, app config, agreement, startup info and login
 * check) from HxService. Each public method hands a private helper to safeApiCall, and the helper
 * passes the service's raw response to envelopeResponse to build the typed Result. The class holds
 * no state besides the service.
 */
package com.jalvanor.api.app

import com.jalvanor.api.HxService
import com.jalvanor.api.Result
import com.jalvanor.api.app.model.AdPopData
import com.jalvanor.api.app.model.AgreementData
import com.jalvanor.api.app.model.StartUpData
import com.jalvanor.api.app.model.WXcodeData
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.login.model.CheckLoginData
import com.jalvanor.api.util.envelopeResponse
import com.jalvanor.api.util.safeApiCall

class AppRemoteDataSource(val service: HxService) {
    /**
     * The service call is written inside the lambda, so it runs within safeApiCall rather than
     * before safeApiCall is entered. The other five public methods follow the same pattern.
     */
    suspend fun getWxCode(appName: String?, keys: String?): Result<WXcodeData> {
        return safeApiCall { wxCode(appName, keys) }
    }

    private suspend fun wxCode(
        appName: String?, keys: String?
    ): Result<WXcodeData> {
        // appName and keys are forwarded unchanged, nulls included.
        return envelopeResponse(service.getWXcode(appName, keys))
    }

    suspend fun getAdPop(appName: String?, keys: String?): Result<AdPopData> {
        return safeApiCall { adPop(appName, keys) }
    }

    private suspend fun adPop(
        appName: String?, keys: String?
    ): Result<AdPopData> {
        return envelopeResponse(service.getAdPop(appName, keys))
    }

    suspend fun getAppConfig(appName: String?, keys: String?): Result<HomeBannerData> {
        return safeApiCall { appConfig(appName, keys) }
    }

    private suspend fun appConfig(
        appName: String?, keys: String?
    ): Result<HomeBannerData> {
        // The config result is typed as HomeBannerData from the home package, so changes to that
        // model also affect this call.
        return envelopeResponse(service.getAppConfig(appName, keys))
    }

    suspend fun getAgreement(appName: String?, keys: String?): Result<AgreementData> {
        return safeApiCall { agreement(appName, keys) }
    }

    private suspend fun agreement(
        appName: String?, keys: String?
    ): Result<AgreementData> {
        return envelopeResponse(service.getAgreement(appName, keys))
    }

    /**
     * Unlike the other calls, startup sends only keys, with no appName.
     */
    suspend fun getStartUp(keys: String?): Result<StartUpData> {
        return safeApiCall { startup(keys) }
    }

    private suspend fun startup(
         keys: String?
    ): Result<StartUpData> {
        return envelopeResponse(service.getStartUp(keys))
    }

    /**
     * Asks whether the server still accepts the stored token, which the network layer sends.
     */
    suspend fun getCheckLogin(): Result<CheckLoginData> {
        return safeApiCall { checkLogin() }
    }

    private suspend fun checkLogin(): Result<CheckLoginData> {
        return envelopeResponse(service.getCheckToken())
    }
}
