/*
 * Hosts the SDK on a plugin framework. The framework's PluginManager is set up in
 * attachBaseContext. initialize then activates stats if permissions are already held and asks the
 * server for version info. The reply decides whether plugins are loaded with an upgrade list or
 * loaded plainly, and whether an update dialog is shown. Login, pay, real-name and exit screens
 * are plugin activities started by class name, each behind a plugin-loaded check. The floater and
 * a pending update version are the state shared between the network callbacks and the activity
 * lifecycle hooks.
 */
package com.ky.gamesdk.internal.plugin

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import com.didi.virtualapk.PluginManager
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.PayRequest
import com.ky.gamesdk.RoleInfo
import com.ky.gamesdk.UserInfo
import com.ky.gamesdk.internal.AppVersion
import com.ky.gamesdk.internal.BaseGameSdk
import com.ky.gamesdk.internal.Constants
import com.ky.gamesdk.internal.EventsDispatcher
import com.ky.gamesdk.internal.PayRequestValidator
import com.ky.gamesdk.internal.PermissionUtil
import com.ky.gamesdk.internal.ServiceManager
import com.ky.gamesdk.internal.reportActivate
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.internal.api.ApiServiceHolder
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.internal.ktx.toJson
import com.ky.gamesdk.internal.ktx.toMap
import com.ky.gamesdk.internal.stats.EventStatsDispatcher
import com.ky.gamesdk.internal.stats.EventStats
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.getAppVersionCode
import com.ky.gamesdk.util.hasPermissions
import com.ky.gamesdk.util.isEmulator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal open class PluginHostImpl : BaseGameSdk(), PluginHost {

    /**
     * Set from outside by setFloaterImpl and shown on login success. It is hidden and cleared on
     * logout, so a later login shows nothing until setFloaterImpl is called again.
     */
    private var floater: Floater? = null
    /**
     * Holds a newer version that checkUpdate found while no main activity existed, for
     * onMainActivityCreate to show. Nothing clears it, so each later main activity creation shows
     * the dialog again.
     */
    private var updateInfo: AppVersion? = null

    override fun attachBaseContext(base: Context) {
        Logger.debug(TAG, "Initialize plugin framework.")
        // 初始化插件框架
        PluginManager.getInstance(base).init()
    }

    override fun initialize(context: Context) {
        super.initialize(context)

        // Without permissions, activation waits for onRequestPermissionsResult, which calls
        // activateSdk once every permission from PermissionUtil.getPermissions is granted.
        if (PermissionUtil.hasPermissions(context)) {
            activateSdk()
        }

        // Runs whether or not permissions are held. Plugins are loaded only from this request's
        // callbacks, so until it answers the launch methods report the plugins as not loaded.
        checkUpdate()
    }

    override fun onMainActivityCreate(activity: Activity) {
        super.onMainActivityCreate(activity)

        // 检查是否有新版本可更新
        updateInfo?.let {
            // Shows an update that checkUpdate found before the main activity existed.
            showUpdateDialog(activity, it)
        }
    }

    override fun onMainActivityResume() {
        floater?.onResume()
        mainActivity?.let { EventStatsDispatcher.onGameResumed(it) }
    }

    override fun onMainActivityPause() {
        floater?.onPause()
        mainActivity?.let { EventStatsDispatcher.onGamePaused(it) }
    }

    /**
     * The passed arrays are ignored and permissions are re-checked on the activity itself. A
     * refusal shows the permission dialog again instead of activating.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        mainActivity?.let { activity ->
            if (hasPermissions(activity, *PermissionUtil.getPermissions())) {
                activateSdk()
            } else {
                PermissionUtil.showPermissionDialog(activity)
            }
        }
    }

    /**
     * Failures are reported through EventsDispatcher rather than thrown. Already being logged in,
     * the login plugin not being loaded, or the activity failing to start each trigger
     * notifyLoginFailure.
     */
    override fun launchLogin() {
        if (GameSdk.isLogin()) {
            Logger.err(TAG, "已登录")

            EventsDispatcher.notifyLoginFailure()

            return
        }

        // 这里要插件加载完成才能启动登录
        if (!isLoginPluginLoaded(context)) {
            Logger.err(TAG, "插件资源未加载，检查是否正确初始化SDK.")

            EventsDispatcher.notifyLoginFailure()

            return
        }

        val intent = Intent()
        // The flag lets startActivity be called from a non-Activity context such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // 启动登录Activity
        intent.setClassName(context, Constants.LOGIN_ACTIVITY_CLASS)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.err(TAG, "Start LoginActivity error", e)

            EventsDispatcher.notifyLoginFailure()
        }
    }

    /**
     * Checks run in order: login, then pay plugin loaded, then request validation. The first that
     * fails sends its message to notifyPayFailure and returns. Only a request passing all three is
     * sent as JSON under PAY_REQUEST_JSON.
     */
    override fun launchPay(payRequest: PayRequest) {
        if (!GameSdk.isLogin()) {
            Logger.err(TAG, "必须登录后才能调用支付接口")

            EventsDispatcher.notifyPayFailure("未登录")

            return
        }

        // 这里要插件加载完成后才能启动支付
        if (!isPayPluginLoaded(context)) {
            Logger.err(TAG, "插件资源未加载，检查是否正确初始化SDK.")

            EventsDispatcher.notifyPayFailure("插件资源未加载")

            return
        }

        // The validator returns a flag and a message; the message is used only when the flag is
        // false.
        val (valid, message) = PayRequestValidator.validatePayRequest(payRequest)
        if (!valid) {
            EventsDispatcher.notifyPayFailure(message)

            return
        }

        val intent = Intent()
        intent.putExtra(Constants.PAY_REQUEST_JSON, payRequest.toJson())
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setClassName(context, Constants.PAY_ACTIVITY_CLASS)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.err(TAG, "Start PayActivity error.", e)

            EventsDispatcher.notifyPayFailure("未知错误")
        }
    }

    /**
     * Unlike login and pay, this throws IllegalStateException when not logged in. Its other
     * failures are only logged, with no event sent.
     */
    override fun launchRealnameAuth() {
        check(GameSdk.isLogin()) { "必须在登录后调用" }

        // The !! relies on the check above, treating a logged-in state as having a non-null user.
        val loginUser = GameSdk.getLoginUser()!!

        if (loginUser.isRealnameAuth()) {
            Logger.err(TAG, "已实名")

            return
        }

        // 这里要插件加载完成后才能启动实名
        if (!isBasePluginLoaded(context)) {
            Logger.err(TAG, "插件资源未加载，检查是否正确初始化SDK.")

            return
        }

        val intent = Intent()
        intent.putExtra("SCENE", 4)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setClassName(context, Constants.REAL_NAME_AUTH_ACTIVITY_CLASS)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.err(TAG, "Start RealNameAuthActivity error", e)
        }
    }

    /**
     * Failures are only logged; the caller gets no event when the plugin is not loaded or the
     * activity cannot start.
     */
    override fun handleExitGame() {
        // 这里要插件加载完成后才能启动退出游戏对话框
        if (!isBasePluginLoaded(context)) {
            Logger.err(TAG, "插件资源未加载，检查是否正确初始化SDK.")

            return
        }

        val intent = Intent()
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setClassName(context, Constants.EXIT_GAME_GUIDE_ACTIVITY_CLASS)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // 防止加载异常而造成崩溃
            Logger.err(TAG, "Start ExitGameGuideActivity error", e)
        }
    }

    /**
     * Final, so subclasses cannot reroute stats; every stat goes to EventStatsDispatcher.
     */
    final override fun addEventStats(stats: EventStats) {
        EventStatsDispatcher.addEventStats(stats)
    }

    /**
     * The base implementation runs first, then the role is sent to the server with an emulator
     * flag added. The reply is handled asynchronously, and only error code 1305 leads to a visible
     * action.
     */
    override fun reportRoleInfo(roleInfo: RoleInfo) {
        // 调用父类实现
        super.reportRoleInfo(roleInfo)

        val params: MutableMap<String, String> = roleInfo.toMap().toMutableMap()

        // Written as the string 1 or 0 because the parameters form a string map. An emulator key
        // coming from roleInfo would be overwritten.
        params["emulator"] = if (isEmulator(context)) "1" else "0"

        // 调用api服务
        ApiServiceHolder.getApiService().updateGameRole(params).enqueue(object : Callback<ApiResponse<Void>> {

            override fun onResponse(
                call: Call<ApiResponse<Void>>,
                response: Response<ApiResponse<Void>>
            ) {
                // A cancelled call is ignored, so no screen is started after cancellation.
                if (call.isCanceled) return

                // HTTP failure gives the server error message and a missing body gives the network
                // error message. A nonzero code gives an error carrying that code, code 0 with
                // null data gives Nil, and anything else is Success. For example, HTTP 200 with
                // code 1305 becomes Error(message, 1305) and opens the emulator screen below.
                val result: ApiResult<Void> = if (!response.isSuccessful) {
                    ApiResult.Error(Constants.SERVER_ERROR_MSG)
                } else {
                    val apiResponse = response.body()
                    if (apiResponse == null) {
                        ApiResult.Error(Constants.NETWORK_ERROR_MSG)
                    } else if (apiResponse.code != 0) {
                        ApiResult.Error(apiResponse.message, apiResponse.code)
                    } else if (apiResponse.data == null) {
                        ApiResult.Nil
                    } else {
                        ApiResult.Success(apiResponse.data)
                    }
                }

                when (result) {
                    is ApiResult.Success -> {
                        Logger.debug(TAG, "Report role info success.")
                    }

                    is ApiResult.Error -> {
                        // 不支持模拟器上报
                        if (result.code == 1305) {
                            // Takes a literal class name, unlike the other screens, which take
                            // theirs from Constants. NEW_TASK is set because the context is not
                            // taken to be an Activity.
                            val intent = Intent()
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setClassName(
                                context,
                                "com.ky.gamesdk.plugin.login.NotSupportEmulatorActivity"
                            )
                            try {
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                // A failure to start is only printed, so the network callback does
                                // not throw.
                                e.printStackTrace()
                            }
                        }
                    }

                    is ApiResult.Nil -> {}
                }
            }

            // Network failures are only printed; the role report is not retried.
            override fun onFailure(call: Call<ApiResponse<Void>>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    final override fun setFloaterImpl(floater: Floater) {
        this.floater = floater
    }

    /**
     * Floater calls do nothing until an implementation is set, and again after logout clears it.
     */
    final override fun toggleFloater() {
        floater?.toggle()
    }

    final override fun updateFloater() {
        floater?.update()
    }

    override fun onLoginSuccess(userInfo: UserInfo) {
        super.onLoginSuccess(userInfo)

        // The floater is shown only if both a main activity and a floater exist when login
        // succeeds.
        mainActivity?.let { floater?.show(it) }
    }

    /**
     * Hides and drops the floater and stops the heartbeat before the base class runs its own
     * logout handling.
     */
    override fun onLogout() {
        floater?.hide()
        floater = null

        ServiceManager.stopHeartbeatService(context)

        super.onLogout()
    }

    /**
     * Same cleanup as onLogout, done before super for a logout the game requests.
     */
    override fun logout() {
        floater?.hide()
        floater = null

        ServiceManager.stopHeartbeatService(context)

        super.logout()
    }

    /**
     * Stops both services before the base exit handling runs.
     */
    override fun onExitGame() {
        ServiceManager.stopHeartbeatService(context)
        ServiceManager.stopLocalService(context)

        super.onExitGame()
    }

    /**
     * Can run more than once: from initialize when permissions are already held, and again on each
     * granted permission result.
     */
    private fun activateSdk() {
        reportActivate(context)
        EventStatsDispatcher.initialize(context)
    }

    private fun checkUpdate() {
        ApiServiceHolder.getApiService().checkUpdate().enqueue(object : Callback<ApiResponse<AppVersion>> {

            override fun onResponse(
                call: Call<ApiResponse<AppVersion>>,
                response: Response<ApiResponse<AppVersion>>
            ) {
                // A cancelled call loads no plugins and shows no dialog.
                if (call.isCanceled) return

                val result: ApiResult<AppVersion> = if (response.isSuccessful) {
                    val apiResponse = response.body()
                    if (apiResponse == null) {
                        ApiResult.Error(Constants.NETWORK_ERROR_MSG)
                    } else if (apiResponse.code != 0) {
                        ApiResult.Error(apiResponse.message, apiResponse.code)
                    } else if (apiResponse.data == null) {
                        ApiResult.Nil
                    } else {
                        ApiResult.Success(apiResponse.data)
                    }
                } else {
                    ApiResult.Error(Constants.SERVER_ERROR_MSG)
                }

                // On Success, plugins are loaded and upgraded from the server's plugin list. On
                // Error and on Nil (code 0 with no data), they are loaded without a list.
                when (result) {
                    is ApiResult.Success -> {
                        // Non-null here, since Success is only built from non-null data.
                        val newVersion = result.data!!

                        // 异步更新插件
                        PluginLoader.asyncLoadAndUpgradePlugins(context, newVersion.pluginList)

                        // 检查是否有新版本
                        val currentVersionCode = getAppVersionCode(context)
                        // For example, current code 10 and new code 12 shows the dialog. Equal or
                        // lower codes show nothing, though plugins were still upgraded above.
                        val newVersionCode = newVersion.newVersionCode

                        if (newVersionCode > currentVersionCode) {
                            // With no main activity yet, the version is stored for
                            // onMainActivityCreate instead.
                            mainActivity?.let {
                                showUpdateDialog(it, newVersion)
                            } ?: run {
                                updateInfo = newVersion
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // 异步加载插件
                        PluginLoader.asyncLoadPlugins(context)
                    }

                    is ApiResult.Nil -> PluginLoader.asyncLoadPlugins(context)
                }
            }

            override fun onFailure(call: Call<ApiResponse<AppVersion>>, t: Throwable) {
                // The trace is printed before the cancel check, so cancelled calls still print but
                // load no plugins.
                t.printStackTrace()

                if (call.isCanceled) return

                // 异步加载插件
                PluginLoader.asyncLoadPlugins(context)
            }
        })
    }

    private fun showUpdateDialog(activity: Activity, version: AppVersion) {
        val url = version.downloadUrl
        // A missing download URL skips the dialog entirely, so no update the user cannot fetch
        // blocks the game.
        if (url.isNullOrEmpty()) {
            Logger.err(TAG, "New version download url is null.")

            return
        }

        // Uses the Material alert theme from API 21 and the device default dialog theme below it.
        val themeResId: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.R.style.Theme_Material_Light_Dialog_Alert
        } else {
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        }

        // Not cancelable, so the only ways out are the update button, which starts the upgrade
        // service, and the exit button handled by ConfirmClickListener.
        AlertDialog.Builder(activity, themeResId)
            .setTitle("版本升级")
            .setMessage("发现新版本，是否更新？")
            .setPositiveButton(
                "立即更新",
                UpgradeClickListener(version, activity)
            )
            .setNegativeButton("退出游戏", ConfirmClickListener)
            .setCancelable(false)
            .show()
    }

    companion object {
        private const val TAG = "KYGameSdk"
    }
}
