// Stand-in for the OAID SDK's inner supplier interface, which com.bun.miitmdid.c.d.a implements.
package com.bun.supplier;

public interface InnerIdSupplier extends IdSupplier {
    boolean a();

    String getVAID();

    String getAAID();

    String getUDID();

    void shutDown();

    void a(SupplierListener listener);
}
