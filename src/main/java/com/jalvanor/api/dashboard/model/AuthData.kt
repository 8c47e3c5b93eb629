/*
 * Wraps the single Int authStatus that getHasAuth and getBindAuth both return.
 */
package com.jalvanor.api.dashboard.model

data class AuthData(
    val authStatus: Int
)
