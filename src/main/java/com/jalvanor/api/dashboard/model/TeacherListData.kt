/*
 * Holds one page of teacher results along with its paging counters, and types each record as the
 * home module's TeacherList.
 */
package com.jalvanor.api.dashboard.model

import com.jalvanor.api.home.model.TeacherList

data class TeacherListData(
    val current: Int, //当前页
    val hitCount: Boolean,
    val orders: List<Any>,
    val pages: Int, //总页数
    val records: List<TeacherList>,
    val searchCount: Boolean,
    val size: Int, //每页的数量
    val total: Int //总条数
)
