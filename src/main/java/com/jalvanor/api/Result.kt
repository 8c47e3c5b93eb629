package com.jalvanor.api

/**
 * The outcome of a remote call: its data, or the exception whose message tells the user what went
 * wrong.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
