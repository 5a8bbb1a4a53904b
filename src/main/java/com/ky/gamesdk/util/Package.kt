/*
 * Reads facts about the host app from PackageManager and ActivityManager: version code, label,
 * package name, target SDK, signing certificate hash and whether the current process is the main
 * one.
 */
@file:PluginApi

package com.ky.gamesdk.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.ky.gamesdk.internal.PluginApi
import java.util.Locale

fun getAppVersionCode(ctx: Context): Long {
    return ctx.packageManager.getPackageInfo(ctx.packageName, 0).run {
        // longVersionCode exists only from P; older versions widen the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            longVersionCode
        } else {
            versionCode.toLong()
        }
    }
}

fun getAppName(ctx: Context): String {
    val pm = ctx.packageManager
    return pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
        .applicationInfo!!
        .loadLabel(pm).toString()
}

fun getApplicationId(ctx: Context): String {
    return ctx.packageManager.getApplicationInfo(ctx.packageName, 0).packageName
}

fun getApplicationSignature(ctx: Context): String {
    return try {
        val pm = ctx.packageManager
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES

        val packageInfo = pm.getPackageInfo(ctx.packageName, flag)
        // Only the first signer is used; on P and later it comes from signingInfo, earlier from
        // the deprecated signatures array.
        val signature = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.signingInfo!!.apkContentsSigners[0]
        } else {
            @Suppress("DEPRECATION")
            packageInfo.signatures!![0]
        }
        // Any failure, including a missing signer, yields an empty string rather than an
        // exception.
        EncryptUtils.encryptMD5ToString(signature.toByteArray()).lowercase(Locale.getDefault())
    } catch (ex: Exception) {
        ""
    }
}

fun getTargetSdkVersion(ctx: Context): Int {
    return ctx.packageManager.getApplicationInfo(ctx.packageName, 0).targetSdkVersion
}

fun isMainProcess(ctx: Context): Boolean {
    val pid = android.os.Process.myPid()
    val pName = ctx.packageName

    val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Returns false when its own pid is absent from the list; the main process is the one named
    // after the package.
    for (process in manager.runningAppProcesses) {
        if (process.pid == pid) {
            return process.processName == pName
        }
    }
    return false
}
