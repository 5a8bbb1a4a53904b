/*
 * A Robolectric lifecycle plugin that writes a fixed ANDROID_ID into secure settings when
 * application state is set up; GameSdkTest expects this value in the activation request.
 */
package com.tordalio.hjby.valmelor;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Gives the Robolectric device the ANDROID_ID that every real device has, before the app starts. */
public class DeviceIdentity implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }
}
