/*
 * Hosts the game and passes each lifecycle step on to both bridges: OwlAndSdk gets every callback,
 * while GameSdk gets create, resume, pause and the permission result. In onCreate, OwlAndSdk.Init
 * runs before GameSdk is given the activity and asks for permissions. Every override calls super
 * first, so the engine's own activity handling finishes before either bridge acts.
 */
package com.tordalio.hjby.valmelor;

import android.content.Intent;
import android.os.Bundle;

import com.alrarel.jniComApi.OwlAndSdk;
import com.ky.gamesdk.GameSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OwlAndSdk.Init(this);
		GameSdk.onMainActivityCreate(this);
		GameSdk.requestPermissions(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		OwlAndSdk.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		OwlAndSdk.onResume();
		GameSdk.onMainActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		OwlAndSdk.onPause();
		GameSdk.onMainActivityPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		OwlAndSdk.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		OwlAndSdk.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OwlAndSdk.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		OwlAndSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the answer to the permission request made in onCreate to the SDK.
		GameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
