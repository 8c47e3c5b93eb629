/*
 * A teacher property with its id, name, and one level of children entries beneath it.
 */
package com.jalvanor.api.dashboard.model

data class TeacherPropertyData(
    val propertyId: String,
    val propertyName: String,
    val children: List<children>
)
