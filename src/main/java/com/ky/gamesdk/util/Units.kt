/*
 * Converts dp and sp to whole pixels using system display metrics read once at load. Adding 0.5
 * before truncating rounds half up.
 */
@file:PluginApi

package com.ky.gamesdk.util

import android.content.res.Resources
import com.ky.gamesdk.internal.PluginApi

private val density: Float = Resources.getSystem().displayMetrics.density

private val scaledDensity: Float = Resources.getSystem().displayMetrics.scaledDensity

val Int.dp: Int
  get() {
    // At density 2.75, 10.dp is 27.5 + 0.5, which truncates to 28.
    return (this * density + 0.5f).toInt()
  }

val Int.sp: Int
  get() {
    return (this * scaledDensity + 0.5f).toInt()
  }

val Float.dp: Int
  get() {
    return (this * density + 0.5f).toInt()
  }

val Float.sp: Int
  get() {
    return (this * scaledDensity + 0.5f).toInt()
  }
