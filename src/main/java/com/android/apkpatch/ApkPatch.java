/*
 * Binds one native method taking old APK, patch and new-APK strings.
 */
package com.android.apkpatch;

public class ApkPatch {
    public native int getNewApk(String oldApk, String patch, String newApk);
}
