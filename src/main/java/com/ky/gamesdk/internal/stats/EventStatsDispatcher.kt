/*
 * Acts as a single EventStats that passes each event on to every registered implementation, in
 * registration order. addEventStats builds the listener list. It initializes a new listener right
 * away if PermissionUtil reports the needed permissions; otherwise the listener waits for a later
 * initialize call.
 */
package com.ky.gamesdk.internal.stats

import android.app.Activity
import android.content.Context
import com.ky.gamesdk.internal.ContextHolder
import com.ky.gamesdk.internal.PermissionUtil
import com.ky.gamesdk.util.Logger

object EventStatsDispatcher : EventStats {

    private const val TAG = "EventStats"

    private val listeners: MutableList<EventStats> = mutableListOf()

    fun addEventStats(stats: EventStats) {
        // Duplicates are found by equality, so adding the same instance twice neither repeats its
        // events nor initializes it again at this point.
        if (stats !in listeners) {
            listeners += stats
            if (PermissionUtil.hasPermissions(ContextHolder.get())) {
                stats.initialize(ContextHolder.get())
            }
        }
    }

    /**
     * Reaches every registered listener, including any that addEventStats already initialized.
     */
    override fun initialize(context: Context) {
        listeners.forEach {
            it.initialize(context)
        }
    }

    override fun onRegister() {
        Logger.debug(TAG, "onRegister")
        listeners.forEach {
            it.onRegister()
        }
    }

    override fun onRoleLevelUp(level: Int) {
        Logger.debug(TAG, "onRoleUpgraded, grade: $level")
        listeners.forEach {
            it.onRoleLevelUp(level)
        }
    }

    override fun onLoginSuccess(uid: String) {
        Logger.debug(TAG, "onLoginSuccess")
        listeners.forEach {
            it.onLoginSuccess(uid)
        }
    }

    override fun onGamePaused(activity: Activity) {
        Logger.debug(TAG, "onGamePaused")
        listeners.forEach {
            it.onGamePaused(activity)
        }
    }

    override fun onGameResumed(activity: Activity) {
        Logger.debug(TAG, "onGameResumed")
        listeners.forEach {
            it.onGameResumed(activity)
        }
    }

    override fun onPayed(amount: Int, registerTime: Int) {
        Logger.debug(TAG, "onPayed, amount: $amount")
        listeners.forEach {
            it.onPayed(amount, registerTime)
        }
    }

    override fun onExit() {
        Logger.debug(TAG, "onExit")
        listeners.forEach {
            it.onExit()
        }
    }

}
