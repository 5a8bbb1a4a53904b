/*
 * Checks a server that offers base version 2 whose file is plain text. The SDK still downloads
 * that file into its versioned plug-in directory, then cannot load it. The login plug-in stays
 * unloaded and a login request ends in the receiver's failure event.
 */
package com.ky.gamesdk

import com.ky.gamesdk.internal.plugin.isLoginPluginLoaded
import com.tordalio.hjby.valmelor.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The server offers a newer base plug-in whose file is not an APK. */
@RunWith(RobolectricTestRunner::class)
class BrokenBasePluginTest {

    companion object {
        /**
         * Plain text rather than a zip archive, so loading it as an APK must fail.
         */
        private val broken = File.createTempFile("base", ".apk").apply { writeText("not an apk") }

        @BeforeClass
        @JvmStatic
        fun bringUpServer() {
            Host.startServer(Host.APP_KEY).addPlugin("base", 2, broken)
        }
    }

    @Test
    fun aBaseThatFailsToLoadStopsTheOtherPlugins() {
        val events = Recorder()
        Host.startMainActivity()
        val base = File(Host.app().getDir("plugins-$sdkVersionName", 0), "base.apk")
        Host.waitUntil("the new base plug-in") { base.exists() && base.readText() == "not an apk" }
        // The finished download can be polled for but a failed load cannot, so a fixed pause lets
        // the load attempt run before the checks.
        Thread.sleep(500)
        assertFalse(isLoginPluginLoaded(Host.app()))
        GameSdk.launchLogin()
        assertEquals("login failed", events.seen.last())
    }
}
