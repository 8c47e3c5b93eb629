/*
 * Passes each request straight to the AppRespository it is given and returns that repository's
 * Result unchanged, with no caching, retry or transformation of its own. Most calls take an app
 * name plus a keys string that selects the configuration entry. getStartUp takes only keys, and
 * getCheckLogin takes no arguments.
 */
package com.jalvanor.xlxk.domain

import com.jalvanor.api.Result
import com.jalvanor.api.app.AppRespository
import com.jalvanor.api.app.model.AdPopData
import com.jalvanor.api.app.model.AgreementData
import com.jalvanor.api.app.model.StartUpData
import com.jalvanor.api.app.model.WXcodeData
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.login.model.CheckLoginData

class AppCase(val appRespository: AppRespository) {

    suspend fun getWxCode(appName: String, keys: String): Result<WXcodeData> =
        appRespository.getWxCode(appName, keys)

    suspend fun getAdPop(appName: String, keys: String): Result<AdPopData> =
        appRespository.getAdPop(appName, keys)

    /**
     * The app config request comes back typed as HomeBannerData, not as a separate config model.
     */
    suspend fun getAppConfig(appName: String, keys: String): Result<HomeBannerData> =
        appRespository.getAppConfig(appName, keys)

    suspend fun getAgreement(appName: String, keys: String): Result<AgreementData> =
        appRespository.getAgreement(appName, keys)

    suspend fun getStartUp(keys: String): Result<StartUpData> =
        appRespository.getStartUp(keys)

    suspend fun getCheckLogin(): Result<CheckLoginData> =
        appRespository.getCheckLogin()
}
