/*
 * Drives the SDK end to end under Robolectric against a local SdkServer set up once per class. On
 * that server center has a version 2 upgrade, stats is offered at version 2 with no file, and app
 * version 28 is offered. Each test starts the main activity and waits until all five plug-ins are
 * loaded and activation is stored. It then calls GameSdk as a game would and checks what the
 * server received, what the Recorder heard, and which activities and services the app asked to
 * start. JUnit builds a new instance per test, so each test has its own Recorder.
 */
package com.ky.gamesdk

import android.content.DialogInterface
import android.os.Looper
import com.didi.virtualapk.PluginManager
import com.ky.gamesdk.internal.ContextHolder
import com.ky.gamesdk.internal.CrashHandler
import com.ky.gamesdk.internal.LogoutAwareObservable
import com.ky.gamesdk.internal.api.createHttpService
import com.ky.gamesdk.internal.decryptPassword
import com.ky.gamesdk.internal.encryptPassword
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.internal.plugin.PluginHostFactory
import com.ky.gamesdk.internal.stats.AbstractEventStats
import com.ky.gamesdk.plugin.base.ui.ExitGameGuideActivity
import com.ky.gamesdk.plugin.base.ui.RealNameAuthActivity
import com.ky.gamesdk.plugin.login.NotSupportEmulatorActivity
import com.ky.gamesdk.plugin.pay.PayActivity
import com.ky.gamesdk.util.Preferences
import com.ky.gamesdk.util.cachedOAID
import com.tordalio.hjby.valmelor.AppActivity
import com.tordalio.hjby.valmelor.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import sdkserver.SdkServer
import java.io.File
import java.util.Observer

@RunWith(RobolectricTestRunner::class)
class GameSdkTest {

    companion object {
        private lateinit var server: SdkServer

        @BeforeClass
        @JvmStatic
        fun bringUpServer() {
            server = Host.startServer(Host.APP_KEY)
            server.addPlugin("center", 2, Host.pluginUpgradeApk("center"))
            // The update check test expects stats.apk to keep its asset bytes after this.
            server.addPlugin("stats", 2, null) // its download fails
            // Newer than the app's own version code 27, so the start raises the upgrade dialog.
            server.setAppVersion(28, "3.7", Host.pluginUpgradeApk("center"))
        }
    }

    /**
     * A small Retrofit interface that posts one form field through the SDK's own HTTP service, so
     * the test sees how the request layers leave a password on the server side.
     */
    interface PasswordApi {
        @POST("Auth/activate")
        @FormUrlEncoded
        fun send(@Field("password") password: String): Call<Any>
    }

    private lateinit var controller: ActivityController<AppActivity>
    private lateinit var main: AppActivity
    /**
     * Registers itself with GameSdk on construction and records every event of this test.
     */
    private val events = Recorder()

    @Before
    fun startApp() {
        controller = Host.startMainActivity()
        main = controller.get()
        // Blocks until the five plug-ins are loaded and ACTIVATED is stored, so every test starts
        // from a ready SDK.
        Host.waitUntilReady()
    }

    /**
     * Runs the main looper's queued tasks, such as handlers posted by a dialog button's
     * performClick.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Pops the next start intent the shadow application recorded; null when nothing was started
     * since the last pop.
     */
    private fun started(): String? = shadowOf(Host.app()).nextStartedActivity?.component?.className

    /**
     * Host.launched creates the activity the SDK asked to start, which completes the login; the !!
     * fails the test if no user is logged in afterwards.
     */
    private fun login(): UserInfo {
        GameSdk.launchLogin()
        Host.launched()
        return GameSdk.getLoginUser()!!
    }

    /**
     * A request that is valid in every field, with amount 600; tests blank one field to reach its
     * check.
     */
    private fun request() = PayRequest.Builder(600).setOrderId("o1").setProductId("9").setProductName("p")
        .setProductDesc("p").setServerId("1").setServerName("s").setRoleId("r").setRoleName("n")

