// Stand-in for the native patch library behind ApkPatch.getNewApk: a Robolectric shadow that
// applies a bsdiff patch with jbsdiff. 0 on success, 1 on any failure.
package nativestubs;

import com.android.apkpatch.ApkPatch;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ApkPatch.class)
public class ShadowApkPatch {
    @Implementation
    protected int getNewApk(String oldApk, String patch, String newApk) {
        try {
            byte[] old = Files.readAllBytes(Paths.get(oldApk));
            byte[] diff = Files.readAllBytes(Paths.get(patch));
            try (OutputStream out = new FileOutputStream(newApk)) {
                Patch.patch(old, diff, out);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
