/*
 * Forwards debug and error messages to android.util.Log under the caller's tag, optionally with a
 * throwable whose stack trace is logged as well.
 */
package com.ky.gamesdk.util

import android.util.Log
import com.ky.gamesdk.internal.PluginApi

@PluginApi
object Logger {

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun err(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun err(tag: String, message: String, tr: Throwable) {
        Log.e(tag, message, tr)
    }
}
