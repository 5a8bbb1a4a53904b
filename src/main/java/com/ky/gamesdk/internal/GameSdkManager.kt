/*
 * Forwards the public SDK calls to a delegate, a PluginHostImpl, and does this only in the app's
 * main process. The calls must come in order. attachBaseContext creates the delegate. initialize
 * then stores the Context in ContextHolder, requests the OAID and starts lifecycle observation and
 * crash reporting before it initializes the delegate. Every other call first checks that the
 * delegate exists and throws IllegalStateException if not, so these calls fail when made before
 * attachBaseContext or from a subprocess.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.content.Context
import com.ky.gamesdk.PayRequest
import com.ky.gamesdk.RoleInfo
import com.ky.gamesdk.UserInfo
import com.ky.gamesdk.internal.plugin.PluginHostImpl
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.initOaidSdk
import com.ky.gamesdk.util.getUserAgent
import com.ky.gamesdk.util.isMainProcess
import com.ky.gamesdk.util.requestOaid

internal class GameSdkManager private constructor() : GameSdkApi {

    companion object {

        private const val TAG = "KYGameSdk"

        /**
         * Created on the first getInstance call; the second null check inside synchronized stops
         * two racing threads from both constructing it.
         */
        private var sInstance: GameSdkManager? = null

        @JvmStatic
        fun getInstance(): GameSdkManager {
            if (sInstance == null) {
                synchronized(GameSdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = GameSdkManager()
                    }
                }
            }
            return sInstance!!
        }
    }

    private lateinit var mApiDelegate: GameSdkApi

    private fun createDelegate(): GameSdkApi {
        return PluginHostImpl()
    }

    override fun attachBaseContext(base: Context) {
        // In other processes nothing is created, so mApiDelegate stays uninitialized there.
        if (isMainProcess(base)) {
            initOaidSdk(base)
            mApiDelegate = createDelegate()
            mApiDelegate.attachBaseContext(base)
        }
    }

    /**
     * This getter skips checkInitialized, so reading it before the delegate exists throws
     * UninitializedPropertyAccessException instead.
     */
    val apiDelegate: GameSdkApi
        get() = mApiDelegate

    override val loginUser: UserInfo?
        get() {
            checkInitialized()
            return mApiDelegate.loginUser
        }

    override fun handleExitGame() {
        checkInitialized()
        mApiDelegate.handleExitGame()
    }

    override fun initialize(context: Context) {
        if (isMainProcess(context)) {
            Logger.debug(TAG, "initialize SDK.")
            // SdkConfig reads the Context through ContextHolder.get(), which throws until this has
            // run.
            ContextHolder.set(context)
            Logger.debug(TAG, getUserAgent(context))
            requestOaid(context)

            AppLifecycleObserver.observe(context)
            // Sets the crash handler and starts uploading earlier crash logs in the background.
            CrashReporter.install(context)

            // Throws if attachBaseContext did not run first in this process.
            checkInitialized()
            mApiDelegate.initialize(context)

        } else {
            Logger.debug(TAG, "Call form subprocess, ignore.")
        }
    }

    override fun launchLogin() {
        checkInitialized()
        mApiDelegate.launchLogin()
    }

    override fun launchPay(payRequest: PayRequest) {
        checkInitialized()
        mApiDelegate.launchPay(payRequest)
    }

    override fun launchRealnameAuth() {
        checkInitialized()
        mApiDelegate.launchRealnameAuth()
    }

    override fun logout() {
        checkInitialized()
        mApiDelegate.logout()
    }

    override fun onMainActivityCreate(activity: Activity) {
        checkInitialized()
        mApiDelegate.onMainActivityCreate(activity)
    }

    override fun onMainActivityPause() {
        checkInitialized()
        mApiDelegate.onMainActivityPause()
    }

    override fun onMainActivityResume() {
        checkInitialized()
        mApiDelegate.onMainActivityResume()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        checkInitialized()
        mApiDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun reportRoleInfo(roleInfo: RoleInfo) {
        checkInitialized()
        mApiDelegate.reportRoleInfo(roleInfo)
    }

    override fun requestPermissions(activity: Activity) {
        checkInitialized()
        mApiDelegate.requestPermissions(activity)
    }

    private fun checkInitialized() {
        // This is Kotlin's lateinit check; it is false in any process where attachBaseContext
        // skipped creating the delegate.
        if (!::mApiDelegate.isInitialized) {
            throw IllegalStateException("请检查SDK是否正确初始化")
        }
    }
}
