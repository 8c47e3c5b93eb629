/*
 * Fetches start-up data for a key through AppCase on the computation dispatcher. It publishes only
 * successful results to resource. Any other result leaves the previous value, or none, in place.
 */
package com.jalvanor.xlxk.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvanor.api.Result
import com.jalvanor.api.app.model.StartUpData
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.xlxk.domain.AppCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val appCase: AppCase
) : ViewModel() {

    private val _resource = MutableLiveData<StartUpData>()

    val resource = _resource

    fun getResource(keys: String) {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch(dispatcherProvider.computation) {
            when (val startUp = appCase.getStartUp(keys)) {
                is Result.Success -> {
                    // LiveData.value may only be set on the main thread, hence the switch.
                    withContext(dispatcherProvider.main) {
                        _resource.value = startUp.data
                    }
                }
                else -> {}
            }

        }
    }


}
