/*
 * Wraps one private SharedPreferences file behind static accessors that Java can call. Reads
 * return 0, false or an empty string for missing keys. Writes use apply, which updates the
 * in-memory values at once and saves to disk asynchronously.
 */
package com.ky.gamesdk.util

import android.content.SharedPreferences
import com.ky.gamesdk.internal.ContextHolder
import com.ky.gamesdk.internal.PluginApi
import com.ky.gamesdk.internal.RequireSdkApi

/**
 *
 * 不建议游戏使用，用于存储sdk一些内容信息。
 */
@PluginApi
object Preferences {

  private const val NAME = "KY_SDK_PREFERENCES"

  /**
   * Lazy opening means ContextHolder must already hold a context on the first read or write, not
   * when the object loads.
   */
  private val prefs: SharedPreferences by lazy {
    ContextHolder.get().getSharedPreferences(NAME, 0)
  }

  /**
   * @since 657
   */
  @RequireSdkApi(version = 657)
  @JvmStatic
  fun contains(key: String) = prefs.contains(key)

  @JvmStatic
  fun getBoolean(key: String) = prefs.getBoolean(key, false)

  @JvmStatic
  fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

  @JvmStatic
  fun getInt(key: String) = prefs.getInt(key, 0)

  @JvmStatic
  fun getLong(key: String) = prefs.getLong(key, 0)

  /**
   * Because of the non-null default, a missing key yields an empty string. Use getStringOrNull to
   * tell a missing key from an empty value.
   */
  @JvmStatic
  fun getString(key: String) = prefs.getString(key, "")!!

  @JvmStatic
  fun getStringOrNull(key: String) = prefs.getString(key, null)

  @JvmStatic
  fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

  @JvmStatic
  fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

  @JvmStatic
  fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

  @JvmStatic
  fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
