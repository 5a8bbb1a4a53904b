/*
 * Reports whether each of four plugin packages is currently loaded. Each check asks VirtualApk's
 * PluginManager instance for the loaded plugin under a fixed package name and treats a non-null
 * result as loaded.
 */
@file:JvmName("PluginChecker")

package com.ky.gamesdk.internal.plugin

import android.content.Context
import com.didi.virtualapk.PluginManager

/**
 * These package names are the lookup keys, so a name that differs from the plugin's actual package
 * makes its check return false instead of failing.
 */
private const val BASE_PLUGIN_PACKAGE = "com.ky.gamesdk.plugin.base"

private const val CENTER_PLUGIN_PACKAGE = "com.ky.gamesdk.plugin.center"

private const val LOGIN_PLUGIN_PACKAGE = "com.ky.gamesdk.plugin.login"

private const val PAY_PLUGIN_PACKAGE = "com.ky.gamesdk.plugin.pay"

/**
 * The context is used only to reach the PluginManager, and this check loads or starts nothing.
 */
fun isBasePluginLoaded(context: Context): Boolean {
    return PluginManager.getInstance(context).getLoadedPlugin(BASE_PLUGIN_PACKAGE) != null
}

fun isCenterPluginLoaded(context: Context): Boolean {
    return PluginManager.getInstance(context).getLoadedPlugin(CENTER_PLUGIN_PACKAGE) != null
}

fun isLoginPluginLoaded(context: Context): Boolean {
    return PluginManager.getInstance(context).getLoadedPlugin(LOGIN_PLUGIN_PACKAGE) != null
}

fun isPayPluginLoaded(context: Context): Boolean {
    return PluginManager.getInstance(context).getLoadedPlugin(PAY_PLUGIN_PACKAGE) != null
}
