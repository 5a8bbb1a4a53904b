/*
 * Answers calls from the WeChat client through the ShareSDK handler activity. One callback
 * relaunches this app, and the other shows an app-extend message's extra info as a toast.
 */
package com.tordalio.hjby.valmelor.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends WechatHandlerActivity {

	/**重写运行拉起Activity
	 * 激活方法*/
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		 // Uses the launch intent of this app's own package.
		 Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		 startActivity(iLaunchMyself);
	}

	/**重写微信发起请求到第三方应用时的回调方法*/
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// A null message, a null media object or any other media type shows nothing.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {

			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
