/*
 * Contract for something shown on an Activity, then hidden, toggled, refreshed and told of resume
 * and pause.
 */
package com.ky.gamesdk.internal.floater

import android.app.Activity
import com.ky.gamesdk.internal.PluginApi

@PluginApi
interface Floater {
    fun show(activity: Activity)
    fun hide()
    fun toggle()
    fun update()
    fun onResume()
    fun onPause()
}
