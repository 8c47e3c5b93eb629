/*
 * Loads a teacher list and its filter properties through DashboardCase for a screen, and publishes
 * them as LiveData. Each request runs on the computation dispatcher, then switches to the main
 * dispatcher before any LiveData value is set. The list request sets dataLoading to true before
 * the call and back to false after it, and sends failures to error. The sort options are built
 * locally by initDefaultProperty.
 */
package com.jalvanor.dashboard.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvanor.api.Result
import com.jalvanor.api.dashboard.model.TeacherListData
import com.jalvanor.api.dashboard.model.TeacherListPostBean
import com.jalvanor.api.dashboard.model.TeacherPropertyData
import com.jalvanor.api.dashboard.model.children
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.dashboard.domain.DashboardCase

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeacherListViewModel(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val dashboardCase: DashboardCase
) :
    ViewModel() {
    private val _teacherlist =
        MutableLiveData<TeacherListData>()
    val teacherList: MutableLiveData<TeacherListData> = _teacherlist

    private val _property =
        MutableLiveData<ArrayList<TeacherPropertyData>>()
    val property: MutableLiveData<ArrayList<TeacherPropertyData>> = _property

    //默认属性
    private val _defaultproperty =
        MutableLiveData<TeacherPropertyData>()
    val defaultproperty: MutableLiveData<TeacherPropertyData> = _defaultproperty

    //初始化默认属性
    fun initDefaultProperty() {
        // Two sort choices with ids "0" and "1", grouped under one property with id "0".
        val list = mutableListOf(children("0", "综合排序"), children("1", "评分优先"))

        _defaultproperty.value = TeacherPropertyData("0", "排序方式", list)
    }

    fun getTeacherProperty(organizationId: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }
            val result = dashboardCase.getTeacherProperty(organizationId)
            withContext(dispatcherProvider.main) {
                // Any result other than Success leaves property unchanged and posts nothing to
                // error.
                if (result is Result.Success) {
                    _property.value = result.data
                }
            }
        }
    }

    private val _error = MutableLiveData<String>()
    val error: MutableLiveData<String> = _error

    private val _dataLoading = MutableLiveData<Boolean>()
    val dataLoading: MutableLiveData<Boolean> = _dataLoading

    fun getTeacherList(teacherListPostBean: TeacherListPostBean) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
                _dataLoading.value = true
            }
            val result = dashboardCase.getTeacherList(teacherListPostBean)
            withContext(dispatcherProvider.main) {
                // Cleared before the branch, so loading ends on both success and failure.
                _dataLoading.value = false
                if (result is Result.Success) {
                    _teacherlist.value = result.data
                } else {
                    // Any result that is not Success is cast to Result.Error, and the message of
                    // its exception is posted to error.
                    _error.value = (result as Result.Error).exception.message
                }
            }
        }
    }
}
