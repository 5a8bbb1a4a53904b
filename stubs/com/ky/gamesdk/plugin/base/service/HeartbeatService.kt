// Stand-in for the base plug-in's heartbeat service, which the host only stops.
package com.ky.gamesdk.plugin.base.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class HeartbeatService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
