/*
 * Reads typed values from the application's manifest meta-data, falling back to 0, an empty string
 * or a caller default when the bundle or the key is absent.
 */
package com.ky.gamesdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

fun getIntMetaData(ctx: Context, key: String): Int {
    return getMetaData(ctx)?.getInt(key) ?: 0
}

fun getStringMetaData(ctx: Context, key: String): String {
    return getMetaData(ctx)?.getString(key) ?: ""
}

fun getBooleanMetaData(ctx: Context, key: String, default: Boolean = false): Boolean {
    return getMetaData(ctx)?.getBoolean(key, default) ?: default
}

/**
 * Queries the package manager on every call, and metaData is null when the application declares no
 * meta-data entries.
 */
private fun getMetaData(context: Context): Bundle? {
    val packageManager = context.packageManager
    val applicationInfo =
        packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    return applicationInfo.metaData
}
