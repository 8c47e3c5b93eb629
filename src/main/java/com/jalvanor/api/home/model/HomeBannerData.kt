/*
 * Immutable value for one home banner, bundling its title, note, img string and HomeAction.
 */
package com.jalvanor.api.home.model

data class HomeBannerData(
    val note: String,
    val img: String,
    val action: HomeAction,
    val title: String
)
