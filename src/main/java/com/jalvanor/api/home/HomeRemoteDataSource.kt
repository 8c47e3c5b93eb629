/*
 * Fetches home-screen data through HxService: app config returned as banner data, a teacher list,
 * an article list named as exceptions, and a single article's content. Each public suspend method
 * passes a lambda to safeApiCall. That lambda calls a private twin, which invokes the matching
 * service call and converts its response with envelopeResponse into a Result. Only the injected
 * service is shared between methods, so the calls need no particular order.
 */
package com.jalvanor.api.home

import com.jalvanor.api.HxService
import com.jalvanor.api.Result
import com.jalvanor.api.home.model.ArticleData
import com.jalvanor.api.home.model.HomeArticle
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.home.model.HomeTeacherData
import com.jalvanor.api.util.envelopeResponse
import com.jalvanor.api.util.safeApiCall

class HomeRemoteDataSource(val service: HxService) {

    suspend fun getAppConfig(appName: String?,
                                       keys: String?): Result<HomeBannerData?> {
        return safeApiCall {  appConfig(appName, keys) }
    }

    private suspend fun appConfig(appName: String?, keys: String?): Result<HomeBannerData?> {
        return service.getAppConfig(appName, keys).envelopeResponse()
    }

    suspend fun getHomeTeacherList(appName: String?,
                                   keys: String?): Result<List<HomeTeacherData>?> {
        return safeApiCall {  homeTeachList(appName, keys) }
    }

    private suspend fun homeTeachList(appName: String?, keys: String?): Result<List<HomeTeacherData>?> {
        return service.getHomeTeachList(appName, keys).envelopeResponse()
    }

    suspend fun getExceptionList(appName: String?,
                                 keys: String?): Result<List<HomeArticle>?> {
        return safeApiCall {  exceptionList(appName, keys) }
    }

    private suspend fun exceptionList(appName: String?, keys: String?): Result<List<HomeArticle>?> {
        return service.getExceptionList(appName, keys).envelopeResponse()
    }

    suspend fun getArticleContent(appName: String?,
                                  articleId: Int,
                                  key: String?): Result<ArticleData?> {
        // This is the only call that takes an article id. It is passed through unchanged, and its
        // third argument is a single key rather than the keys string the list calls take.
        return safeApiCall {  articleContent(appName, articleId, key) }
    }

    private suspend fun articleContent(appName: String?, articleId: Int, key: String?): Result<ArticleData?> {
        return service.getArticleContent(appName, articleId, key).envelopeResponse()
    }
}
