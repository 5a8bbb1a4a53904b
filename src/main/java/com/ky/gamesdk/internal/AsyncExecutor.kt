/*
 * Runs blocks either on a shared pool of three background threads or on the main thread. Both
 * executors are created on first use.
 */
package com.ky.gamesdk.internal

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@PluginApi
object AsyncExecutor {

    private val ioExecutor by lazy { Executors.newFixedThreadPool(3) }

    private val uiExecutor by lazy { MainThreadExecutor() }

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Posting always queues the command, even when the caller is already on the main thread.
         */
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    @JvmStatic
    fun runOnIoThread(block: () -> Unit) = ioExecutor.execute(block)

    @JvmStatic
    fun runOnUiThread(block: () -> Unit) = uiExecutor.execute(block)
}
