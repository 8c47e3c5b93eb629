/*
 * A slide token and an image, either of which may be null.
 */
package com.jalvanor.api.login.model

data class SlideCodeBean(val slideToken: String?, val img: String?)