    @Test
    fun initializeReadsTheDeviceAndSignsEachRequest() {
        assertEquals(Host.app(), ContextHolder.get())
        assertTrue(Preferences.getString("UA").isNotEmpty())
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        assertNotNull(cachedOAID)
        // The activation request is the first with a mac field. It carries the OAID cached at
        // start, the app id from meta-data, the default channel 1 and the ANDROID_ID that
        // DeviceIdentity set.
        val activate = server.received.first { it.containsKey("mac") }
        assertEquals(cachedOAID, activate["oaid"])
        assertEquals("1027", activate["appid"])
        assertEquals("1", activate["channel_id"])
        assertEquals("9774d56d682e549c", activate["android_id"])

        // a password is sent DES-encrypted, after signing, inside the AES-encrypted body
        assertEquals("p@ss w", decryptPassword(encryptPassword("p@ss w")))
        // A user agent with spaces, a semicolon and a non-ASCII letter is stored before the call,
        // and the request must still reach the server.
        Preferences.putString("UA", "Mozilla/5.0 (Linux; Android 15; Café)")
        createHttpService(PasswordApi::class.java).send("p@ss w").execute()
        // The recorded field keeps percent-encoding, with @ as %40 and the space as %20 rather
        // than +.
        assertEquals("p%40ss%20w", server.received.last()["password"])
    }

    @Test
    fun updateCheckUpgradesNewerPluginsAndOffersTheNewApp() {
        // Plug-ins are kept in a directory named after the SDK version name.
        val dir = Host.app().getDir("plugins-$sdkVersionName", 0)
        // center was replaced by its upgrade, base had no newer version, and stats keeps its asset
        // bytes because its download failed.
        assertArrayEquals(Host.pluginUpgradeApk("center").readBytes(), File(dir, "center.apk").readBytes())
        assertArrayEquals(Host.app().assets.open("kysdk/plugins/base").readBytes(), File(dir, "base.apk").readBytes())
        assertArrayEquals(Host.app().assets.open("kysdk/plugins/stats").readBytes(), File(dir, "stats.apk").readBytes())

        // The dialog raised at start for the offered app version 28.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("版本升级", shadowOf(dialog).title.toString())
        // Accepting starts VersionUpgradeService with the server's files/app URL as data and the
        // new version code 28 as an extra.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val upgrade = shadowOf(Host.app()).nextStartedService
        assertEquals("com.ky.gamesdk.plugin.base.service.VersionUpgradeService", upgrade.component!!.className)
        assertEquals(server.url() + "files/app", upgrade.dataString)
        assertEquals(28, upgrade.getIntExtra("VERSION_CODE", 0))

        // Declining tells the game to exit and finishes the main activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("exit", events.seen.last())
        assertTrue(main.isFinishing)
    }

    @Test
    fun loginAndPayFailWithTheirReasons() {
        // Paying before any login fails at once with its own reason.
        GameSdk.launchPay(request().build())
        assertEquals("pay failed: 未登录", events.seen.last())

        val user = login()
        assertEquals("login ${user.userId}", events.seen.last())
        // A second login while a user is logged in reports failure.
        GameSdk.launchLogin()
        assertEquals("login failed", events.seen.last())

        // A blank required field is named in the reason, orderId and roleName here.
        GameSdk.launchPay(request().setOrderId("").build())
        assertEquals("pay failed: orderId is null.", events.seen.last())
        GameSdk.launchPay(request().setRoleName("").build())
        assertEquals("pay failed: roleName is null.", events.seen.last())

        // paid is a static switch, reset in finally so a failed assert cannot leak it into later
        // tests.
        PayActivity.paid = true
        try {
            GameSdk.launchPay(request().build())
            Host.launched()
            assertEquals("paid", events.seen.last())
        } finally {
            PayActivity.paid = false
        }

        // Once PluginManager.init runs again, pay fails with a different reason, and login after
        // logout fails without starting any activity.
        PluginManager.getInstance(Host.app()).init()
        GameSdk.launchPay(request().build())
        assertEquals("pay failed: 插件资源未加载", events.seen.last())
        GameSdk.logout()
        GameSdk.launchLogin()
        assertEquals("login failed", events.seen.last())
        assertNull(started())
    }

