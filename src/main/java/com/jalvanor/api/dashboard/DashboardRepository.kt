/*
 * Passes each dashboard request to the DashboardRemoteDataSource given in the constructor and
 * returns its Result unchanged, with no caching, mapping or error handling. Every method is
 * suspend, so callers must run it from a coroutine.
 */
package com.jalvanor.api.dashboard

import com.jalvanor.api.Result
import com.jalvanor.api.dashboard.model.AuthData
import com.jalvanor.api.dashboard.model.TeacherListData
import com.jalvanor.api.dashboard.model.TeacherListPostBean
import com.jalvanor.api.dashboard.model.TeacherProduct
import com.jalvanor.api.dashboard.model.TeacherProductPostBean
import com.jalvanor.api.dashboard.model.TeacherPropertyData
import com.jalvanor.api.home.model.TeacherList

import java.util.ArrayList

class DashboardRepository(val dashboardRemoteDataSource: DashboardRemoteDataSource) {

    suspend fun getTeacherProduct(
        teacherProductPostBean: TeacherProductPostBean
    ): Result<TeacherProduct> = dashboardRemoteDataSource.getTeacherProduct(teacherProductPostBean)

    suspend fun getTeacherProperty(
        organizationId: String
    ): Result<ArrayList<TeacherPropertyData>> = dashboardRemoteDataSource.getTeacherProperty(organizationId)

    suspend fun getTeacherList(
        teacherListPostBean: TeacherListPostBean
    ): Result<TeacherListData> = dashboardRemoteDataSource.getTeacherList(teacherListPostBean)

    /**
     * Returns the same TeacherList type that fills TeacherListData.records, so a detail result and
     * a list row share one model.
     */
    suspend fun getTeacherDetail(
        teacherId: Int
    ): Result<TeacherList> = dashboardRemoteDataSource.getTeacherDetail(teacherId)

    suspend fun getHasAuth(
        appName: String
    ): Result<AuthData> = dashboardRemoteDataSource.getHasAuth(appName)

    /**
     * Returns the same AuthData type as getHasAuth, and passes appName and authCode on in that
     * order.
     */
    suspend fun getBindAuth(
        appName: String,
        authCode: String
    ): Result<AuthData> = dashboardRemoteDataSource.getBindAuth(appName, authCode)
}
