/*
 * Checks runtime permissions, treating every permission as granted up to Lollipop MR1 and choosing
 * the check by the app's target SDK.
 */
package com.ky.gamesdk.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import com.ky.gamesdk.internal.PluginApi

@PluginApi
fun hasPermissions(ctx: Context, vararg perms: String): Boolean {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) return true

    // With no permissions passed, the loop is skipped and the result is true.
    for (perm in perms) {
        if (!ctx.checkPermission(perm)) {
            return false
        }
    }
    return true
}

@PluginApi
fun hasRWExternalStoragePermission(ctx: Context): Boolean {
    return hasPermissions(ctx, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

private fun Context.checkPermission(perm: String): Boolean {
    // Apps targeting below M go through PermissionChecker, which also consults app-ops.
    if (getTargetSdkVersion(this) >= Build.VERSION_CODES.M) {
        return ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED
    } else {
        return PermissionChecker.checkSelfPermission(this, perm) == PermissionChecker.PERMISSION_GRANTED
    }
}
