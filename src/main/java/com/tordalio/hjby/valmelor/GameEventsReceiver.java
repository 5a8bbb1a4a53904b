/*
 * Turns SDK results into calls on OwlAndSdk. A login sends the user id twice, the token and an
 * adult flag, which is 1 for age 18 or more. A failed login sends -1 with empty strings, pay
 * results go through CallBackPayReuslt, and exit finishes the main activity. m_pUserSdk.userId is
 * set on login and emptied on logout.
 */
package com.tordalio.hjby.valmelor;

import com.alrarel.jniComApi.OwlAndSdk;
import com.ky.gamesdk.EventsReceiver;
import com.ky.gamesdk.UserInfo;

/**
 * SDK的结果交给游戏
 */
public class GameEventsReceiver implements EventsReceiver {

	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		OwlAndSdk.m_pUserSdk.userId = userInfo.getUserId();
		OwlAndSdk.nativeCallBackSdkLogin(1, userInfo.getUserId(), userInfo.getUserId(), userInfo.getAccessToken(),
				userInfo.getAge() >= 18 ? 1 : 0);
	}

	@Override
	public void onLoginFailure() {
		OwlAndSdk.nativeCallBackSdkLogin(-1, "", "", "", 0);
	}

	@Override
	public void onLogout() {
		OwlAndSdk.m_pUserSdk.userId = "";
	}

	@Override
	public void onPaySuccess() {
		OwlAndSdk.CallBackPayReuslt(1, "");
	}

	@Override
	public void onPayFailure(String error) {
		OwlAndSdk.CallBackPayReuslt(-1, error);
	}

	@Override
	public void onRealnameAuthSuccess(int age) {
		// 游戏没有实名回调, 登录时已告知是否成年
	}

	@Override
	public void onExitGame() {
		// With no main activity recorded, exit does nothing.
		if (OwlAndSdk.m_MainContext != null) {
			OwlAndSdk.m_MainContext.finish();
		}
	}
}
