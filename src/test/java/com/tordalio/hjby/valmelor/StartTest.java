/*
 * Checks the app's own activities. AppActivity must hand itself to the OwlAndSdk bridge and the
 * plug-in host and ask for three permissions. It must show a dialog when they are denied and skip
 * the request when they are held, and it must forward pause and resume to the floater.
 * WXEntryActivity must open the game for a get-message command and toast the extra info for a
 * show-message one.
 */
package com.tordalio.hjby.valmelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alrarel.jniComApi.OwlAndSdk;
import com.ky.gamesdk.internal.floater.Floater;
import com.ky.gamesdk.internal.plugin.PluginHost;
import com.ky.gamesdk.internal.plugin.PluginHostFactory;
import com.tordalio.hjby.valmelor.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void bringUpServer() throws Exception {
        Host.startServer(Host.APP_KEY);
    }

    @Test
    public void mainActivityStartsTheBridgeAndTheSdkAndForwardsItsLifecycle() {
        // Built directly instead of through Host.startMainActivity, so the permission request can
        // be inspected before it is granted.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity main = controller.get();
        assertSame(main, OwlAndSdk.m_MainContext);
        PluginHost host = PluginHostFactory.newInstance().create();
        assertSame(Host.app(), host.getContext());
        assertSame(main, host.getMainActivity());
        // Exactly these three, in this order.
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        Host.grantRequestedPermissions(main);
        Host.waitUntilReady();

        List<String> calls = new ArrayList<>();
        host.setFloaterImpl(new Floater() {
            public void show(Activity activity) { calls.add("show"); }
            public void hide() { calls.add("hide"); }
            public void toggle() { calls.add("toggle"); }
            public void update() { calls.add("update"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
        });
        // With no login the floater is not shown, so only the forwarded pause and resume appear,
        // in that order.
        controller.pause().resume();
        assertEquals(List.of("pause", "resume"), calls);
    }

    @Test
    public void deniedPermissionsShowTheDialogAndHeldOnesAreNotAskedAgain() {
        AppActivity main = Robolectric.buildActivity(AppActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // -1 for all three is PERMISSION_DENIED, which must bring up the permission dialog.
        main.onRequestPermissionsResult(233, asked, new int[] {-1, -1, -1});
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Once all three are held, a new AppActivity asks for nothing.
        shadowOf(Host.app()).grantPermissions(asked);
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void weChatOpensTheGameOrShowsItsMessage() {
        // A get-message command must launch AppActivity.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_GET_MESSAGE)).create();
        Intent launch = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        // A show-message command must toast its ext info text unchanged.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_SHOW_MESSAGE)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "room=12")).create();
        assertEquals("room=12", ShadowToast.getTextOfLatestToast());
    }
}
