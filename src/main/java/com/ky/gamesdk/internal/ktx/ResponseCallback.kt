/*
 * Retrofit callback that turns each reply or failure into exactly one ApiResult for block. A
 * cancelled call is dropped on both paths, and then neither completed nor block runs. Otherwise
 * completed runs first. Network failures and non-2xx statuses get fixed user-facing messages, and
 * a parsed body is then judged by its result code.
 */
package com.ky.gamesdk.internal.ktx

import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

const val SOCKET_TIMEOUT = "网络连接超时，请稍后重试"
const val SOCKET_CONNECT_ERROR = "网络连接失败，请稍后重试"
const val SERVER_ERROR = "服务器不稳定，请稍后重试"

class ResponseCallback<T>(
    private val completed: () -> Unit,
    private val block: (ApiResult<T>) -> Unit
) : Callback<ApiResponse<T>> {

    /**
     * The stack trace is printed even when the call was cancelled, because printing happens before
     * the cancel check.
     */
    override fun onFailure(call: Call<ApiResponse<T>>, tr: Throwable) {
        tr.printStackTrace()
        if (call.isCanceled) {
            return
        }
        completed()
        // Only a SocketTimeoutException gets the timeout message. Every other throwable is
        // reported as a connection failure.
        val msg = if (tr is SocketTimeoutException) {
            SOCKET_TIMEOUT
        } else {
            SOCKET_CONNECT_ERROR
        }
        block(ApiResult.Error(msg))
    }

    override fun onResponse(call: Call<ApiResponse<T>>, resp: Response<ApiResponse<T>>) {
        if (call.isCanceled) {
            return
        }
        completed()
        // A non-2xx HTTP status is reported as a server error without reading the body.
        if (!resp.isSuccessful) {
            block(ApiResult.Error(SERVER_ERROR))
            return
        }
        val response = resp.body()
        // A 2xx reply with no parsed body is reported as a connection failure.
        if (response == null) {
            block(ApiResult.Error(SOCKET_CONNECT_ERROR))
            return
        }
        // Result 0 means success. For example, {result:0,data:null} yields Nil, while
        // {result:3,error:"x"} yields Error("x", 3).
        when (response.code) {
            0 -> {
                if (response.data == null) {
                    block(ApiResult.Nil)
                } else {
                    block(ApiResult.Success<T>(response.data))
                }
            }
            else -> block(ApiResult.Error(response.message, response.code))
        }
    }
}
