/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, across the whole Application. Listeners are told when that count leaves zero or returns
 * to it. observe must be given the Application itself, because any other context is skipped and no
 * counting happens. The remaining lifecycle callbacks only log.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ky.gamesdk.util.Logger

@PluginApi
object AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

    private const val TAG = "AppLifecycleObserver"

    /**
     * Counts activities between onStart and onStop. For example: A starts (0→1, foreground fired),
     * B starts (1→2), A stops (2→1), B stops (1→0, background fired).
     */
    private var foregroundCount = 0

    /**
     * 监听器.
     */
    private var mListeners: MutableList<OnAppLifecycleChangeListener>? = null

    /**
     * 监听activity生命周期.
     */
    fun observe(context: Context) {
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onActivityCreated: ${activity.javaClass.name}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.debug(TAG, "onActivityDestroyed: ${activity.javaClass.name}")
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.debug(TAG, "onActivityPaused: ${activity.javaClass.name}")
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.debug(TAG, "onActivityResumed: ${activity.javaClass.name}")
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.debug(TAG, "onActivityStarted: ${activity.javaClass.name}")
        // The check runs before the increment, so a start from zero or below is what fires
        // onForeground.
        if (foregroundCount <= 0) {
            Logger.debug(TAG, "onActivityStarted: onForeground.")
            mListeners?.forEach { listener -> listener.onForeground() }
        }
        foregroundCount++
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.debug(TAG, "onActivityStopped: ${activity.javaClass.name}")
        foregroundCount--
        if (foregroundCount <= 0) {
            Logger.debug(TAG, "onActivityStopped: onBackground.")
            mListeners?.forEach { listener -> listener.onBackground() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    fun registerListener(listener: OnAppLifecycleChangeListener) {
        // The list is created on the first registration. A listener registered twice is added
        // twice and notified twice.
        if (mListeners == null) {
            mListeners = mutableListOf()
        }
        mListeners?.add(listener)
    }

    fun unregisterListener(listener: OnAppLifecycleChangeListener) {
        mListeners?.remove(listener)
    }

    /**
     * app 生命周期监听.
     */
    @PluginApi
    interface OnAppLifecycleChangeListener {
        /**
         * 回到前台进程回调.
         */
        fun onForeground()

        /**
         * 退到后台进程回调.
         */
        fun onBackground()
    }
}
