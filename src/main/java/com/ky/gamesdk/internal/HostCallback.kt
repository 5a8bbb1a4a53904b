/*
 * Lets implementation code report outcomes back to the SDK. In BaseGameSdk these update the stored
 * user and forward outcomes to stats and to event dispatch.
 */
package com.ky.gamesdk.internal

import com.ky.gamesdk.UserInfo

@PluginApi
interface HostCallback {
    /**
     * 新用户注册.
     */
    fun onNewRegisterUser()
    /**
     * 登录成功.
     * @param userInfo 登录用户信息.
     */
    fun onLoginSuccess(userInfo: UserInfo)
    /**
     * 用户登录失败.
     */
    fun onLoginFailed()
    /**
     * 支付成功.
     * @param amount 支付金额.
     */
    fun onPaySuccess(amount: Int)
    /**
     * 支付失败.
     * @param message 错误信息.
     */
    fun onPayFailed(message: String)
    /**
     * 登出.
     */
    fun onLogout()
    /**
     * 实名认证成功.
     * @param age 年龄
     * @param dispatch 是否分发回调.
     */
    fun onRealnameAuthSuccess(age: Int, dispatch: Boolean)
    /**
     * 退出游戏回调.
     */
    fun onExitGame()
}
