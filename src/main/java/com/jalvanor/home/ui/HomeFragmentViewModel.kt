/*
 * Builds the home screen's sections as vlayout sub-adapters and loads the data each section shows.
 * Each init method creates one adapter, gives it a fresh SingleLayoutHelper and a view type from
 * HomeAdapterConstant, and setViewPool caps recycling for exactly those six types. Each get method
 * starts a coroutine on the computation dispatcher, asks HomeFragmentCase for data, then switches
 * to the main dispatcher and publishes only a successful result into its LiveData. The fragment
 * observes those LiveData fields; the load calls are independent and may run in any order or
 * concurrently.
 */
package com.jalvanor.home.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.jalvanor.api.Result
import com.jalvanor.api.home.model.HomeArticle
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.home.model.HomeTeacherData
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.home.constants.HomeAdapterConstant
import com.jalvanor.home.adapter.HomeBannerVAdapter
import com.jalvanor.home.adapter.HomeEvaluateVAdapter
import com.jalvanor.home.adapter.HomeExceptionVAdapter
import com.jalvanor.home.adapter.HomeHeaderVAdapter
import com.jalvanor.home.adapter.HomeTeacherVAdapter
import com.jalvanor.home.adapter.HomeVipServeVAdapter
import com.jalvanor.home.domain.HomeFragmentCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both dependencies are injected, so tests can supply dispatchers and a fake use case.
 */
