/*
 * Drives the game bridge end to end under Robolectric against a local SDK server, which is started
 * once for the class. ShadowOwlAndSdk.told collects each message sent to the native side as text,
 * such as "login 1 …" or "pay -1 …", and lastTold reads the newest. Each test starts from a fresh
 * main activity with no user.
 */
package com.alrarel.jniComApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ky.gamesdk.GameSdk;
import com.ky.gamesdk.PayRequest;
import com.ky.gamesdk.internal.ktx.PayRequestKt;
import com.ky.gamesdk.plugin.base.ui.ExitGameGuideActivity;
import com.ky.gamesdk.plugin.login.LoginActivity;
import com.ky.gamesdk.plugin.pay.PayActivity;
import com.tordalio.hjby.valmelor.Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import nativestubs.ShadowOwlAndSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private static SdkServer server;
    private Activity main;

    @BeforeClass
    public static void bringUpServer() throws Exception {
        server = Host.startServer(Host.APP_KEY);
    }

    @Before
    public void startApp() {
        OwlAndSdk.m_pUserSdk.userId = ""; // as in a new process
        main = Host.startMainActivity().get();
        Host.waitUntilReady();
    }

    @After
    public void unpay() {
        PayActivity.setPaid(false);
        OwlAndSdk.m_iPayType = 0;
    }

    private static String lastTold() {
        // Throws if nothing has been told yet, so call it only after an action that reports to the
        // game.
        List<String> told = ShadowOwlAndSdk.told;
        return told.get(told.size() - 1);
    }

    private static String command(String cmd, String arg, String roleName, String roleData, String diamond) {
        String ret = OwlAndSdk.m_pUserSdk.sdkCommand(cmd, arg, roleName, roleData, diamond);
        // Idling the main looper runs whatever the command posted before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return ret;
    }

    @Test
    public void loginTellsTheGameItsUserAndASecondLoginFails() {
        // The first login should open LoginActivity and give a guest user, whose id the game
        // receives twice.
        OwlAndSdk.sdkLogin("", "", "", "", "");
        List<Activity> screens = Host.launched();
        assertEquals(LoginActivity.class, screens.get(0).getClass());
        String userId = OwlAndSdk.m_pUserSdk.userId;
        assertTrue(userId.startsWith("guest"));
        assertTrue(lastTold(), lastTold().startsWith("login 1 " + userId + " " + userId + " "));

        // A second login opens no screen and is told as a failure with empty fields and flag 0.
        OwlAndSdk.sdkLogin("", "", "", "", "");
        assertTrue(Host.launched().isEmpty());
        assertEquals("login -1    0", lastTold());
    }

    @Test
    public void payBuildsTheRequestFromTheGameAndHandsBackTheResult() {
        Host.login();
        // Role data "12_3_1" should make the pay request below carry role level 12.
        command("send_extraData_levelUp", "role7", "Bob", "12_3_1", "50");
        command("send_domain", "pay.example.com", "", "", "");

        // From type 2, extension "ext", product 9 and price 6, the request should hold amount 600,
        // an order id of "ext_2_" and digits, and product id 9.
        OwlAndSdk.sdkPay("2", "Bob", "ext", "9", "6");
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued, so the pay screen is still pending for Host.launched.
        Intent intent = shadowOf(Host.app()).peekNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayRequest request = PayRequestKt.PayRequest(intent.getStringExtra("PAY_REQUEST_JSON"));
        assertEquals(600, request.getAmount());
        assertEquals("30000 金币", request.getProductName());
        assertTrue(request.getOrderId(), request.getOrderId().matches("ext_2_\\d+"));
        assertEquals("9", request.getProductId());
        assertEquals("role7", request.getRoleId());
        assertEquals("Bob", request.getRoleName());
        assertEquals(12, request.getRoleLevel());
        assertEquals("http://pay.example.com/hj/by/agent/valmelor/pay.php", request.getPayNotifyUrl());
        Host.launched();
        assertEquals("pay -1 未支付 0", lastTold());

        PayActivity.setPaid(true);
        // Type 3 with price 12 gives a different product name than type 2 with price 6, so the
        // name depends on both. With the paid flag set, the game is told pay 1 with an empty
        // reason.
        OwlAndSdk.sdkPay("3", "Bob", "ext", "9", "12");
        List<Activity> screens = Host.launched();
        assertEquals("120 钻石", PayRequestKt.PayRequest(screens.get(0).getIntent().getStringExtra("PAY_REQUEST_JSON")).getProductName());
        assertEquals("pay 1  0", lastTold());
    }

    @Test
    public void payFailsBeforeLoginAndWithoutAnOrderId() {
        // Paying before login fails at once, ending in 1 rather than 0, and starts no activity.
        OwlAndSdk.sdkPay("2", "Bob", "ext", "9", "6");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pay -1 充值失败 1", lastTold());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        Host.login();
        // A failed order-id reply should both toast the reason and tell it to the game.
        ShadowOwlAndSdk.nextOrderReply = "error";
        OwlAndSdk.sdkPay("2", "Bob", "ext", "9", "6");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pay -1 获取订单号失败 1", lastTold());
        assertEquals("获取订单号失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void payResultRules() {
        OwlAndSdk.CallBackPayReuslt(-1, "cancel");
        assertEquals("pay -1 cancel 0", lastTold());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Code -3 shows its reason in a dialog instead and tells the game nothing until the
        // positive button is pressed.
        OwlAndSdk.CallBackPayReuslt(-3, "无法连接到网络");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法连接到网络", shadowOf(dialog).getMessage().toString());
        assertEquals("pay -1 cancel 0", lastTold());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pay -1  0", lastTold());

        OwlAndSdk.handleOLPayMsg("ok");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);

        // a charge the game did not confirm is kept, and tried again at the next login
        OwlAndSdk.m_strOrderId = "ext_2_77";
        // handleChargeOK(2) stores m_strOrderId under key_str_delay_orderid; after the next login
        // the game is told chargeOK with it, and the key still holds it.
        OwlAndSdk.handleChargeOK(2);
        assertEquals("ext_2_77", GlobalMethod.GetSharedPreferencesStr(main, "key_str_delay_orderid"));
        Host.login();
        assertTrue(ShadowOwlAndSdk.told.contains("chargeOK ext_2_77"));
        assertEquals("ext_2_77", GlobalMethod.GetSharedPreferencesStr(main, "key_str_delay_orderid"));
        OwlAndSdk.handleChargeOK(1);
        assertEquals("pay 1  0", lastTold());

        // With m_iPayType set to 100, the check stays false after 60 and turns true once the total
        // reaches 100.
        OwlAndSdk.m_iPayType = 100;
        OwlAndSdk.AddDayMoneyLimit(60);
        assertFalse(OwlAndSdk.CheckSdkPayDayLimit());
        OwlAndSdk.AddDayMoneyLimit(40);
        assertTrue(OwlAndSdk.CheckSdkPayDayLimit());
    }

    /**
     * Waits for a report of that dataType, then returns the first one found, so an earlier report
     * of the same type wins over a later one.
     */
    private Map<String, String> roleReport(String dataType) {
        Host.waitUntil("the role report", () -> server.received.stream().anyMatch(p -> dataType.equals(p.get("dataType"))));
        return server.received.stream().filter(p -> dataType.equals(p.get("dataType"))).findFirst().get();
    }

    @Test
    public void gameCommands() {
        // Before login, these commands answer fixed strings, and any unknown command answers "1".
        assertEquals("0", command("get_third_money", "", "", "", ""));
        assertEquals("NoNickName", command("GetNickName", "", "", "", ""));
        assertEquals("1", command("registerAliPush", "", "", "", ""));
        assertEquals("1", command("anything", "", "", "", ""));

        String userId = Host.login();
        // Role data "1_0_0" should send a report of dataType 2 with the logged-in user id, and
        // "3_1_0" then one of dataType 1 with level 3.
        command("send_extraData", "role9", "Ann", "1_0_0", "0");
        Map<String, String> created = roleReport("2");
        assertEquals("role9", created.get("roleid"));
        assertEquals(userId, created.get("game_uid"));
        command("send_extraData", "role9", "Ann", "3_1_0", "20");
        assertEquals("3", roleReport("1").get("rolelevel"));

        // System.out is swapped for a buffer to catch the push binding's printed confirmation, and
        // finally restores it even if the command throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            command("pushMessageBandAcc", "acc42", "", "", "");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("bindAccount success: acc42"));

        command("logout", "", "", "", "");
        assertEquals("", OwlAndSdk.m_pUserSdk.userId);
        assertFalse(GameSdk.isLogin());

        // Exit should show ExitGameGuideActivity, and confirming its dialog should finish the main
        // activity.
        command("game_exit", "", "", "", "");
        List<Activity> screens = Host.launched();
        assertEquals(ExitGameGuideActivity.class, screens.get(0).getClass());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
