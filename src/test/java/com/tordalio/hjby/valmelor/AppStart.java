/*
 * A runnable walk-through rather than a check. It brings up the server and starts the main
 * activity, then waits for the plug-ins and activation. Next it logs in through the OwlAndSdk
 * bridge as the game would and prints each stage and what ShadowOwlAndSdk.told holds. It stops the
 * server at the end.
 */
package com.tordalio.hjby.valmelor;

import nativestubs.ShadowOwlAndSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * The start: runs the app under Robolectric with the server stand-in, the way a device would, lets
 * the game ask to log in from its first screen, and prints what the game was told.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static SdkServer server;

    @BeforeClass
    public static void bringUpServer() throws Exception {
        server = Host.startServer(Host.APP_KEY);
    }

    @Test
    public void start() throws Exception {
        System.out.println("== app started, SDK server stand-in at " + server.url());
        Host.startMainActivity();
        Host.waitUntilReady();
        System.out.println("== SDK activated, plug-ins loaded: " + Host.loadedPlugins());

        Host.login();
        System.out.println("== the game was told: " + ShadowOwlAndSdk.told);
        // Stopping the server ends the run.
        server.stop();
    }
}
