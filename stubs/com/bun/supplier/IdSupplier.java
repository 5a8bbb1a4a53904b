// Stand-in for the OAID SDK's supplier interface (only what the SDK reads).
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
