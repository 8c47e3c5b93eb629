/*
 * Holds the banner state and logout logic for the "me" screen. getAd runs the MeCase lookup on the
 * computation dispatcher inside viewModelScope and publishes only successful data to meAd, which
 * FragmentMe observes. loginOut delegates to MeCase and then blanks the UaManager token.
 */
package com.jalvanor.me.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.api.Result
import com.jalvanor.me.domain.MeCase
import com.xncredit.uamodule.UaManager

import kotlinx.coroutines.launch

class FragmentMeViewModel(
    val dispatcherProvider: CoroutinesDispatcherProvider,
    val meCase: MeCase
) : ViewModel() {

    /**
     * Filled with postValue because the update runs off the main thread on the computation
     * dispatcher.
     */
    private val _meAd = MutableLiveData<HomeBannerData>()
    val meAd: MutableLiveData<HomeBannerData> = _meAd

    fun loginOut() {
        meCase.loginOut()
        val uapiManager = UaManager.getInstance()
        // Cleared after MeCase.loginOut, so both the case and the analytics manager drop the
        // session.
        uapiManager.token = ""

    }

    fun getAd(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            val adResult = meCase.getAd(appName, keys)
            if (adResult is Result.Success) {
                // The config holds one banner; failed results post nothing and the ad stays hidden.
                _meAd.postValue(adResult.data)
            }
        }
    }
}
