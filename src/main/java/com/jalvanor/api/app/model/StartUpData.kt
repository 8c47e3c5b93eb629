package com.jalvanor.api.app.model

import java.io.Serializable

/**
 * The startup ("openpage") picture and the address it opens.
 */
data class StartUpData(val img: String?, val url: String?) : Serializable
