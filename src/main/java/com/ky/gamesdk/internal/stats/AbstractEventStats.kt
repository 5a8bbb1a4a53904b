/*
 * Gives every EventStats callback an empty body, so a stats implementation can extend this class
 * and override only the events it handles.
 */
package com.ky.gamesdk.internal.stats

import android.app.Activity
import android.content.Context
import com.ky.gamesdk.internal.PluginApi

@PluginApi
abstract class AbstractEventStats : EventStats {

    override fun initialize(context: Context) {
    }

    override fun onRegister() {
    }

    override fun onRoleLevelUp(level: Int) {
    }

    override fun onLoginSuccess(uid: String) {
    }

    override fun onGamePaused(activity: Activity) {
    }

    override fun onGameResumed(activity: Activity) {
    }

    override fun onPayed(amount: Int, registerTime: Int) {
    }

    override fun onExit() {
    }
}
