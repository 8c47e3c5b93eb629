/*
 * Immutable value pairing an organization's teacherList with its own teacherCount, logoUrl and
 * instituationName.
 */
package com.jalvanor.api.home.model

data class HomeTeacherData(
    val instituationName: String,
    val logoUrl: String,
    val teacherCount: Int,
    val organizationId: String,
    val teacherList: List<TeacherList>
)
