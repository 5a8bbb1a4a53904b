/*
 * Tests the util helpers against Robolectric's application. The channel test writes a small file
 * whose tail carries the channel and points publicSourceDir at it. It also clears ApkChannelUtil's
 * private cache through reflection before each read. The other test covers the FileProvider URI,
 * permission checks, dp conversion, the meta-data and version helpers, the dialer-based emulator
 * check and the main-thread assertion.
 */
package com.ky.gamesdk.util

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.net.Uri
import com.ky.gamesdk.internal.api.ApiServiceHolder
import com.tordalio.hjby.valmelor.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun bringUpServer() {
            Host.startServer(Host.APP_KEY)
        }
    }

    /**
     * Waits until the HTTP calls made at start have finished.
     */
    private fun settle() {
        val dispatcher = ApiServiceHolder.getHttpClient().dispatcher()
        Host.waitUntil("the start's requests") { dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 }
    }

    @Test
    fun channelIsReadFromTheApkCommentElseOne() {
        settle()
        val apk = File.createTempFile("app", ".apk")
        val channel = "ch42".toByteArray()
        // The channel's byte count as two little-endian bytes: 4 for ch42 gives 04 00.
        val length = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(channel.size.toShort()).array()
        // Layout: the zip signature bytes, the channel, its length, then the marker at the very
        // end; getChannel must read back ch42.
        apk.writeBytes(byteArrayOf(0x50, 0x4b) + channel + length + "!ZXK!".toByteArray())
        Host.app().applicationInfo.publicSourceDir = apk.path
        // cachedChannel is static; nulling it makes the next call read the file again.
        val cache = ApkChannelUtil::class.java.getDeclaredField("cachedChannel").apply { isAccessible = true }
        cache.set(null, null)
        assertEquals("ch42", ApkChannelUtil.getChannel(Host.app()))

        // Without the trailing marker the channel is not found and the default 1 is returned.
        apk.writeBytes(byteArrayOf(0x50, 0x4b) + channel + length)
        cache.set(null, null)
        assertEquals("1", ApkChannelUtil.getChannel(Host.app()))
    }

    @Test
    fun utilitiesThePluginsCall() {
        val app = Host.app()
        val file = File(app.externalCacheDir, "update.apk")
        // Files in the external cache map to the ky_external_cache path under the app's
        // FileProvider authority.
        assertEquals(Uri.parse("content://com.tordalio.hjby.valmelor.KYGameSdk.FileProvider/ky_external_cache/update.apk"),
            getUriForFile(app, file))

        assertFalse(hasPermissions(app, Manifest.permission.READ_PHONE_STATE))
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertTrue(hasPermissions(app, Manifest.permission.READ_PHONE_STATE))

        val density = Resources.getSystem().displayMetrics.density
        // dp rounds half up by adding 0.5 before truncating: at density 1.5, 10 dp gives 15.5,
        // which becomes 15.
        assertEquals((10 * density + 0.5f).toInt(), 10.dp)
        assertEquals(1027, getIntMetaData(app, "KY_APP_ID"))
        assertEquals("com.tordalio.hjby.valmelor", getApplicationId(app))
        assertEquals(27L, getAppVersionCode(app))
        assertTrue(isMainProcess(app))

        // With no activity to handle a DIAL intent for a tel: URI the device counts as an
        // emulator; registering one flips the answer.
        assertTrue(isEmulator(app))
        val dialer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dial" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("android.intent.action.DIAL", Uri.parse("tel:10086")), dialer)
        assertFalse(isEmulator(app))

        assertTrue(isMainThread())
        var error: Throwable? = null
        // assertMainThread must throw IllegalStateException off the main thread; join makes the
        // error visible before the check.
        Thread { error = runCatching { assertMainThread("launchPay") }.exceptionOrNull() }.apply { start(); join() }
        assertTrue(error is IllegalStateException)
    }
}
