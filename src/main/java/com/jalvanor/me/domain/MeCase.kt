/*
 * Passes logout and app-config lookups straight through to the two repositories, adding no logic.
 */
package com.jalvanor.me.domain

import com.jalvanor.api.Result
import com.jalvanor.api.home.HomeRepository
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.me.MeRepository

class MeCase(val meRepository: MeRepository, val homeRepository: HomeRepository) {

    fun loginOut(){
        meRepository.loginOut()
    }

    /**
     * Result comes back unchanged, so callers handle failure and null data.
     */
    suspend fun getAd(appName:String,keys:String): Result<HomeBannerData?> {
        return homeRepository.getAppConfig(appName,keys)
    }
}
