/*
 * Checks the OwlWebView page dialog under Robolectric. Pages are opened through
 * WebViewDlgMsg.ShowWebViewDlg and closed by button, back key or JS callback, and the tests cover
 * screen turning, window size, titles, alerts, downloads and links. shown waits until the latest
 * dialog is a showing OwlWebView. turnScreen changes the device qualifiers and delivers the new
 * configuration to the activity.
 */
package com.alrarel.jniComApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordalio.hjby.valmelor.AppActivity;
import com.tordalio.hjby.valmelor.Host;
import com.tordalio.hjby.valmelor.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nativestubs.ShadowOwlAndSdk;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewDlgTest {
    /**
     * Kept so turnScreen can push configuration changes into the same activity.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity main;

    @BeforeClass
    public static void bringUpServer() throws Exception {
        Host.startServer(Host.APP_KEY);
    }

    @Before
    public void startApp() {
        controller = Host.startMainActivity();
        main = controller.get();
    }

    private OwlWebView shown() {
        // Waits rather than checking once, because the page may open only after posted work or a
        // screen turn.
        Host.waitUntil("the web page", () -> ShadowDialog.getLatestDialog() instanceof OwlWebView
                && ShadowDialog.getLatestDialog().isShowing());
        return (OwlWebView) ShadowDialog.getLatestDialog();
    }

    private static void touch(android.view.View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same point, with no modifier flags, make up one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void fullScreenPageLoadsAndItsButtonClosesIt() {
        // The default test screen is portrait, which GetScreenOrientation reports as "0".
        assertEquals("0", OwlAndApi.GetScreenOrientation());
        // Empty size strings give the full-screen form of the page.
        WebViewDlgMsg.ShowWebViewDlg(main, "公告", "http://game.example/notice", "1", "", "");
        OwlWebView page = shown();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://game.example/notice", shadowOf(web).getLastLoadedUrl());
        assertEquals("公告", ((TextView) page.findViewById(R.id.title)).getText().toString());

        android.view.View close = page.findViewById(R.id.btnForward);
        // Pressing and releasing the close button, then idling, should dismiss the page and
        // restore portrait, the orientation it started in.
        touch(close, MotionEvent.ACTION_DOWN);
        touch(close, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    private void turnScreen(String orientation) {
        // setQualifiers changes the resources, and configurationChange hands the new configuration
        // to the activity so GetScreenOrientation sees it.
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    }

    @Test
    public void pageWaitsForTheScreenToTurnAndTheBackKeyClosesIt() {
        turnScreen("+land");
        assertEquals("1", OwlAndApi.GetScreenOrientation());
        WebViewDlgMsg.ShowWebViewDlg(main, "活动", "http://game.example/event", "1", "", "");
        // Opened while the screen is landscape, the page asks for portrait and stays hidden, even
        // after the looper idles.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof OwlWebView);

        turnScreen("+port");
        // Once the screen turns to portrait the page appears, and closing it with back restores
        // landscape, the orientation recorded when it opened.
        OwlWebView page = shown();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }

    @Test
    public void smallWindowTakesThePageTitleAndHandsItsStringToTheGame() throws Exception {
        // A local HTML file gives the page a real title without the network.
        File html = File.createTempFile("page", ".html");
        Files.write(html.toPath(), "<html><head><title>排行榜</title></head><body></body></html>".getBytes(StandardCharsets.UTF_8));
        String url = html.toURI().toString();
        WebViewDlgMsg.ShowWebViewDlg(main, "game_used", url, "1", "320", "480");
        OwlWebView page = shown();
        int screenWidth = main.getResources().getDisplayMetrics().widthPixels;
        // With a size given, the window should take half the screen width rather than the 320
        // asked for.
        assertEquals(screenWidth / 2, page.getWindow().getAttributes().width);

        WebView web = page.findViewById(R.id.webView);
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; the
        // "game_used" title should then give way to the document's title.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Host.waitUntil("the page title", () -> "排行榜".equals(((TextView) page.findViewById(R.id.title)).getText().toString()));

        // CallbackByJS should pass its string to the game as message 178 and, given "true", close
        // the page.
        page.CallbackByJS("score=5", "true");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowOwlAndSdk.told.contains("notice 178 score=5"));
        assertFalse(page.isShowing());

        // a full-screen page opened next keeps its own title and the full-screen style
        WebViewDlgMsg.ShowWebViewDlg(main, "公告", url, "1", "", "");
        OwlWebView next = shown();
        WebView nextWeb = next.findViewById(R.id.webView);
        shadowOf(nextWeb).getWebViewClient().onPageFinished(nextWeb, url);
        // The sleep and idle give any delayed title change time to run, so the check below shows
        // the title stayed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公告", ((TextView) next.findViewById(R.id.title)).getText().toString());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, next.getWindow().getAttributes().width);
    }

    @Test
    public void pageAlertsDownloadsAndSharesNothingHere() {
        WebViewDlgMsg.ShowWebViewDlg(main, "商城", "http://game.example/shop", "1", "", "");
        OwlWebView page = shown();
        WebView web = page.findViewById(R.id.webView);

        // A JS alert from the page should appear as a native alert dialog with the same message.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "http://game.example/shop", "已领取", new JsResult(result -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已领取", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A download starts an ACTION_VIEW intent for its URL, leaving the file to another app.
        shadowOf(web).getDownloadListener().onDownloadStart("http://game.example/app.apk", "", "", "application/vnd.android.package-archive", 10);
        Intent view = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://game.example/app.apk", view.getDataString());

        // The share callback should start no activity.
        page.CallbackByJSForWXEnjoy("标题", "内容", "http://game.example", "2");
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        // a link on the game's site opens in the page; one to another site goes to the browser
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://game.example/shop/2");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/");
        // The last loaded URL is still the on-site link, because the off-site one never loaded in
        // the page.
        assertEquals("http://game.example/shop/2", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://other.example/", shadowOf(Host.app()).getNextStartedActivity().getDataString());
    }
}
