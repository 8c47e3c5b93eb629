/*
 * Holds one teacher record as immutable values, namely counts, flags, labels, string timestamps
 * and a list of TeacherProperty entries that each pair a property name with comments and a score.
 */
package com.jalvanor.api.home.model

/**
 * Fields typed Any carry no checked type, so callers must cast them before use; equality and copy
 * cover every constructor field.
 */
data class TeacherList(
    val categoryId: String,
    val commentTotal: Int,
    val comments: Any,
    val createTime: String,
    val favoritedTotal: Int,
    val instituationId: String,
    val instituationName: String,
    val isDeleted: Boolean,
    val isFavorited: Boolean,
    val isLiked: Boolean,
    val isNew: Any,
    val isPublished: Any,
    val isSticky: Boolean,
    val likedTotal: Int,
    val logoUrl: Any,
    val longLabel: Any,
    val photo: String,
    val propertyId: String,
    val propertyList: Any,
    val propertys: Any,
    val publishedTime: Int,
    val rating: Float,
    val readTotal: Int,
    val seq: Int,
    val serialNumber: Any,
    val sharedTotal: Int,
    val shortLabel: List<String>,
    val state: Boolean,
    val teacherId: Int,
    val teacherName: String,
    //讲师详情
    val teacherProperty: List<TeacherProperty>,
    val teacherUuid: String,
    val updateDate: Any,
    val updateTime: String,
    val updateUserName: Any
)
