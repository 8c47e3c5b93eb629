package com.jalvanor.api

/**
 * The server's envelope around every answer; code 200 means success, any other code comes with a
 * message for the user.
 */
data class ApiResponse<T>(
    val code: Int,
    val msg: String?,
    val data: T?
) {
    companion object {
        const val SUCCESS = 200
    }
}
