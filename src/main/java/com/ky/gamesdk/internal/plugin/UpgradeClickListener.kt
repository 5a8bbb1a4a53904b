/*
 * When the update dialog's positive button is pressed, starts the version upgrade service with the
 * download URL as intent data and the new version code as an extra.
 */
package com.ky.gamesdk.internal.plugin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.ky.gamesdk.internal.AppVersion
import com.ky.gamesdk.internal.Constants

internal class UpgradeClickListener(
    private val appVersion: AppVersion,
    private val activity: Activity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = Intent()
        intent.setData(Uri.parse(appVersion.downloadUrl))
        intent.putExtra("VERSION_CODE", appVersion.newVersionCode)
        intent.setClassName(activity, Constants.VERSION_UPGRADE_SERVICE_CLASS)
        activity.startService(intent)
    }
}
