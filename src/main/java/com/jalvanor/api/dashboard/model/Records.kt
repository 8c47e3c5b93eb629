/*
 * Holds flat fields that pair several Int codes with matching display-name Strings, such as
 * isFixed with isFixedName. Three fields are typed Any, so readers must check their runtime type
 * before using them.
 */
package com.jalvanor.api.dashboard.model

data class Records(
    val changeDifficult: Int,
    val changeDifficultName: String,
    val contentIdList: Any,
    val contentIds: String,
    val contentNameList: Any,
    val contentNames: String,
    val courseTypeId: String,
    val courseTypeName: String,
    val hasTeacherDet: Any,
    val id: Int,
    val isFixed: Int,
    val isFixedName: String,
    val isSameTeacher: Int,
    val isSameTeacherName: String,
    val isShow: Int,
    val logoUrl: String,
    val no: Int,
    val organizationId: String,
    val organizationName: String,
    val reversePointTeacher: Int,
    val reversePointTeacherName: String,
    val updateTime: String,
    val updateUser: Int,
    val updateUserName: String
)
