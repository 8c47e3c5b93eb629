/*
 * Forwards each home request unchanged to HomeRemoteDataSource, keeping its argument order and
 * inferred Result types. Nothing is cached or transformed here, so callers receive exactly what
 * the data source returns.
 */
package com.jalvanor.api.home

class HomeRepository(val homeRemoteDataSource: HomeRemoteDataSource) {

    suspend fun getAppConfig(appName: String?,keys: String?) = homeRemoteDataSource.getAppConfig(appName,keys)

    suspend fun getHomeTeacherList(appName: String?,keys: String?) =
        homeRemoteDataSource.getHomeTeacherList(appName,keys)

    suspend fun getExceptionList(appName: String?,keys: String?) = homeRemoteDataSource.getExceptionList(appName,keys)

    suspend fun getArticleContent(appName: String?,articleId: Int,key: String?) =
        homeRemoteDataSource.getArticleContent(appName,articleId,key)
}
