/*
 * Runs the app against a server built with a wrong app key, so every request's sign fails and
 * nothing reaches received. Activation must not be stored, yet base, login, pay and center must
 * still load from assets. A crash log whose upload the server refuses must stay on disk for a
 * later start.
 */
package com.ky.gamesdk

import com.ky.gamesdk.internal.CrashHandler
import com.ky.gamesdk.internal.api.ApiServiceHolder
import com.ky.gamesdk.internal.plugin.isBasePluginLoaded
import com.ky.gamesdk.internal.plugin.isCenterPluginLoaded
import com.ky.gamesdk.internal.plugin.isLoginPluginLoaded
import com.ky.gamesdk.internal.plugin.isPayPluginLoaded
import com.ky.gamesdk.util.Preferences
import com.tordalio.hjby.valmelor.Host
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdkserver.SdkServer
import java.io.File

/** A server that refuses every request: its app key is not the app's, so no sign is right. */
@RunWith(RobolectricTestRunner::class)
class SdkRefusedTest {

    companion object {
        private lateinit var server: SdkServer

        @BeforeClass
        @JvmStatic
        fun bringUpServer() {
            server = Host.startServer("not-the-app-key")
        }
    }

    @Test
    fun refusedActivationIsNotStoredAndPluginsLoadFromAssets() {
        Host.startMainActivity()
        // OkHttp's dispatcher counts running and queued calls; both at zero means the start's
        // requests are done.
        val dispatcher = ApiServiceHolder.getHttpClient().dispatcher()
        Host.waitUntil("the refused requests and the plug-ins") {
            dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 &&
                listOf(::isBasePluginLoaded, ::isLoginPluginLoaded, ::isPayPluginLoaded, ::isCenterPluginLoaded)
                    .all { it(Host.app()) }
        }
        // Refused requests are kept in server.refused, so received stays empty.
        assertTrue(server.received.isEmpty())
        // ACTIVATED stays false because no activation was accepted.
        assertFalse(Preferences.getBoolean("ACTIVATED"))

        // a crash log that the server does not take stays for the next start
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        CrashHandler(Host.app()).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val log = File(Host.app().externalCacheDir, "Crash").listFiles()!!.single()
        GameSdk.initialize(Host.app())
        // Waits until the upload was refused and its call has finished, so the file is checked
        // after the reply was handled.
        Host.waitUntil("the refused upload") {
            server.refused.contains("/Auth/crash_base64") && dispatcher.runningCallsCount() == 0
        }
        assertTrue(log.exists())
    }
}
