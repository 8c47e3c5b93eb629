/*
 * Passes each request straight to HomeRepository and returns its Result as given, adding no
 * caching, mapping or error handling; every method suspends, so callers must run it inside a
 * coroutine or another suspend function.
 */
package com.jalvanor.home.domain

import com.jalvanor.api.Result
import com.jalvanor.api.home.HomeRepository
import com.jalvanor.api.home.model.ArticleData
import com.jalvanor.api.home.model.HomeArticle
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.home.model.HomeTeacherData

/**
 * 用例管理 homeFragment的相关用例
 */
class HomeFragmentCase constructor(private val homeRepository: HomeRepository) {
    suspend fun getAppConfig(appName: String, keys: String): Result<HomeBannerData?> {
        return homeRepository.getAppConfig(appName, keys)
    }

    suspend fun getTeacherList(appName: String, keys: String): Result<List<HomeTeacherData>?> {
        return homeRepository.getHomeTeacherList(appName, keys)
    }

    suspend fun getExceptionList(appName: String, keys: String): Result<List<HomeArticle>?> {
        return homeRepository.getExceptionList(appName, keys)
    }

    /**
     * Takes a numeric article id together with the app name and a single key.
     */
    suspend fun getArticleContent(appName: String, articleId: Int, key: String): Result<ArticleData?> {
        return homeRepository.getArticleContent(appName, articleId, key)
    }
}
