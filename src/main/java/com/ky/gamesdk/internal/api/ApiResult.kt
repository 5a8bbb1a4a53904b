/*
 * Outcome handed to callers: a possibly null payload, an error with message and code, or an empty
 * success.
 */
package com.ky.gamesdk.internal.api

import com.ky.gamesdk.internal.PluginApi

@PluginApi
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T?) : ApiResult<T>()
    /**
     * Code stays -1 when the failure came from the network or HTTP layer, not from a server result
     * code.
     */
    data class Error(val error: String, val code: Int = -1) : ApiResult<Nothing>()
    object Nil : ApiResult<Nothing>()
}
