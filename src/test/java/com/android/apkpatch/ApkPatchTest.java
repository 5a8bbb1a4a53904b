/*
 * Checks ApkPatch.getNewApk against patches made with jbsdiff. A patch from the bundled center
 * plug-in to its upgrade APK is written to a temp file, then applied to a temp copy of the old
 * bytes. The output must match the upgrade byte for byte. The same call with the patch file
 * deleted must return a nonzero code, so 0 alone means success.
 */
package com.android.apkpatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tordalio.hjby.valmelor.Host;

import io.sigpipe.jbsdiff.Diff;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkPatchTest {
    @BeforeClass
    public static void bringUpServer() throws Exception {
        // Sets the SDK's base URL to a new local server once for the whole class.
        Host.startServer(Host.APP_KEY);
    }

    @Test
    public void patchMakesTheNewApkAndAMissingPatchFails() throws Exception {
        byte[] oldBytes = Files.readAllBytes(new File("target/assets/kysdk/plugins/center").toPath());
        byte[] newBytes = Files.readAllBytes(new File("target/plugins-upgrade/center.apk").toPath());
        File oldApk = File.createTempFile("old", ".apk");
        File patch = File.createTempFile("apk", ".patch");
        File newApk = File.createTempFile("new", ".apk");
        Files.write(oldApk.toPath(), oldBytes);
        try (OutputStream out = new FileOutputStream(patch)) {
            // Diff writes the patch from the old bytes to the new ones; the stream is closed
            // before getNewApk reads the file.
            Diff.diff(oldBytes, newBytes, out);
        }

        assertEquals(0, new ApkPatch().getNewApk(oldApk.getPath(), patch.getPath(), newApk.getPath()));
        assertArrayEquals(newBytes, Files.readAllBytes(newApk.toPath()));

        patch.delete();
        // With the patch gone the same call must report failure through a nonzero return instead
        // of 0.
        assertNotEquals(0, new ApkPatch().getNewApk(oldApk.getPath(), patch.getPath(), newApk.getPath()));
    }
}
