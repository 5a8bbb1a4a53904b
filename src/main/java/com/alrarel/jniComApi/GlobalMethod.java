/*
 * Keeps one shared progress dialog that callers can dismiss and forget, and reads and writes
 * strings in the app's default shared preferences.
 */
package com.alrarel.jniComApi;

import android.app.ProgressDialog;
import android.content.Context;
import android.preference.PreferenceManager;

public class GlobalMethod {
	public static ProgressDialog m_pProgressDialog = null;

	/**
	 * 关闭读条
	 */
	public static void dismissProgressDialog() {
		if (m_pProgressDialog != null) {
			m_pProgressDialog.dismiss();
			// Clearing the field after dismissing makes a second call do nothing.
			m_pProgressDialog = null;
		}
	}

	public static void SetSharedPreferencesStr(Context context, String key, String value) {
		// commit saves to storage before returning, rather than in the background as apply would.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * @return 未保存时返回 ""
	 */
	public static String GetSharedPreferencesStr(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
