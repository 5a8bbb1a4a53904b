/*
 * Server reply envelope: JSON keys result, error and data become code, message and a nullable
 * payload.
 */
package com.ky.gamesdk.internal.api

import com.google.gson.annotations.SerializedName
import com.ky.gamesdk.internal.PluginApi

@PluginApi
data class ApiResponse<T>(
    @SerializedName("result")
    var code: Int,
    @SerializedName("error")
    var message: String,
    @SerializedName("data")
    var data: T?
)
