/*
 * Fetches teacher products, properties, lists and detail records, and checks or binds app
 * authorization, all through the HxService it is given. Each public suspend method passes
 * safeApiCall a block that calls a private helper with the same arguments. Each helper hands the
 * matching HxService call's result to envelopeResponse, with a declared Result type for each
 * model. The class keeps no state besides the service, so the calls need no set order.
 */
package com.jalvanor.api.dashboard

import com.jalvanor.api.HxService
import com.jalvanor.api.Result
import com.jalvanor.api.dashboard.model.AuthData
import com.jalvanor.api.dashboard.model.TeacherListData
import com.jalvanor.api.dashboard.model.TeacherListPostBean
import com.jalvanor.api.dashboard.model.TeacherProduct
import com.jalvanor.api.dashboard.model.TeacherProductPostBean
import com.jalvanor.api.dashboard.model.TeacherPropertyData
import com.jalvanor.api.home.model.TeacherList
import com.jalvanor.api.util.envelopeResponse
import com.jalvanor.api.util.safeApiCall

import java.util.ArrayList

class DashboardRemoteDataSource constructor(val service: HxService) {

    suspend fun getTeacherProduct(teacherProductPostBean: TeacherProductPostBean) = safeApiCall {
        teacherProduct(teacherProductPostBean)
    }

    /**
     * getTeacherProduct declares no return type, so its type comes from what safeApiCall does with
     * this Result<TeacherProduct> block.
     */
    private suspend fun teacherProduct(teacherProductPostBean: TeacherProductPostBean): Result<TeacherProduct> = envelopeResponse(service.getTeacherProduct(teacherProductPostBean))

    suspend fun getTeacherProperty(organizationId: String) = safeApiCall {
        teacherProperty(organizationId)
    }

    /**
     * The declared type uses java.util.ArrayList, as imported, not Kotlin's List.
     */
    private suspend fun teacherProperty(organizationId: String): Result<ArrayList<TeacherPropertyData>> = envelopeResponse(service.getTeacherProperty(organizationId))

    suspend fun getTeacherList(teacherListPostBean: TeacherListPostBean) = safeApiCall {
        teacherList(teacherListPostBean)
    }

    private suspend fun teacherList(teacherListPostBean: TeacherListPostBean): Result<TeacherListData> = envelopeResponse(service.getTeacherList(teacherListPostBean))

    suspend fun getTeacherDetail(teacherId: Int) = safeApiCall {
        teacherDetail(teacherId)
    }

    /**
     * Detail reuses the TeacherList model from the home package.
     */
    private suspend fun teacherDetail(teacherId: Int): Result<TeacherList> = envelopeResponse(service.getTeacherDetail(teacherId))

    suspend fun getHasAuth(appName: String) = safeApiCall {
        hasAuth(appName)
    }

    private suspend fun hasAuth(appName: String): Result<AuthData> = envelopeResponse(service.getHasAuth(appName))

    suspend fun getBindAuth(appName: String, authCode: String) = safeApiCall {
        bindAuth(appName, authCode)
    }

    /**
     * Binding takes the same appName as hasAuth, plus authCode, and both yield AuthData.
     */
    private suspend fun bindAuth(appName: String, authCode: String): Result<AuthData> = envelopeResponse(service.getBindAuth(appName, authCode))
}
