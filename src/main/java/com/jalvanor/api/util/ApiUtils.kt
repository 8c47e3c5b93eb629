package com.jalvanor.api.util

import com.google.gson.Gson
import com.jalvanor.api.ApiResponse
import com.jalvanor.api.Result
import retrofit2.Response
import java.io.IOException

/**
 * Runs a remote call; a thrown exception (no connection, unreadable answer) becomes Result.Error.
 */
suspend fun <T> safeApiCall(call: suspend () -> Result<T>): Result<T> {
    return try {
        call()
    } catch (e: Exception) {
        Result.Error(IOException("网络连接失败，请稍后重试", e))
    }
}

@JvmName("envelope")
fun <T> envelopeResponse(response: Response<ApiResponse<T>>): Result<T> = response.envelopeResponse()

/**
 * Unwraps the envelope: a failed HTTP status or an error code gives Result.Error carrying the
 * server's message.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Response<ApiResponse<T>>.envelopeResponse(): Result<T> {
    val body = body()
    if (!isSuccessful || body == null) {
        val message = try {
            Gson().fromJson(errorBody()?.string(), ApiResponse::class.java)?.msg
        } catch (e: Exception) {
            null
        }
        return Result.Error(IOException(message ?: "请求失败（${code()}）"))
    }
    if (body.code != ApiResponse.SUCCESS) {
        return Result.Error(IOException(body.msg ?: "请求失败（${body.code}）"))
    }
    return Result.Success(body.data as T)
}
