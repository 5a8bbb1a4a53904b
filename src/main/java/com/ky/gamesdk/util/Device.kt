/*
 * Supplies device identifiers and traits, mostly cached in Preferences so each lookup runs once
 * per install. getImei, getAndroidId and getUserAgent read the cache first and query the system
 * only on a miss. getImei and getAndroidId store only non-empty results. The OAID is instead held
 * in memory until cacheOAID sets it, and isEmulator persists its answer only when its check
 * throws.
 */
@file:PluginApi

package com.ky.gamesdk.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebView
import com.ky.gamesdk.internal.PluginApi

/**
 * Null until cacheOAID is called; lost when the process ends.
 */
private var sOAID: String? = null

fun cacheOAID(oaid: String) {
    sOAID = oaid
}

val cachedOAID: String?
    get() = sOAID

fun getImei(ctx: Context): String {
    // From Android Q on, the default is returned without reading or writing the cache.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return DEFAULT_IMEI
    }

    var imei = Preferences.getStringOrNull(KEY_IMEI)
    if (!imei.isNullOrEmpty()) {
        return imei
    }

    // Any exception from the telephony calls, such as a missing method in the reflective path, is
    // swallowed and ends in the default.
    try {
        imei = getImei1(ctx)
    } catch (e: Exception) {
    } // no-op
    // The default is never cached, so a later call retries the lookup.
    if (imei.isNullOrEmpty()) {
        return DEFAULT_IMEI
    }
    Preferences.putString(KEY_IMEI, imei)
    return imei
}

fun getAndroidId(ctx: Context): String {
    val androidId = Preferences.getStringOrNull(KEY_ANDROID_ID)
    if (!androidId.isNullOrEmpty()) {
        return androidId
    }
    return Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID).apply {
        if (!isNullOrEmpty()) {
            Preferences.putString(KEY_ANDROID_ID, this)
        }
    }
}

fun getMacAddress(ctx: Context): String {
    return "02:00:00:00:00:00"
}

val brand: String
    get() = Build.BRAND

val model: String
    get() = Build.MODEL

fun getUserAgent(ctx: Context): String {
    var userAgent = Preferences.getStringOrNull(KEY_UA)
    if (!userAgent.isNullOrEmpty()) {
        return userAgent
    }

    // A throwaway WebView is built only on a cache miss to read its default agent string, then
    // destroyed.
    val webView = WebView(ctx)
    userAgent = webView.settings.userAgentString
    webView.destroy()
    Preferences.putString(KEY_UA, userAgent)
    return userAgent
}

fun isEmulator(context: Context): Boolean {
    if (Preferences.contains(KEY_IS_EMULATOR)) {
        return Preferences.getBoolean(KEY_IS_EMULATOR)
    }
    return try {
        val localIntent = Intent("android.intent.action.DIAL")
        localIntent.data = Uri.parse("tel:10086")
        localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // True when nothing can handle a dial intent. This result is not cached, so only the
        // exception path is remembered.
        context.packageManager.resolveActivity(localIntent, 0) == null
    } catch (e: Exception) {
        Preferences.putBoolean(KEY_IS_EMULATOR, true)
        true
    }
}

@Suppress("DEPRECATION")
private fun getImei1(context: Context): String {
    var ret: String? = null

    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ret = telephonyManager.getImei(0)
    }

    if (ret.isNullOrEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ret = getImei1Reflect(telephonyManager)
    }

    if (ret.isNullOrEmpty()) {
        ret = telephonyManager.deviceId
    }
    return ret ?: ""
}

private fun getImei1Reflect(tm: TelephonyManager): String? {
    val cls = Class.forName(tm.javaClass.name)
    val getImei = cls.getMethod("getImei", Int::class.java)
    return getImei.invoke(tm, 0) as String?
}

private const val DEFAULT_IMEI = "fffffffffffffff"
private const val KEY_IMEI = "IMEI"
private const val KEY_UA = "UA"
private const val KEY_ANDROID_ID = "ANDROID_ID"
private const val KEY_IS_EMULATOR = "IS_EMULATOR"
