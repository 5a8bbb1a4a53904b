/*
 * Exposes the SDK to Java as static methods. Each one forwards to the GameSdkManager singleton,
 * except receiver registration, which goes to EventsDispatcher. The manager is fetched anew on
 * every call, so each call uses whatever getInstance returns at that moment. The host calls
 * attachBaseContext and initialize from its Application, and the main-activity and permission
 * methods from its activity, as GameApplication and AppActivity do.
 */
package com.ky.gamesdk

import android.app.Activity
import android.content.Context
import com.ky.gamesdk.internal.EventsDispatcher
import com.ky.gamesdk.internal.GameSdkManager

/**
 * The SDK's entry point for the game: each call goes to GameSdkManager.
 */
object GameSdk {

    private val manager: GameSdkManager
        get() = GameSdkManager.getInstance()

    /**
     * Called from Application.attachBaseContext, before initialize runs in onCreate.
     */
    @JvmStatic
    fun attachBaseContext(base: Context) = manager.attachBaseContext(base)

    @JvmStatic
    fun initialize(context: Context) = manager.initialize(context)

    @JvmStatic
    fun addEventsReceiver(receiver: EventsReceiver) = EventsDispatcher.addReceiver(receiver)

    @JvmStatic
    fun getLoginUser(): UserInfo? = manager.loginUser

    /**
     * Login state is derived rather than stored: it is true exactly when the manager holds a user.
     */
    @JvmStatic
    fun isLogin(): Boolean = getLoginUser() != null

    @JvmStatic
    fun launchLogin() = manager.launchLogin()

    @JvmStatic
    fun launchPay(payRequest: PayRequest) = manager.launchPay(payRequest)

    @JvmStatic
    fun launchRealnameAuth() = manager.launchRealnameAuth()

    @JvmStatic
    fun reportRoleInfo(roleInfo: RoleInfo) = manager.reportRoleInfo(roleInfo)

    @JvmStatic
    fun logout() = manager.logout()

    @JvmStatic
    fun handleExitGame() = manager.handleExitGame()

    @JvmStatic
    fun onMainActivityCreate(activity: Activity) = manager.onMainActivityCreate(activity)

    @JvmStatic
    fun onMainActivityResume() = manager.onMainActivityResume()

    @JvmStatic
    fun onMainActivityPause() = manager.onMainActivityPause()

    @JvmStatic
    fun requestPermissions(activity: Activity) = manager.requestPermissions(activity)

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        manager.onRequestPermissionsResult(requestCode, permissions, grantResults)
}
