// Stand-in for the plug-in framework's manager: keeps the plug-in APKs it is given, by package.
// The plug-ins' classes are on the host's class path here, so loading only reads and keeps the APK.
package com.didi.virtualapk;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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

    /**
     * Reads the package and version from the framework's own copy of the APK and keeps them; an APK
     * that can't be read throws.
     */
    public void loadPlugin(File apk) throws Exception {
        File copy = File.createTempFile("plugin", ".apk", context.getCacheDir());
        PackageInfo info;
        try {
            Files.copy(apk.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            info = context.getPackageManager().getPackageArchiveInfo(copy.getPath(), 0);
        } finally {
            copy.delete();
        }
        if (info == null || info.packageName == null) {
            throw new Exception("Can't parse plugin apk " + apk);
        }
        plugins.put(info.packageName, new LoadedPlugin(apk, info.packageName, info.versionCode));
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return packageName == null ? null : plugins.get(packageName);
    }
}
