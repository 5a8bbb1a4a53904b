/*
 * Holds the shared state behind a concrete SDK: the context, the main Activity and the logged-in
 * user. It turns host callbacks into stats events and into events dispatched to the game. Login
 * success stores the user before dispatching, so listeners can read loginUser, and logout clears
 * it. Hooks such as launchLogin, launchPay and handleExitGame are empty here, for subclasses to
 * override.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.content.Context
import com.ky.gamesdk.PayRequest
import com.ky.gamesdk.RoleInfo
import com.ky.gamesdk.UserInfo
import com.ky.gamesdk.internal.stats.EventStatsDispatcher
import com.ky.gamesdk.util.ApkChannelUtil
import com.ky.gamesdk.util.Logger

abstract class BaseGameSdk : GameSdkApi, Host {

    companion object {
        private const val TAG = "AcmeGameSdk"
    }

    /**
     * Set by initialize. Reading context before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    private val mainActivityHolder = ActivityHolder()

    private val loginUserHolder = UserInfoHolder()

    override fun attachBaseContext(base: Context) {
    }

    override fun initialize(context: Context) {
        mContext = context
    }

    override val loginUser: UserInfo?
        get() = loginUserHolder.get()

    override val context: Context
        get() = mContext

    override fun getAppId(): Int = SdkConfig.appId

    override fun getAppKey(): String = SdkConfig.appKey

    /**
     * Looked up through ApkChannelUtil on every call rather than cached here.
     */
    override fun getChannelId(): String = ApkChannelUtil.getChannel(context)

    override val mainActivity: Activity?
        get() = mainActivityHolder.get()

    override fun onNewRegisterUser() {
        EventStatsDispatcher.onRegister()
    }

    override fun launchLogin() {
    }

    override fun onLoginFailed() {
        EventsDispatcher.notifyLoginFailure()
    }

    override fun onLoginSuccess(userInfo: UserInfo) {
        loginUserHolder.set(userInfo)
        EventStatsDispatcher.onLoginSuccess(userInfo.userId)
        EventsDispatcher.notifyLoginSuccess(userInfo)
    }

    override fun launchRealnameAuth() {
    }

    /**
     * Does nothing when no user is logged in. Otherwise it marks the stored user as authenticated
     * with the given age, and dispatches only when asked to.
     */
    override fun onRealnameAuthSuccess(age: Int, dispatch: Boolean) {
        loginUserHolder.get()?.let { user ->
            user.realnameAuth = true
            user.age = age
            if (dispatch) EventsDispatcher.notifyRealnameAuthSuccess(age)
        }
    }

    override fun launchPay(payRequest: PayRequest) {
    }

    override fun onPaySuccess(amount: Int) {
        EventsDispatcher.notifyPaySuccess()
        // With no logged-in user, the register time falls back to 0 for the stats event.
        val registerTime = loginUserHolder.get()?.registerTime ?: 0
        EventStatsDispatcher.onPayed(amount, registerTime)
    }

    override fun onPayFailed(message: String) {
        EventsDispatcher.notifyPayFailure(message)
    }

    override fun reportRoleInfo(roleInfo: RoleInfo) {
        EventStatsDispatcher.onRoleLevelUp(roleInfo.level)
    }

    /**
     * SDK-initiated logout also notifies LogoutAwareObservable observers. onLogout, called from
     * the implementation layer, skips that step and only clears the user and dispatches.
     */
    override fun logout() {
        Logger.debug(TAG, "logout.")
        loginUserHolder.clear()
        LogoutAwareObservable.onLogout()
        EventsDispatcher.notifyLogout()
    }

    override fun onLogout() {
        Logger.debug(TAG, "Implementation layer call logout.")
        loginUserHolder.clear()
        EventsDispatcher.notifyLogout()
    }

    override fun onMainActivityCreate(activity: Activity) {
        mainActivityHolder.set(activity)
    }

    override fun onMainActivityResume() {
    }

    override fun onMainActivityPause() {
    }

    override fun handleExitGame() {
    }

    override fun onExitGame() {
        EventStatsDispatcher.onExit()
        EventsDispatcher.notifyExitGame()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun requestPermissions(activity: Activity) {
        PermissionUtil.requestStoragePermissions(activity)
    }
}
