package com.jalvanor.api.home.model

/**
 * What an ad does when tapped: type h5 opens url, wxMiniProgram opens the mini program,
 * wxPopView shows the WeChat dialog with title.
 */
data class HomeAction(
    val type: String?,
    val url: String?,
    val wxMiniProgramUserName: String?,
    val path: String?,
    val miniProgramType: Int,
    val title: String?
)
