/*
 * Declares the Retrofit endpoints the app uses for SMS and one-tap login, token checks,
 * authorization codes, remote configuration, teacher listings and articles. Retrofit builds the
 * implementation from the annotations, and each method is a suspend call that must run inside a
 * coroutine. Every method returns a Response wrapping ApiResponse, so HTTP error statuses come
 * back as values rather than exceptions, and callers must check the status before reading the
 * body. Every path is an absolute URL, so the client's base URL is never applied to these
 * requests.
 */
package com.jalvanor.api

import com.jalvanor.api.app.model.AdPopData
import com.jalvanor.api.app.model.AgreementData
import com.jalvanor.api.app.model.StartUpData
import com.jalvanor.api.app.model.WXcodeData
import com.jalvanor.api.dashboard.model.AuthData
import com.jalvanor.api.dashboard.model.TeacherListData
import com.jalvanor.api.dashboard.model.TeacherListPostBean
import com.jalvanor.api.dashboard.model.TeacherProduct
import com.jalvanor.api.dashboard.model.TeacherProductPostBean
import com.jalvanor.api.dashboard.model.TeacherPropertyData
import com.jalvanor.api.home.model.ArticleData
import com.jalvanor.api.home.model.HomeArticle
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.home.model.HomeTeacherData
import com.jalvanor.api.home.model.TeacherList
import com.jalvanor.api.login.model.CheckLoginData
import com.jalvanor.api.login.model.LoginData
import com.jalvanor.api.login.model.LoginPostBean
import com.jalvanor.api.login.model.SlideCodeBean
import com.jalvanor.api.login.model.SmsCodeData
import com.jalvanor.api.login.model.SmsCodePostBean
import com.jalvanor.api.login.model.UvLoginPostBean
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HxService {
    /**
     * The body is serialized by whatever converter the Retrofit instance registers; this call and
     * getUvLogin both yield LoginData.
     */
    @POST("https://203.0.113.10:8800/user/login/smsLogin")
    suspend fun getLogin(@Body loginPostBean: LoginPostBean): Response<ApiResponse<LoginData>>

    @POST("https://203.0.113.10:8800/user/login/getSmsCode")
    suspend fun getSmsCode(@Body smsCodePostBean: SmsCodePostBean): Response<ApiResponse<SmsCodeData>>

    /**
     * Takes no arguments, so the request carries only what the client itself attaches.
     */
    @GET("https://203.0.113.10:8800/user/login/getSlidePicCode")
    suspend fun getSlidePic(): Response<ApiResponse<SlideCodeBean>>

    /**
     * Retrofit needs FormUrlEncoded for Field parameters and rejects the method when the proxy is
     * created without it.
     */
    @FormUrlEncoded
    @POST("https://tool.appservice.example/auth/bindAuthCode")
    suspend fun getBindAuth(@Field("appName") appName: String, @Field("authCode") authCode: String): Response<ApiResponse<AuthData>>

    @GET("https://tool.appservice.example/auth/hasAuth")
    suspend fun getHasAuth(@Query("appName") appName: String): Response<ApiResponse<AuthData>>

    @POST("https://203.0.113.10:8800/user/login/uvLogin")
    suspend fun getUvLogin(@Body uvLoginPostBean: UvLoginPostBean): Response<ApiResponse<LoginData>>

    /**
     * Five methods share this configuration path and differ only in the type the body is parsed
     * into, with keys choosing the entries. Here keys comes first and appName has a default,
     * unlike the siblings below, so named arguments avoid swapping the two strings.
     */
    @GET("https://tool.appservice.example/cc/appConf")
    suspend fun getStartUp(@Query("keys") keys: String?, @Query("appName") appName: String = "xlxk"): Response<ApiResponse<StartUpData>>

    /**
     * Retrofit leaves a Query parameter out of the URL when its value is null, so a null appName
     * or keys sends no such parameter.
     */
    @GET("https://tool.appservice.example/cc/appConf")
    suspend fun getAdPop(@Query("appName") appName: String?, @Query("keys") keys: String?): Response<ApiResponse<AdPopData>>

    @GET("https://tool.appservice.example/cc/appConf")
    suspend fun getAppConfig(@Query("appName") appName: String?, @Query("keys") keys: String?): Response<ApiResponse<HomeBannerData>>

    @GET("https://tool.appservice.example/cc/appConf")
    suspend fun getWXcode(@Query("appName") appName: String?, @Query("keys") keys: String?): Response<ApiResponse<WXcodeData>>

    @GET("https://tool.appservice.example/cc/appConf")
    suspend fun getAgreement(@Query("appName") appName: String?, @Query("keys") keys: String?): Response<ApiResponse<AgreementData>>

    /**
     * No parameters, so the result depends only on what the client sends with the request.
     */
    @GET("https://203.0.113.10:8800/user/login/checkUserTokenStatus")
    suspend fun getCheckToken(): Response<ApiResponse<CheckLoginData>>

    @POST("https://tool.appservice.example/teacher/page")
    suspend fun getTeacherProduct(@Body teacherProductPostBean: TeacherProductPostBean): Response<ApiResponse<TeacherProduct>>

    /**
     * The result is an ArrayList rather than a List, so callers may change it in place.
     */
    @GET("https://203.0.113.10:8813/teacher/getSecondTeacherPropertyList")
    suspend fun getTeacherProperty(@Query("organizationId") organizationId: String): Response<ApiResponse<ArrayList<TeacherPropertyData>>>

    /**
     * teacherId is an Int here, while getTeacherProperty takes its id as a String.
     */
    @GET("https://203.0.113.10:8813/teacher/queryMpTeacherById")
    suspend fun getTeacherDetail(@Query("teacherId") teacherId: Int): Response<ApiResponse<TeacherList>>

    /**
     * This query name is the singular key, unlike the plural keys used by the configuration calls.
     */
    @GET("https://tool.appservice.example/evaluation/getMpArticleById")
    suspend fun getArticleContent(@Query("appName") appName: String?, @Query("articleId") articleId: Int, @Query("key") key: String?): Response<ApiResponse<ArticleData>>

    @POST("https://203.0.113.10:8813/teacher/queryMpTeacherListByCondition")
    suspend fun getTeacherList(@Body teacherListPostBean: TeacherListPostBean): Response<ApiResponse<TeacherListData>>

    /**
     * Returns a bare list inside ApiResponse, not a paged wrapper like the result of
     * getTeacherList.
     */
    @GET("https://tool.appservice.example/cc/queryTeacherByConf")
    suspend fun getHomeTeachList(@Query("appName") appName: String?, @Query("keys") keys: String?): Response<ApiResponse<List<HomeTeacherData>>>

    /**
     * Returns HomeArticle items read from the evaluation configuration path.
     */
    @GET("https://tool.appservice.example/cc/queryEvaluationByConf")
    suspend fun getExceptionList(@Query("appName") appName: String?, @Query("keys") keys: String?): Response<ApiResponse<List<HomeArticle>>>
}
