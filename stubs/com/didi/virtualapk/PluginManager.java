// Stand-in for the plug-in framework's manager: keeps the plug-in APKs it is given, by package.
// The plug-ins' classes are on the host's class path here, so loading only reads and keeps the APK.
package com.didi.virtualapk;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    private static PluginManager sInstance;

    private final Context context;
    private final Map<String, LoadedPlugin> plugins = new ConcurrentHashMap<>();

    private PluginManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PluginManager getInstance(Context base) {
        if (sInstance == null) {
            sInstance = new PluginManager(base);
        }
        return sInstance;
    }

    /** Starts the framework with no plug-in loaded. */
    public void init() {
        plugins.clear();
    }

    /** Reads the APK's package and version and keeps it; an APK that can't be read throws. */
    public void loadPlugin(File apk) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null || info.packageName == null) {
            throw new Exception("Can't parse plugin apk " + apk);
        }
        plugins.put(info.packageName, new LoadedPlugin(apk, info.packageName, info.versionCode));
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return packageName == null ? null : plugins.get(packageName);
    }
}
