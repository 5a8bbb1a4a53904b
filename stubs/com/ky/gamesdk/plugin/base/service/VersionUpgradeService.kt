// Stand-in for the base plug-in's upgrade service: downloads the new app from the intent's URL
// into the external cache as upgrade-<VERSION_CODE>.apk.
package com.ky.gamesdk.plugin.base.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ky.gamesdk.util.FileIOUtils
import java.io.File
import java.net.URL

class VersionUpgradeService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val url = intent.dataString
        val target = File(externalCacheDir, "upgrade-${intent.getIntExtra("VERSION_CODE", 0)}.apk")
        Thread {
            try {
                FileIOUtils.writeFileFromIS(target, URL(url).openStream())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
