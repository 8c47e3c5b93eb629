package com.jalvanor.api.home.model

/**
 * A titled group of articles: one evaluation tab or one exception column.
 */
data class HomeArticle(val title: String, val articleList: List<ArticleList>)
