/*
 * Obtains the device OAID through the MSA library on Android 10 and later, and does nothing on
 * older versions. initOaidSdk runs the library's entry setup and only logs any exception it
 * throws. requestOaid starts the SDK and hands the identifier to cacheOAID from a callback.
 */
package com.ky.gamesdk.util

import android.content.Context
import android.os.Build
import com.bun.miitmdid.core.JLibrary
import com.bun.miitmdid.core.MdidSdkHelper
import com.ky.gamesdk.util.Logger.debug
import com.ky.gamesdk.util.Logger.err

private const val OAID_TAG = "OAID"

fun requestOaid(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // InitSdk returns a result code, which is logged below. The lambda receives the supplier,
        // and a null supplier or an unsupported device is logged as a failure without caching
        // anything.
        val code = MdidSdkHelper.InitSdk(context, true) { _, supplier ->
            supplier?.let {
                if (it.isSupported) {
                    val oaid = it.oaid
                    debug(OAID_TAG, "get OAID success : $oaid")
                    cacheOAID(oaid)
                } else {
                    err(OAID_TAG, "get OAID failed.")
                }
            } ?: err(OAID_TAG, "get OAID failed.")
        }
        debug(OAID_TAG, "Get OAID finish, resultCode = $code")
    }
}

fun initOaidSdk(context: Context) {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            JLibrary.InitEntry(context)
            debug(OAID_TAG,"initOAIDSdk success.")
        }
    } catch (e: Exception) {
        err(OAID_TAG,"initOAIDSdk error.")
    }
}
