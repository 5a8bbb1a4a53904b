/*
 * Enqueues a Retrofit call and delivers its outcome as an ApiResult, using ResponseCallback.
 */
@file:PluginApi

package com.ky.gamesdk.internal.ktx

import com.ky.gamesdk.internal.PluginApi
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import retrofit2.Call

/**
 * On any outcome except cancellation, completed runs before block. A cancelled call invokes
 * neither.
 */
fun <T> Call<ApiResponse<T>>.asyncExec(completed: () -> Unit = {}, block: (ApiResult<T>) -> Unit) {
    enqueue(
        ResponseCallback<T>(
            completed,
            block
        )
    )
}
