// Stand-in for the OAID SDK's native library behind com.bun.miitmdid.c.d.a: a Robolectric shadow
// of a device that supports OAID. The device's OAID is made once per process.
package nativestubs;

import com.bun.miitmdid.c.d.a;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(a.class)
public class ShadowOaidSupplier {
    private static final String DEVICE_OAID = UUID.randomUUID().toString();

    @Implementation
    protected boolean isSupported() {
        return true;
    }

    @Implementation
    protected String getOAID() {
        return DEVICE_OAID;
    }
}