class HomeFragmentViewModel constructor(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val homeFragmentCase: HomeFragmentCase
) : ViewModel() {
    /**
     * Only the header pair hides its writer behind a read-only LiveData; the other five public
     * fields are the same objects typed as MutableLiveData, so observers can also assign to them.
     */
    private val _headerData = MutableLiveData<HomeBannerData>()
    val headerData: LiveData<HomeBannerData> = _headerData
    private val _bannerData = MutableLiveData<HomeBannerData>()
    val bannerData: MutableLiveData<HomeBannerData> = _bannerData
    private val _evaluateData = MutableLiveData<List<HomeArticle>>()
    val evaluateData: MutableLiveData<List<HomeArticle>> = _evaluateData
    private val _teacherList = MutableLiveData<List<HomeTeacherData>>()
    val teacherList: MutableLiveData<List<HomeTeacherData>> = _teacherList
    private val _exceptionList = MutableLiveData<List<HomeArticle>>()
    val exceptionList: MutableLiveData<List<HomeArticle>> = _exceptionList
    private val _vipServe = MutableLiveData<HomeBannerData>()
    val vipServe: MutableLiveData<HomeBannerData> = _vipServe

    /**
     * Each call returns a new adapter with its own layout helper, so calling it twice adds a
     * second, separate header section rather than reusing one.
     */
    fun initHomeHeaderAdapter(context: Context?): HomeHeaderVAdapter {
        val layoutHelper = SingleLayoutHelper()
        val adapter = HomeHeaderVAdapter(context)
        // This view type is also a key in setViewPool; changing one without the other leaves this
        // section at the pool's default cap.
        adapter.viewType = HomeAdapterConstant.BANNERTYPE
        adapter.setmLayoutHelper(layoutHelper)
        return adapter
    }

    fun initHomeBannerAdapter(context: Context?): HomeBannerVAdapter {
        val layoutHelper = SingleLayoutHelper()
        val adapter = HomeBannerVAdapter(context)
        adapter.viewType = HomeAdapterConstant.TIPS
        adapter.setmLayoutHelper(layoutHelper)
        return adapter
    }

    /**
     * Unlike the other sections, this adapter also receives a FragmentActivity alongside the
     * nullable context.
     */
    fun initHomeEvaluateAdapter(
        context: Context?,
        fragmentActivity: FragmentActivity
    ): HomeEvaluateVAdapter {
        val layoutHelper = SingleLayoutHelper()
        val adapter = HomeEvaluateVAdapter(context, fragmentActivity)
        adapter.viewType = HomeAdapterConstant.ARTICLE
        adapter.setmLayoutHelper(layoutHelper)
        return adapter
    }

    fun initHomeTeacherAdapter(context: Context?): HomeTeacherVAdapter {
        val layoutHelper = SingleLayoutHelper()
        val adapter = HomeTeacherVAdapter(context)
        adapter.viewType = HomeAdapterConstant.TEACHERLIST
        adapter.setmLayoutHelper(layoutHelper)
        return adapter
    }

    fun initHomeExceptionAdapter(context: Context?): HomeExceptionVAdapter {
        val layoutHelper = SingleLayoutHelper()
        val adapter = HomeExceptionVAdapter(context)
        adapter.viewType = HomeAdapterConstant.EXPERIENCE
        adapter.setmLayoutHelper(layoutHelper)
        return adapter
    }

    fun initHomeVipServeAdapter(context: Context?): HomeVipServeVAdapter {
        val layoutHelper = SingleLayoutHelper()
        val adapter = HomeVipServeVAdapter(context)
        adapter.viewType = HomeAdapterConstant.VIPSERVICE
        adapter.setmLayoutHelper(layoutHelper)
        return adapter
    }

    /**
     * Shared pool for the home list. Its keys are the viewType values set in the init methods.
     * A cap of 1 per type fits sections laid out by a SingleLayoutHelper, which each hold one
     * item. A new section needs its own entry here, or it gets the pool's default cap.
     */
    fun setViewPool(): RecyclerView.RecycledViewPool {
        // The pool has to be shared across all sub-adapters for these caps to matter, since each
        // section's views are recycled by type.
        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(HomeAdapterConstant.BANNERTYPE, 1)
        viewPool.setMaxRecycledViews(HomeAdapterConstant.TIPS, 1)
        viewPool.setMaxRecycledViews(HomeAdapterConstant.ARTICLE, 1)
        viewPool.setMaxRecycledViews(HomeAdapterConstant.TEACHERLIST, 1)
        viewPool.setMaxRecycledViews(HomeAdapterConstant.EXPERIENCE, 1)
        viewPool.setMaxRecycledViews(HomeAdapterConstant.VIPSERVICE, 1)
        return viewPool
    }

    /**
     * The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared and a
     * late response is never published.
     */
    fun getHeaderConfig(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }
            // The fetch itself runs on the computation dispatcher; the switch to main afterwards
            // is needed because LiveData.value may only be set on the main thread.
            val response = homeFragmentCase.getAppConfig(appName, keys)
            withContext(dispatcherProvider.main) {
                // Any non-Success result is dropped silently: the LiveData keeps its last value
                // and observers get no callback, so the UI cannot tell a failure from a slow load.
                if (response is Result.Success) {
                    _headerData.value = response.data
                }
            }
        }
    }

    /**
     * Same flow as getHeaderConfig, using getAppConfig; only the keys argument distinguishes
     * banner data from header or VIP data.
     */
    fun getBannerConfig(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }
            val response = homeFragmentCase.getAppConfig(appName, keys)
            withContext(dispatcherProvider.main) {
                if (response is Result.Success) {
                    _bannerData.value = response.data
                }
            }
        }
    }

    /**
     * Fills evaluateData from homeFragmentCase.getExceptionList, the same call getExceptionList
     * uses, so both lists depend on the keys passed in.
     */
    fun getEvaluate(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }
            val response = homeFragmentCase.getExceptionList(appName, keys)
            withContext(dispatcherProvider.main) {
                if (response is Result.Success) {
                    _evaluateData.value = response.data
                }
            }
        }
    }

    /**
     * Calling this twice starts two coroutines; whichever finishes last sets teacherList,
     * regardless of call order.
     */
    fun getTeacherList(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }
            val response = homeFragmentCase.getTeacherList(appName, keys)
            withContext(dispatcherProvider.main) {
                if (response is Result.Success) {
                    _teacherList.value = response.data
                }
            }
        }
    }

    /**
     * Publishes the use case's list as is, so an empty list is still a Success and clears the
     * section.
     */
    fun getExceptionList(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }
            val response = homeFragmentCase.getExceptionList(appName, keys)
            withContext(dispatcherProvider.main) {
                if (response is Result.Success) {
                    _exceptionList.value = response.data
                }
            }
        }
    }

    /**
     * Again uses getAppConfig; the caller's keys decide which config block becomes the VIP service
     * data.
     */
    fun getVipServe(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
            }
            val response = homeFragmentCase.getAppConfig(appName, keys)
            withContext(dispatcherProvider.main) {
                if (response is Result.Success) {
                    _vipServe.value = response.data
                }
            }
        }
    }
}
