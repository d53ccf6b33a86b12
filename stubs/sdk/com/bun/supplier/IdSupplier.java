/* Stand-in for the MSA OAID SDK's com.bun.supplier.IdSupplier (the device's OAID/VAID/AAID). */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
