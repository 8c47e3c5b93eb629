package com.jalvanor.api.app.model

/**
 * The WeChat account users are asked to add.
 */
data class WXcodeData(val wxCode: String?)
