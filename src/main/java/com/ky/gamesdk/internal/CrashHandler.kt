/*
 * Writes a crash report file when a thread dies from an uncaught exception, then passes the
 * exception on to the handler that was the default when this one was built. CrashReporter.install
 * creates it and makes it the default. Each report goes to a fresh file from
 * CrashReporter.getCrashLogFile, and CrashReporter uploads that file on a later install. A report
 * holds the time, the logged-in user id if any, the SDK, app and Android versions, vendor, model,
 * CPU ABI and the stack trace.
 */
package com.ky.gamesdk.internal

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.format.DateFormat
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.sdkVersionCode
import com.ky.gamesdk.sdkVersionName
import com.ky.gamesdk.util.Logger
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.PrintWriter

class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {

    /**
     * Read during construction, so this holds the previous default handler and not this instance;
     * if there was none, uncaughtException kills the process instead.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    private fun writeCrashLog(e: Throwable) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
        val time = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        val crashLogFile = CrashReporter.getCrashLogFile(context)
        // use closes the whole writer chain even when a println throws; the exception then reaches
        // the catch in uncaughtException.
        PrintWriter(BufferedWriter(FileWriter(crashLogFile))).use {
            it.println("SampleShellSdk Crash：")
            it.println(time)

            if (GameSdk.isLogin()) {
                // The !! relies on isLogin() returning true only when getLoginUser() is non-null.
                val loginUser = GameSdk.getLoginUser()!!
                it.println("-----")
                it.println("Login User: ${loginUser.userId}")
            }
            it.println("SDK Version: ${sdkVersionCode} -- $sdkVersionName")
            it.println("App Version: ${getVersionCodeString(packageInfo)} -- ${packageInfo.versionName}")
            it.println("Android Version: ${Build.VERSION.RELEASE} -- ${Build.VERSION.SDK_INT}")
            it.println("Vendor: ${Build.MANUFACTURER}")
            it.println("Model: ${Build.MODEL}")
            it.println("CPU ABI: ${getCpuAbi()}")
            it.println()
            e.printStackTrace(it)
            it.flush()
        }

        Logger.debug("Crash", "Crash log written in ${crashLogFile.absolutePath}")
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Logger.debug("Crash", "begin capture exception")
        // Any Exception from building or writing the report is logged and dropped, so chaining to
        // the previous handler still happens.
        try {
            writeCrashLog(e)
        } catch (anotherException: Exception) {
            Logger.err("Crash", "capture exception error")
        }
        defaultHandler?.uncaughtException(t, e)
            ?: run {
                Process.killProcess(Process.myPid())
            }
    }

    private fun getVersionCodeString(info: PackageInfo): String {
        // longVersionCode exists only from API 28 (P); older devices fall back to the int
        // versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode.toString()
        } else {
            info.versionCode.toString()
        }
    }

    private fun getCpuAbi(): String {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; before API 21
        // only CPU_ABI exists.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_ABIS[0]
        } else {
            Build.CPU_ABI
        }
    }
}
