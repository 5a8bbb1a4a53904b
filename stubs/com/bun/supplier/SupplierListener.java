// Stand-in for the OAID SDK's listener: told whether the device supports OAID, with the supplier.
package com.bun.supplier;

public interface SupplierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
