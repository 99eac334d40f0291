package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the device's OAID service (the MSA identifier service that phone makers build in).
 * This host has no such service, so it answers as a device without it: code 1008612 (device not
 * supported), and the listener is never called.
 */
public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * All three arguments are ignored here, whereas the real helper queries the device with them.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
