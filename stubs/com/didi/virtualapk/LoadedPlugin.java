// Stand-in for the plug-in framework's loaded plug-in: the APK with the package and version read
// from it.
package com.didi.virtualapk;

import java.io.File;

public class LoadedPlugin {
    final File location;
    final String packageName;
    final int versionCode;

    LoadedPlugin(File location, String packageName, int versionCode) {
        this.location = location;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}
