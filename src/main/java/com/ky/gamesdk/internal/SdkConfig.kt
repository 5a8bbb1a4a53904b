/*
 * Reads the app id, app key and two fx values with getIntMetaData and getStringMetaData through
 * ContextHolder, so ContextHolder must be set first. The app id and key are cached; the fx values
 * are read again on every call.
 */
package com.ky.gamesdk.internal

import com.ky.gamesdk.util.getIntMetaData
import com.ky.gamesdk.util.getStringMetaData

object SdkConfig {

    const val DEBUG = false

    private const val APP_ID_KEY_NAME = "KY_APP_ID"
    private const val APP_KEY_NAME = "KY_APP_KEY"
    private const val FX_ID_NAME = "XK_FX_ID"
    private const val FX_KEY_NAME = "XK_FX_KEY"

    private var cachedAppId = 0
    private var cachedAppKey = ""

    val appId: Int get() {
        // 0 counts as not loaded, so a missing or zero id is looked up again on each access; the
        // same holds for an empty key below.
        if (cachedAppId > 0) return cachedAppId
        cachedAppId = getIntMetaData(ContextHolder.get(), APP_ID_KEY_NAME)
        return cachedAppId
    }

    val appKey: String get() {
        if (cachedAppKey.isNotEmpty()) return cachedAppKey
        cachedAppKey = getStringMetaData(ContextHolder.get(), APP_KEY_NAME)
        return cachedAppKey
    }

    fun getFxId(): Int {
        return getIntMetaData(ContextHolder.get(), FX_ID_NAME)
    }

    fun getFxKey(): String {
        return getStringMetaData(ContextHolder.get(), FX_KEY_NAME)
    }
}
