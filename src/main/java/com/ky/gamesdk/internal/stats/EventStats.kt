/*
 * Defines the game and SDK events a statistics backend can receive: initialization, registration
 * and login, level-ups, pause and resume, payment, and exit. EventStatsDispatcher also implements
 * it and forwards each call to every registered implementation.
 */
package com.ky.gamesdk.internal.stats

import android.app.Activity
import android.content.Context
import com.ky.gamesdk.internal.PluginApi

@PluginApi
interface EventStats {

    fun initialize(context: Context)

    /* 注册/登录 */

    /**
     * 游戏的注册事件。
     */
    fun onRegister()

    /**
     * 游戏角色升级时。
     */
    fun onRoleLevelUp(level: Int)

    /**
     * 用户登录 SDK 成功时。
     */
    fun onLoginSuccess(uid: String)

    /* 游戏暂停和恢复 */

    /**
     * 当游戏暂停时，调用该方法。
     */
    fun onGamePaused(activity: Activity)

    /**
     * 当游戏恢复时，调用该方法。
     */
    fun onGameResumed(activity: Activity)

    /* 支付/充值 */

    /**
     * 当 SDK 支付充值完成后，调用该方法。
     */
    fun onPayed(amount: Int, registerTime: Int)

    /* 退出游戏 */

    /**
     * 当用户彻底退出游戏的，调用该方法。
     */
    fun onExit()

}
