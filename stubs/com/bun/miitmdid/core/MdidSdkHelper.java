// Stand-in for the OAID SDK's entry point: makes the supplier com.bun.miitmdid.c.d.a and hands it
// to the listener. Returns 0 when the listener was told.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.c.d.a;
import com.bun.supplier.SupplierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, SupplierListener listener) {
        a supplier = new a(context);
        listener.OnSupport(supplier.isSupported(), supplier);
        // isLogOn is ignored and 0 is always returned, whereas the SDK can return error codes.
        return 0;
    }
}
