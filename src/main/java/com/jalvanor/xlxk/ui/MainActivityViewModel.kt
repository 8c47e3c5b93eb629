/*
 * Runs the main screen's start-up requests through AppCase on the computation dispatcher. Only the
 * pop ad is published, as LiveData on main. The WeChat code, the mini program details and the
 * agreement texts are written to SPUtils for later screens, and a rejected login clears the login
 * state. Failed requests are dropped without notice.
 */
package com.jalvanor.xlxk.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvanor.api.Result
import com.jalvanor.api.app.model.AdPopData
import com.jalvanor.api.login.AuthTokenLocalDataSource
import com.jalvanor.api.me.MeRepository
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.core.constants.Constant
import com.jalvanor.core.util.SPUtils
import com.jalvanor.xlxk.domain.AppCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Main's start-up work: the pop ad, and the configuration later screens read from SPUtils.
 */
class MainActivityViewModel(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val appCase: AppCase,
    private val authTokenLocalDataSource: AuthTokenLocalDataSource,
    private val meRepository: MeRepository
) : ViewModel() {

    private val _pop = MutableLiveData<AdPopData>()

    fun getPop(): LiveData<AdPopData> = _pop

    /**
     * Read straight from local storage, with no request.
     */
    fun getToken(): String = authTokenLocalDataSource.getToken()

    fun getAdPop(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            val result = appCase.getAdPop(appName, keys)
            withContext(dispatcherProvider.main) {
                if (result is Result.Success) {
                    // Posted on main, where LiveData.value has to be set.
                    _pop.value = result.data
                }
            }
        }
    }

    fun getWxCode(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            val result = appCase.getWxCode(appName, keys)
            // Written from the computation dispatcher; nothing switches to main for storage here.
            if (result is Result.Success) {
                SPUtils.encode(Constant.WX_CODE, result.data.wxCode)
            }
        }
    }

    fun getWxInfo(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            val result = appCase.getAppConfig(appName, keys)
            if (result is Result.Success) {
                // All three values come from the one action and are written only on success.
                val action = result.data.action
                SPUtils.encode(Constant.WX_NAME, action.wxMiniProgramUserName)
                SPUtils.encode(Constant.WX_PATH, action.path)
                SPUtils.encode(Constant.WX_TYPE, action.miniProgramType)
            }
        }
    }

    fun getAgreement(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            val result = appCase.getAgreement(appName, keys)
            if (result is Result.Success) {
                // Both texts are written only on success, so a failure keeps any earlier values.
                SPUtils.encode(Constant.USERAGREEMENT, result.data.userAgreement)
                SPUtils.encode(Constant.SECAGREEMENT, result.data.secAgreement)
            }
        }
    }

    /**
     * A token the server no longer accepts logs the user out.
     */
    fun getCheckLogin() {
        viewModelScope.launch(dispatcherProvider.computation) {
            val result = appCase.getCheckLogin()
            // An Error result, such as a failed request, keeps the user logged in; only a Success
            // with valid false logs out.
            if (result is Result.Success && !result.data.valid) {
                // The stored flag is cleared before the repository's logout runs.
                SPUtils.encode(Constant.IS_LOGIN, false)
                meRepository.loginOut()
            }
        }
    }
}
