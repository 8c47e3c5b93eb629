/*
 * One listed article, Serializable so it can travel in an Intent.
 */
package com.jalvanor.api.home.model

import java.io.Serializable

data class ArticleList(
    val id: Int,
    val imgUrl: String,
    val title: String,
    val readTotal: Int
) : Serializable
