/*
 * Request body for a paged teacher list, filtered by conditions, sort and institution; paging
 * defaults to page 1 of 100.
 */
package com.jalvanor.api.dashboard.model

data class TeacherListPostBean(
    var conditions:ArrayList<String>,
    var sort:String,
    var institutionId:String,
    val pageNo: Int=1,
    val pageSize: Int=100
)
