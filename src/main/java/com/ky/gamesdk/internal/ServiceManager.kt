/*
 * Stops two services by class name through explicit intents in the context's own package, so
 * neither class is referenced at compile time. Exceptions are caught, so neither method throws to
 * the caller.
 */
package com.ky.gamesdk.internal

import android.content.Context
import android.content.Intent

import com.ky.gamesdk.util.Logger

object ServiceManager {
    private const val TAG = "ServiceManager"

    /**
     * 终止 LocalService
     */
    fun stopLocalService(ctx: Context) {
        try {
            Intent().setClassName(ctx, "com.didi.virtualapk.delegate.LocalService").also {
                ctx.stopService(it)
            }
        } catch (e: Exception) {
            // Only a fixed message is logged, and the exception itself is dropped.
            Logger.err(TAG, "kill LocalService error")
        }
    }

    /**
     * 终止心跳服务
     */
    fun stopHeartbeatService(ctx: Context) {
        val intent = Intent().apply {
            setClassName(ctx, "com.ky.gamesdk.plugin.base.service.HeartbeatService")
        }
        try {
            ctx.stopService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
