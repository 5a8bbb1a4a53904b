/*
 * Answers the game's questions about the device and drives the web-page dialog on the main thread.
 * Message 163 opens an OwlWebView from the values WebViewDlgMsg has stored. Message 165 closes it
 * and restores the orientation recorded in WebViewDlgMsg.m_strOldScreen. Message 178 hands the
 * page's string to the game through OwlAndSdk.navtiveNotice. The open dialog lives in m_pWebView,
 * which these messages share, and every query reads OwlAndSdk.m_MainContext, so that must be set
 * first.
 */
package com.alrarel.jniComApi;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ky.gamesdk.util.DeviceKt;

public class OwlAndApi {
	public static final int SHOW_WEBVIEW_MSG = 163, CLOSE_WEBVIEW_MSG = 165, WEBVIEW_CALLBACK_MSG = 178;

	/**
	 * Read and written only inside handlerMsg on the main thread; null while no page is open.
	 */
	private static OwlWebView m_pWebView = null;

	/**
	 * 主线程消息处理: 163 打开网页, 165 关闭网页, 178 把网页的参数交给游戏
	 */
	public static Handler handlerMsg = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_WEBVIEW_MSG) {
				// Width and height must both be positive whole numbers to get the sized window.
				// For example, "320" and "480" pass, while "" or "0480" falls through to the
				// full-screen form, which takes the landscape flag.
				if (isSize(WebViewDlgMsg.m_strWidth) && isSize(WebViewDlgMsg.m_strHeight)) {
					OwlWebView.InitInfo(WebViewDlgMsg.m_strUrl, WebViewDlgMsg.m_strTitle, WebViewDlgMsg.m_strWidth, WebViewDlgMsg.m_strHeight);
				} else {
					OwlWebView.InitInfo(WebViewDlgMsg.m_strUrl, WebViewDlgMsg.m_strTitle, WebViewDlgMsg.m_strNeedLandscape);
				}
				m_pWebView = new OwlWebView(OwlAndSdk.m_MainContext);
				m_pWebView.show();
			} else if (msg.what == CLOSE_WEBVIEW_MSG) {
				if (m_pWebView != null) {
					m_pWebView.dismiss();
					m_pWebView = null;
				}
				// "1" means the screen was landscape before the page opened, the same encoding
				// GetScreenOrientation uses; any other value, null included, restores portrait.
				OwlAndSdk.m_MainContext.setRequestedOrientation("1".equals(WebViewDlgMsg.m_strOldScreen)
						? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (msg.what == WEBVIEW_CALLBACK_MSG) {
				OwlAndSdk.navtiveNotice(WEBVIEW_CALLBACK_MSG, (String) msg.obj);
			}
		}
	};

	private static boolean isSize(String value) {
		// matches needs the whole string to match, so "12a" and "-5" are rejected, and null stops
		// at the first test.
		return value != null && value.matches("[1-9][0-9]*");
	}

	public static String GetMacAddr() {
		return DeviceKt.getMacAddress(OwlAndSdk.m_MainContext);
	}

	/**
	 * @return "1" 横屏, "0" 竖屏
	 */
	public static String GetScreenOrientation() {
		int orientation = OwlAndSdk.m_MainContext.getResources().getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0";
	}

	public static String GetNetStatusName() {
		ConnectivityManager cm = (ConnectivityManager) OwlAndSdk.m_MainContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both end up as "NO NETWORK".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NO NETWORK";
		}
		// getTypeName gives the transport's name, such as "WIFI" or "MOBILE".
		return info.getTypeName();
	}

	public static String GetSelfPackageName() {
		return OwlAndSdk.m_MainContext.getPackageName();
	}
}
