/*
 * Request body for paged teacher products; paging starts at page 0, and contentIdList defaults to
 * one fixed content id.
 */
package com.jalvanor.api.dashboard.model

data class TeacherProductPostBean(
    val pageNo: Int=0,
    val pageSize: Int=100,
    val contentIdList: List<String> = arrayListOf("010204")
)
