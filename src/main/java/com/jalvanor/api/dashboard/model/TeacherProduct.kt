/*
 * One page of Records with its page number, page count, size and total, plus search flags.
 */
package com.jalvanor.api.dashboard.model

data class TeacherProduct(
    val current: Int,
    val hitCount: Boolean,
    val orders: List<Any>,
    val pages: Int,
    val records: List<Records>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
