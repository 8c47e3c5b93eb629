/*
 * Forwards each app-level call, with its arguments unchanged, to the AppRemoteDataSource it is
 * built with. It adds no caching, mapping or error handling of its own, so every Result, success
 * or failure, is exactly what the data source's safeApiCall wrapping returned.
 */
package com.jalvanor.api.app

import com.jalvanor.api.Result
import com.jalvanor.api.app.model.AdPopData
import com.jalvanor.api.app.model.AgreementData
import com.jalvanor.api.app.model.StartUpData
import com.jalvanor.api.app.model.WXcodeData
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.login.model.CheckLoginData

class AppRespository(val appRemoteDataSource: AppRemoteDataSource) {
    suspend fun getWxCode(appName: String?, keys: String?): Result<WXcodeData> {
        return appRemoteDataSource.getWxCode(appName,keys)
    }

    suspend fun getAdPop(appName: String?, keys: String?): Result<AdPopData> {
        return appRemoteDataSource.getAdPop(appName,keys)
    }

    suspend fun getAppConfig(appName: String?, keys: String?): Result<HomeBannerData> {
        return appRemoteDataSource.getAppConfig(appName,keys)
    }
    suspend fun getAgreement(appName: String?, keys: String?): Result<AgreementData> {
        return appRemoteDataSource.getAgreement(appName,keys)
    }
    /**
     * Takes only keys, matching the data source's startup call, which sends no appName.
     */
    suspend fun getStartUp(keys: String?): Result<StartUpData> {
        return appRemoteDataSource.getStartUp(keys)
    }

    suspend fun getCheckLogin(): Result<CheckLoginData> {
        return appRemoteDataSource.getCheckLogin()
    }
}
