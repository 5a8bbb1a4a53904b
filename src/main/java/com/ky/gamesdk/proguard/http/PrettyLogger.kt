/*
 * Logs OkHttp messages under the "OkHttp" tag, pretty-printing JSON objects with a two-space
 * indent.
 */
package com.ky.gamesdk.proguard.http

import android.util.Log
import org.json.JSONObject

class PrettyLogger : LoggingInterceptor.MessageLogger {
    // 简单判断是否像JSON
    private fun isJsonLike(s: String): Boolean {
        return (s.startsWith("{") && s.endsWith("}")) ||
                (s.startsWith("[") && s.endsWith("]"))
    }

    override fun log(message: String) {
        if (isJsonLike(message)) {
            try {
                // Only objects parse here; a bracketed array throws and is logged raw by the
                // catch.
                val json = JSONObject(message)
                Log.d("OkHttp", json.toString(2)) // 2是缩进空格数
            } catch (e: Exception) {
                // 非标准JSON，直接输出
                Log.d("OkHttp", message)
            }
        } else {
            Log.d("OkHttp", message)
        }
    }
}
