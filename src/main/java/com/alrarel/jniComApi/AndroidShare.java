/*
 * Shares text through the system chooser on OwlAndSdk.m_MainContext: a plain-text send intent
 * whose subject is the title and whose text is the content, a space and the link.
 */
package com.alrarel.jniComApi;

import android.content.Intent;

public class AndroidShare {
	/**
	 * 分享标题、内容和链接
	 */
	public static void GameShare(String shareType, String imagePath, String title, String content, String url,
			String appId, String extra1, String extra2) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		OwlAndSdk.m_MainContext.startActivity(Intent.createChooser(intent, title));
	}
}
