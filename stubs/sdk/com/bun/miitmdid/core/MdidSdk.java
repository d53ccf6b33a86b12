/* Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdk: this device is not supported, so no ids come back. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdk {
    /** INIT_ERROR_DEVICE_NOSUPPORT of the real SDK. */
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    public MdidSdk() {
    }

    public int InitSdk(Context context, IIdentifierListener listener) {
        // The listener is never called here. The real SDK reports ids through OnSupport on
        // supported devices.
        return DEVICE_NOT_SUPPORTED;
    }
}
