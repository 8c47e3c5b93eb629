/*
 * One named teacher property with its comments and a score.
 */
package com.jalvanor.api.home.model

data class TeacherProperty(
    val propertyName: String,
    val comments: String,
    val score: Float
)
