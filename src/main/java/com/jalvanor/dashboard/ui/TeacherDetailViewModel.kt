/*
 * Exposes a teacher's detail record and two auth results to a screen as LiveData, and builds the
 * RecyclerView layout managers and adapters that screen uses. Each fetch method starts a coroutine
 * in viewModelScope on the computation dispatcher and calls DashboardCase there. It then switches
 * to the main dispatcher before setting any LiveData value, because setting a value directly must
 * happen on the main thread. Successful results update the matching LiveData, and only bind-auth
 * failures reach the error LiveData.
 */
package com.jalvanor.dashboard.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvanor.api.Result
import com.jalvanor.api.dashboard.model.AuthData
import com.jalvanor.api.home.model.TeacherList
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.dashboard.adapter.DashboardTeacherTagAdapter
import com.jalvanor.dashboard.adapter.TeacherScoreExplainAdapter
import com.jalvanor.dashboard.adapter.TeacherScoreScheduleAdapter
import com.jalvanor.dashboard.domain.DashboardCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeacherDetailViewModel internal constructor(private val dispatcherProvider: CoroutinesDispatcherProvider,
                                                  private val dashboardCase : DashboardCase) : ViewModel() {

    private val _teacherDetail = MutableLiveData<TeacherList>()
    /**
     * The getter returns the mutable object itself, so observers could also write to it.
     */
    val teacherDetail : MutableLiveData<TeacherList>
        get() = _teacherDetail

    private val _hasAuth = MutableLiveData<AuthData>()
    val hasAuth : MutableLiveData<AuthData>
        get() = _hasAuth

    private val _bindAuth = MutableLiveData<AuthData>()
    val bindAuth : MutableLiveData<AuthData>
        get() = _bindAuth

    private val _error = MutableLiveData<String>()
    val error : MutableLiveData<String>
        get() = _error

    /**
     * Only getTeacherDetail toggles this flag.
     */
    private val _dataLoading = MutableLiveData<Boolean>()
    val dataLoading: MutableLiveData<Boolean>
        get() = _dataLoading

    fun initHorLayout(context: Context): LinearLayoutManager{
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation =  LinearLayoutManager.HORIZONTAL
        return layoutManager
    }

    fun initTagAdapter(context: Context): DashboardTeacherTagAdapter{
        return DashboardTeacherTagAdapter(context)
    }

    /**
     * With vertical orientation, spanCount is the number of columns, so 3 puts items three per
     * row.
     */
    fun initGridLayout(context: Context, spanCount: Int): GridLayoutManager{
        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.orientation =  LinearLayoutManager.VERTICAL
        return layoutManager
    }

    fun initScoreScheduleAdapter(context: Context): TeacherScoreScheduleAdapter{
        return TeacherScoreScheduleAdapter(context)
    }

    fun initVerLayout(context: Context): LinearLayoutManager{
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        return layoutManager
    }

    fun initScoreExplain(context: Context): TeacherScoreExplainAdapter{
        return TeacherScoreExplainAdapter(context)
    }

    fun getTeacherDetail(teacherId: Int) {
        // Each call starts a new coroutine, so overlapping calls may finish in any order, and the
        // last one to finish wins.
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
                _dataLoading.value = true
            }

            // The suspend call runs on the computation dispatcher, away from the main thread.
            val result = dashboardCase.getTeacherDetail(teacherId)

            withContext(dispatcherProvider.main) {
                // Loading is cleared before the result is checked, so a failed fetch also ends the
                // loading state and leaves the previous teacherDetail unchanged.
                _dataLoading.value = false

                if (result is Result.Success) {
                    _teacherDetail.value = result.data
                }
            }
        }
    }

    fun getHasAuth(appName: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }

            val result = dashboardCase.getHasAuth(appName)

            withContext(dispatcherProvider.main) {
                // A failed auth check is dropped here and sets neither hasAuth nor error.
                if (result is Result.Success) {
                    _hasAuth.value = result.data
                }
            }
        }
    }

    fun getBindAuth(appName: String, authCode: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }

            val result = dashboardCase.getBindAuth(appName, authCode)

            withContext(dispatcherProvider.main) {
                if (result is Result.Success) {
                    _bindAuth.value = result.data
                } else {
                    // The exception message may be null, in which case observers receive null.
                    _error.value = (result as Result.Error).exception.message
                }
            }
        }
    }
}
