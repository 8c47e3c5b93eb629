/*
 * Id and name pair used as a child entry within TeacherPropertyData.
 */
package com.jalvanor.api.dashboard.model

data class children(
    val propertyId: String,
    val propertyName: String
)
