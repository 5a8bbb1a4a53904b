/*
 * Reports a one-time device activation with the IMEI and MAC address, and records success in
 * preferences so that later calls send nothing. A module-level flag blocks a second request while
 * one is in flight. A non-cancelled callback clears the flag, so a failed report is retried on the
 * next call.
 */
package com.ky.gamesdk.internal

import android.content.Context
import android.util.Log
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiServiceHolder
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.Preferences
import com.ky.gamesdk.util.getImei
import com.ky.gamesdk.util.getMacAddress
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "Activation"

private const val KEY_ACTIVATED = "ACTIVATED"

/**
 * True from the moment the request is sent until a non-cancelled callback arrives.
 */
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
                    }
                }

                override fun onResponse(call: Call<ApiResponse<Void>?>, response: Response<ApiResponse<Void>?>) {
                    if (call.isCanceled) return
                    isRequesting = false
                    if (!response.isSuccessful) {
                        return
                    }
                    val body = response.body()
                    if (body == null) {
                        return
                    }
                    // Only code 0 counts as activated. Any other code leaves the preference unset,
                    // so the next reportActivate call sends again.
                    if (body.code != 0) {
                        return
                    }
                    Logger.debug(TAG, "Report activate success.")
                    Preferences.putBoolean(KEY_ACTIVATED, true)
                }
            })
    }
}
