/*
 * Starts the SDK from the application. The base context goes to it first, and in onCreate the
 * receiver is registered before initialize runs.
 */
package com.tordalio.hjby.valmelor;

import android.app.Application;
import android.content.Context;

import com.ky.gamesdk.GameSdk;

public class GameApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		GameSdk.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		GameSdk.addEventsReceiver(new GameEventsReceiver());
		GameSdk.initialize(this);
	}
}
