/*
 * Handles the phone-state and storage permissions. It can ask the system for them, or check them
 * and then either run a caller's action or show a blocking dialog. The dialog cannot be cancelled,
 * and both of its buttons finish the activity and end the process. One button first opens the
 * app's system settings page so the permissions can be granted there.
 */
package com.ky.gamesdk.internal

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import com.ky.gamesdk.util.getAppName
import com.ky.gamesdk.util.hasPermissions
import kotlin.system.exitProcess

object PermissionUtil {
    /**
     * Request code passed to requestPermissions. The result comes back to the activity's
     * onRequestPermissionsResult with this value.
     */
    private const val REQUEST_CODE = 233
    private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun getPermissions(): Array<String> {
        return PERMISSIONS
    }

    fun requestStoragePermissions(activity: Activity) {
        // Skips the system prompt when the one-argument hasPermissions below reports the whole
        // PERMISSIONS set as held.
        if (!hasPermissions(activity)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
        }
    }

    fun showPermissionDialog(activity: Activity) {
        // Uses the Material alert theme from API 21 (Lollipop) on. Older devices fall back to a
        // device-default dialog theme.
        val theme: Int = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
                android.R.style.Theme_Material_Light_Dialog_Alert
            else -> android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        }
        val appName: String = getAppName(activity)
        AlertDialog.Builder(activity, theme)
                .setTitle("权限申请")
                .setMessage("在设置-应用-$appName-权限中开启储存空间与电话权限，以便正常使用。（有关授权仅用于存储游戏相关操作）")
                .setCancelable(false)
                .setPositiveButton("去设置", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Settings is started before finish and exitProcess, so the intent is
                        // handed to the system before the process is killed.
                        openAppSettings(activity)
                        activity.finish()
                        exitProcess(0)
                    }

                })
                .setNegativeButton("退出", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        activity.finish()
                        exitProcess(0)
                    }

                })
                .show()
    }

    /**
     * 打开应用详细设置页面
     */
    private fun startAppSettings(activity: Activity) {
        val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        // NEW_TASK puts the settings screen in its own task, apart from the activity that is about
        // to finish.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    /**
     * 打开应用详细设置页面
     */
    fun openAppSettings(activity: Activity) {
        startAppSettings(activity)
    }

    fun hasPermissions(context: Context): Boolean {
        // Spreads the fixed PERMISSIONS array into the vararg check, so callers don't pass the
        // list themselves.
        return hasPermissions(context, *PERMISSIONS)
    }

    // 检查权限
    fun checkPermissionsThen(activity: Activity, grantedAction: () -> Unit) {
        // This is the only path that runs grantedAction. When permissions are missing, it shows
        // the exit-only dialog and never calls the action.
        if (hasPermissions(activity, *getPermissions())) {
            grantedAction()
        } else {
            showPermissionDialog(activity)
        }
    }
}
