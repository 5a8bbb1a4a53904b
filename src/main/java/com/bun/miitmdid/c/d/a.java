/*
 * Implements InnerIdSupplier almost wholly in native code: the constructor only stores the
 * Context, while every interface method, the private b() and the three static access$ helpers are
 * native. The boolean field starts false and the three string fields start empty.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// Class, field and method names are bound by the native library and must stay as they are.
public class a implements InnerIdSupplier {

    private SupplierListener f; //自定义的Listener.
    private Context a;

    /**
     * Stores the given Context reference as passed, with no null check.
     */
    public a(Context context) {
        this.a = context;
    }

    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";

    /**
     * Each static helper takes the supplier instance as its first argument.
     */
    static native Context access$1600(a supplier);

    static native String access$1900(a supplier, String value);

    static native void access$2000(a supplier);

    private native void b();

    @Override
    public native boolean a();

    @Override
    public native boolean isSupported();

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native String getUDID();

    @Override
    public native void shutDown();

    @Override
    public native void a(SupplierListener listener);
}
