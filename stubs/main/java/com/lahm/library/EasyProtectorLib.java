package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Stand-in for the emulator check library: a small check of its own that reads the device's Build
 * values for the marks that emulator images carry.
 */
public class EasyProtectorLib {
    private static final String[] MARKS = {"generic", "emulator", "goldfish", "ranchu", "vbox", "genymotion", "sdk_gphone"};

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String build = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.HARDWARE
                + "|" + Build.PRODUCT + "|" + Build.DEVICE).toLowerCase(Locale.ROOT);
        for (String mark : MARKS) {
            if (build.contains(mark)) {
                if (callback != null) {
                    callback.findEmulator(build);
                }
                return true;
            }
        }
        return false;
    }
}