    @Test
    fun realnameRoleReportLogoutAndExit() {
        val user = login()
        GameSdk.launchRealnameAuth()
        // The first request launches RealNameAuthActivity, which marks the user as authenticated
        // at age 18; a second request starts nothing.
        assertEquals(RealNameAuthActivity::class.java, Host.launched()[0].javaClass)
        assertTrue(user.isRealnameAuth())
        assertEquals("realname 18", events.seen.last())
        GameSdk.launchRealnameAuth()
        assertNull(started())

        // Robolectric's device has no dialer: an emulator, which the server refuses with 1305
        val levels = mutableListOf<Int>()
        // A stats listener on the host records role level-ups and -1 for exit, so their order
        // across the test can be checked.
        PluginHostFactory.newInstance().create().addEventStats(object : AbstractEventStats() {
            override fun onRoleLevelUp(level: Int) { levels += level }
            override fun onExit() { levels += -1 }
        })
        GameSdk.reportRoleInfo(RoleInfo.Builder(RoleInfo.Event.CREATE_ROLE).setUid(user.userId).setLevel(3).build())
        assertEquals(listOf(3), levels)
        // The screen follows the role report's reply from a background call, hence the wait.
        Host.waitUntil("the emulator screen") { shadowOf(Host.app()).peekNextStartedActivity() != null }
        assertEquals(NotSupportEmulatorActivity::class.java.name, started())
        // The role report sent emulator=1.
        assertEquals("1", server.received.last { it.containsKey("dataType") }["emulator"])

        var loggedOut = false
        // Logout must notify LogoutAwareObservable, clear the login state, tell the game and stop
        // HeartbeatService.
        LogoutAwareObservable.addObserver(Observer { _, _ -> loggedOut = true })
        GameSdk.logout()
        assertTrue(loggedOut)
        assertFalse(GameSdk.isLogin())
        assertEquals("logout", events.seen.last())
        assertEquals("com.ky.gamesdk.plugin.base.service.HeartbeatService", shadowOf(Host.app()).nextStoppedService.component!!.className)

        GameSdk.handleExitGame()
        // Exit shows ExitGameGuideActivity; its dialog's positive button sends exit to the game
        // and the stats listener and finishes the main activity.
        assertEquals(ExitGameGuideActivity::class.java, Host.launched()[0].javaClass)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("exit", events.seen.last())
        assertEquals(listOf(3, -1), levels)
        assertTrue(main.isFinishing)
    }

    @Test
    fun pluginHostServesThePlugins() {
        // The host serves the app id and key from the app's config, channel 1 and the live main
        // activity.
        val host = PluginHostFactory.newInstance().create()
        assertEquals(1027, host.getAppId())
        assertEquals(Host.APP_KEY, host.getAppKey())
        assertEquals("1", host.getChannelId())
        assertEquals(main, host.mainActivity)

        val calls = mutableListOf<String>()
        // The recording Floater proves the order: login shows it, toggle and update pass through,
        // pause and resume of the main activity are forwarded, onLogout hides it, and a toggle
        // after logout does nothing.
        host.setFloaterImpl(object : Floater {
            override fun show(activity: android.app.Activity) { calls += "show" }
            override fun hide() { calls += "hide" }
            override fun toggle() { calls += "toggle" }
            override fun update() { calls += "update" }
            override fun onResume() { calls += "resume" }
            override fun onPause() { calls += "pause" }
        })
        val logins = mutableListOf<String>()
        host.addEventStats(object : AbstractEventStats() {
            override fun onLoginSuccess(uid: String) { logins += uid }
        })
        assertEquals(listOf(login().userId), logins)
        host.toggleFloater()
        host.updateFloater()
        GameSdk.onMainActivityPause()
        GameSdk.onMainActivityResume()
        host.onLogout()
        host.toggleFloater()
        assertEquals(listOf("show", "toggle", "update", "pause", "resume", "hide"), calls)
        assertEquals("logout", events.seen.last())

        // the screen turns and the main activity is made anew
        assertEquals(controller.recreate().get(), host.mainActivity)
    }

    @Test
    fun crashIsWrittenAndUploadedAtTheNextStart() {
        val user = login()
        // Set before CrashHandler is built; the handler must pass the throwable on to it after
        // writing the log.
        var chained: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> chained = e }
        val boom = IllegalStateException("boom")
        CrashHandler(Host.app()).uncaughtException(Thread.currentThread(), boom)
        assertEquals(boom, chained)
        // Exactly one log in the external cache's Crash directory, holding the user id, version
        // code and name, and the exception.
        val log = File(Host.app().externalCacheDir, "Crash").listFiles()!!.single()
        val text = log.readText()
        assertTrue(text, text.contains("Login User: ${user.userId}"))
        assertTrue(text, text.contains("App Version: 27 -- 3.6"))
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"))

        // A new initialize uploads the pending log and deletes the file; the server's copy must
        // equal the file's text.
        GameSdk.initialize(Host.app())
        Host.waitUntil("the crash upload") { !log.exists() }
        assertEquals(text, server.crashLogs.last())
    }
}
