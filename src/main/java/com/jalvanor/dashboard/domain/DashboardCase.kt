/*
 * Exposes the dashboard data calls as suspend functions. Each one passes its arguments straight to
 * the injected DashboardRepository and hands back that repository's Result unchanged, so callers
 * see its success and failure values as they are. Since every method suspends, callers must run
 * them from a coroutine.
 */
package com.jalvanor.dashboard.domain

import com.jalvanor.api.Result
import com.jalvanor.api.dashboard.DashboardRepository
import com.jalvanor.api.dashboard.model.AuthData
import com.jalvanor.api.dashboard.model.TeacherListData
import com.jalvanor.api.dashboard.model.TeacherListPostBean
import com.jalvanor.api.dashboard.model.TeacherProduct
import com.jalvanor.api.dashboard.model.TeacherProductPostBean
import com.jalvanor.api.dashboard.model.TeacherPropertyData
import com.jalvanor.api.home.model.TeacherList

/**
 * Dashboard模块的业务用例
 *
 */

class DashboardCase constructor(val dashboardRepository: DashboardRepository ) {
    suspend fun getTeacherProduct(teacherProductPostBean: TeacherProductPostBean): Result<TeacherProduct> {
        return dashboardRepository.getTeacherProduct(teacherProductPostBean)
    }
    suspend fun getTeacherProperty(organizationId: String): Result<ArrayList<TeacherPropertyData>> {
        return dashboardRepository.getTeacherProperty(organizationId)
    }

    suspend fun getTeacherList(teacherListPostBean: TeacherListPostBean): Result<TeacherListData> {
        return dashboardRepository.getTeacherList(teacherListPostBean)
    }

    suspend fun getTeacherDetail(teacherId: Int): Result<TeacherList> {
        return dashboardRepository.getTeacherDetail(teacherId)
    }

    suspend fun getHasAuth(appName:String): Result<AuthData> {
        return dashboardRepository.getHasAuth(appName)
    }

    /**
     * Forwards the app name and auth code in the same order they arrive; no checking or mapping of
     * the code happens at this layer.
     */
    suspend fun getBindAuth(appName:String,authCode:String): Result<AuthData> {
        return dashboardRepository.getBindAuth(appName,authCode)
    }
}
