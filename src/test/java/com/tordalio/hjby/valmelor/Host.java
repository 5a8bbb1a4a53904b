/*
 * Shared helpers for every test. startServer builds an SdkServer with all five plug-ins at version
 * 1 and publishes its URL through the system property the SDK's ApiServiceHolder reads. Tests then
 * start AppActivity with startMainActivity, which also answers its permission request. They use
 * waitUntil or waitUntilReady to pump the main looper while background work finishes. launched
 * plays the system's part by creating each activity the app asked to start.
 */
package com.tordalio.hjby.valmelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alrarel.jniComApi.OwlAndSdk;
import com.didi.virtualapk.PluginManager;
import com.ky.gamesdk.internal.api.ApiServiceHolder;
import com.ky.gamesdk.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

/** Plays Android's part around the app under Robolectric: the server, the system's screens and threads. */
public final class Host {
    /**
     * The key the local server signs with; a server given any other key refuses every request.
     */
    public static final String APP_KEY = "hjbyValmelorAppKey";
    /**
     * Plug-in names; each loads under the package com.ky.gamesdk.plugin. followed by the name.
     */
    public static final String[] PLUGINS = {"base", "login", "pay", "center", "stats"};

    private Host() {
    }

    /** Starts the server stand-in with the five plug-ins at the installed version, and points the SDK at it. */
    public static SdkServer startServer(String appKey) throws Exception {
        SdkServer server = new SdkServer(appKey);
        for (String name : PLUGINS) {
            // Version 1 with no file means no upgrade; tests call addPlugin again with a higher
            // version to offer one.
            server.addPlugin(name, 1, null);
        }
        System.setProperty(ApiServiceHolder.BASE_URL_PROPERTY, server.url());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Ten seconds of wall time; the condition is checked after each idle, so a condition that
        // already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Results posted to the main looper run only when it is idled, so each poll drains it
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Gives background threads time to progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the main activity and grants what it asks for, as the player would. */
    public static ActivityController<AppActivity> startMainActivity() {
        // setup() runs the activity through create, start, postCreate, resume and visible.
        ActivityController<AppActivity> main = Robolectric.buildActivity(AppActivity.class).setup();
        grantRequestedPermissions(main.get());
        return main;
    }

    /** The plug-ins the SDK has loaded, by name. */
    public static List<String> loadedPlugins() {
        List<String> loaded = new ArrayList<>();
        for (String name : PLUGINS) {
            // A plug-in counts as loaded when PluginManager holds it under its package name.
            if (PluginManager.getInstance(app()).getLoadedPlugin("com.ky.gamesdk.plugin." + name) != null) {
                loaded.add(name);
            }
        }
        return loaded;
    }

    /** Waits until the SDK has loaded its five plug-ins and been activated. */
    public static void waitUntilReady() {
        // ACTIVATED is stored only once the server accepts activation, as SdkRefusedTest shows.
        waitUntil("the SDK", () -> loadedPlugins().size() == PLUGINS.length && Preferences.getBoolean("ACTIVATED"));
    }

    /** The game asks to log in and the login screen is run; returns the user id the game got. */
    public static String login() {
        // Empty arguments to the bridge's login; the login activity started in reply is created by
        // launched().
        OwlAndSdk.sdkLogin("", "", "", "", "");
        launched();
        // Throws a null pointer if the bridge stored no user.
        return OwlAndSdk.m_pUserSdk.userId;
    }

    public static void grantRequestedPermissions(Activity activity) {
        // Null when the activity asked for nothing, as when every permission is already held.
        var request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Dropped so that neither launched() nor a test's check of started activities sees it.
            shadowOf(app()).clearNextStartedActivities(); // the system's permission screen
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which is PERMISSION_GRANTED for every entry.
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Runs the main thread, then launches each activity the app has asked to start, as the system would. */
    public static List<Activity> launched() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Activity> launched = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            // Implicit intents name no class to build and are skipped.
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                // The named class must be an Activity on the test classpath, otherwise the test
                // fails.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                launched.add(Robolectric.buildActivity(type, intent).setup().get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // Runs work posted by the new activities' setup before returning them.
        shadowOf(Looper.getMainLooper()).idle();
        return launched;
    }

    public static File pluginUpgradeApk(String name) {
        // Resolved against the working directory.
        return new File("target/plugins-upgrade/" + name + ".apk");
    }
}
