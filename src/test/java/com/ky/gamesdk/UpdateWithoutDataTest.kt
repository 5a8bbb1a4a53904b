/*
 * Checks that an update reply of code 0 with no version data does not stop start-up.
 * waitUntilReady passes only once all five plug-ins are loaded and activation is stored.
 */
package com.ky.gamesdk

import com.tordalio.hjby.valmelor.Host
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The update check answers code 0 with no version data. */
@RunWith(RobolectricTestRunner::class)
class UpdateWithoutDataTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun bringUpServer() {
            Host.startServer(Host.APP_KEY).noUpdateData = true
        }
    }

    @Test
    fun pluginsStillLoadFromAssets() {
        Host.startMainActivity()
        Host.waitUntilReady()
    }
}
