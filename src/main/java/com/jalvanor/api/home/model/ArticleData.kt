/*
 * An article's title, author and text, each of which may be null.
 */
package com.jalvanor.api.home.model

data class ArticleData(val title: String?, val author: String?, val content: String?)
