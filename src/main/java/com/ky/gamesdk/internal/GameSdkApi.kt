/*
 * Defines what a game calls on an SDK implementation, which it obtains from a Factory. The
 * interface covers account, payment and exit actions, plus methods through which the main Activity
 * forwards its lifecycle and permission results. BaseGameSdk needs initialize before its context
 * is read.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.content.Context
import com.ky.gamesdk.PayRequest
import com.ky.gamesdk.RoleInfo
import com.ky.gamesdk.UserInfo

interface GameSdkApi {

    interface Factory {
        /**
         * 创建SDK实例.
         * @param context 上下文.
         */
        fun create(context: Context): GameSdkApi
    }

    /**
     * BaseGameSdk leaves this empty, so it only matters to subclasses that override it.
     */
    fun attachBaseContext(base: Context)

    /**
     * 初始化SDK.
     * @param context 上下文.
     */
    fun initialize(context: Context)

    /**
     * 获取登录用户信息.
     */
    val loginUser: UserInfo?

    /**
     * 登陆.
     */
    fun launchLogin()

    /**
     * 启动实名认证.
     */
    fun launchRealnameAuth()

    /**
     * 请求支付.
     * @param payRequest 支付请求.
     */
    fun launchPay(payRequest: PayRequest)

    /**
     * 回报角色信息.
     * @param roleInfo 角色信息.
     */
    fun reportRoleInfo(roleInfo: RoleInfo)

    /**
     * 登出.
     */
    fun logout()

    /**
     * 退出游戏.
     */
    fun handleExitGame()

    /**
     * Activity#onCreate()
     */
    fun onMainActivityCreate(activity: Activity)

    /**
     * Activity#onResume()
     */
    fun onMainActivityResume()

    /**
     * Activity#onPause()
     */
    fun onMainActivityPause()

    /**
     * Activity#onRequestPermissionsResult()
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    /**
     * 动态申请权限
     */
    fun requestPermissions(activity: Activity)
}
