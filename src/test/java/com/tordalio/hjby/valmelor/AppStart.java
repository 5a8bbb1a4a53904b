package com.tordalio.hjby.valmelor;

import com.didi.virtualapk.PluginManager;

import java.util.ArrayList;
import java.util.List;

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
        List<String> loaded = new ArrayList<>();
        for (String name : Host.PLUGINS) {
            if (PluginManager.getInstance(Host.app()).getLoadedPlugin("com.ky.gamesdk.plugin." + name) != null) {
                loaded.add(name);
            }
        }
        System.out.println("== SDK activated, plug-ins loaded: " + loaded);

        Host.login();
        System.out.println("== the game was told: " + ShadowOwlAndSdk.told);
        server.stop();
    }
}
