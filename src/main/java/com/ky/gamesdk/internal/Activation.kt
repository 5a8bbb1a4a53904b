package com.ky.gamesdk.internal

import android.content.Context
import android.util.Log
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.internal.api.ApiServiceHolder
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.Preferences
import com.ky.gamesdk.util.getImei
import com.ky.gamesdk.util.getMacAddress
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.SocketTimeoutException

private const val TAG = "Activation"

private const val KEY_ACTIVATED = "ACTIVATED"

private var isRequesting = false

fun reportActivate(context: Context) {
    val activated = Preferences.getBoolean(KEY_ACTIVATED)
    Log.d(TAG, "reportActivate: activated = $activated")
    if (!activated && !isRequesting) {
        isRequesting = true
        ApiServiceHolder.getApiService().activate(getImei(context), getMacAddress(context))
            .enqueue(object : Callback<ApiResponse<Void>?> {
                override fun onFailure(call: Call<ApiResponse<Void>?>, t: Throwable) {
                    t.printStackTrace()
                    if (!call.isCanceled) {
                        isRequesting = false
                        val error = if (t is SocketTimeoutException) "网络连接超时，请稍后重试" else "网络连接失败，请稍后重试"
                        val result: ApiResult<Void> = ApiResult.Error(error)
                        if (result is ApiResult.Success || result is ApiResult.Nil) {
                            Logger.debug(TAG, "Report activate success.")
                            Preferences.putBoolean(KEY_ACTIVATED, true)
                        }
                    }
                }

                override fun onResponse(call: Call<ApiResponse<Void>?>, response: Response<ApiResponse<Void>?>) {
                    if (call.isCanceled) return
                    isRequesting = false
                    if (!response.isSuccessful) {
                        val result: ApiResult<Void> = ApiResult.Error("服务器不稳定，请稍后重试")
                        if (result is ApiResult.Success || result is ApiResult.Nil) {
                            Logger.debug(TAG, "Report activate success.")
                            Preferences.putBoolean(KEY_ACTIVATED, true)
                        }
                        return
                    }
                    val body = response.body()
                    if (body == null) {
                        val result: ApiResult<Void> = ApiResult.Error("网络连接失败，请稍后重试")
                        if (result is ApiResult.Success || result is ApiResult.Nil) {
                            Logger.debug(TAG, "Report activate success.")
                            Preferences.putBoolean(KEY_ACTIVATED, true)
                        }
                        return
                    }
                    if (body.code != 0) {
                        val error: ApiResult<Void> = ApiResult.Error(body.message, body.code)
                        if (error is ApiResult.Success || error is ApiResult.Nil) {
                            Logger.debug(TAG, "Report activate success.")
                            Preferences.putBoolean(KEY_ACTIVATED, true)
                        }
                        return
                    }
                    val data = body.data
                    if (data == null) {
                        val result: ApiResult<Void> = ApiResult.Nil
                        if (result is ApiResult.Success || result is ApiResult.Nil) {
                            Logger.debug(TAG, "Report activate success.")
                            Preferences.putBoolean(KEY_ACTIVATED, true)
                        }
                        return
                    }
                    ApiResult.Success(data).also {
                        Logger.debug(TAG, "Report activate success.")
                        Preferences.putBoolean(KEY_ACTIVATED, true)
                    }
                }
            })
    }
}
