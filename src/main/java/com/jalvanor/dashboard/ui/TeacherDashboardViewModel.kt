/*
 * Loads a teacher's product records through DashboardCase and publishes loading state, records or
 * an error message as LiveData for the UI. A call to getTeacherProduct sets the loading flag,
 * fetches off the main thread, then clears the flag and posts exactly one outcome.
 */
package com.jalvanor.dashboard.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvanor.api.Result
import com.jalvanor.api.dashboard.model.Records
import com.jalvanor.api.dashboard.model.TeacherProductPostBean
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.dashboard.domain.DashboardCase

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeacherDashboardViewModel(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val dashboardCase: DashboardCase
) : ViewModel() {
    private val _error = MutableLiveData<String>()
    /**
     * The public property is the same object as the private one, so observers and this class share
     * one stream.
     */
    val error: MutableLiveData<String> = _error
    private val _dataLoading = MutableLiveData<Boolean>()
    val dataLoading: MutableLiveData<Boolean> = _dataLoading

    private val _recodes = MutableLiveData<List<Records>>()
    val recodes: MutableLiveData<List<Records>> = _recodes

    fun getTeacherProduct(teacherProductPostBean: TeacherProductPostBean) {
        // Work starts on the computation dispatcher; every LiveData value assignment hops to the
        // main dispatcher, because setting a value directly requires the main thread.
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
                _dataLoading.value = true
            }
            val result = dashboardCase.getTeacherProduct(teacherProductPostBean)
            withContext(dispatcherProvider.main) {
                // Loading is cleared before branching, so both success and failure end the loading
                // state.
                _dataLoading.value = false
                if (result is Result.Success) {
                    _recodes.value = result.data.records
                } else {
                    // Any result that is not Result.Success is cast to Result.Error, and only its
                    // exception message reaches observers.
                    _error.value = (result as Result.Error).exception.message
                }
            }
        }
    }
}
