/*
 * Gives plugins read access to the SDK environment: context, app id and key, channel id and main
 * Activity. It also includes the HostCallback callbacks.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.content.Context

@PluginApi
interface Host : HostCallback {
    /**
     * 获取SDK环境上下文.
     */
    val context: Context
    /**
     * 获取SDK宿主应用Id.
     */
    fun getAppId(): Int
    /**
     * 获取SDK宿主应用Key.
     */
    fun getAppKey(): String
    /**
     * 获取渠道Id.
     */
    fun getChannelId(): String
    /**
     * 获取主Activity的实例.
     */
    val mainActivity: Activity?
}
