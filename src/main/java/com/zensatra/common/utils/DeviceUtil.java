/*
 * Reads device and display details from the system; identifiers come back as "" instead of null
 * when the system gives none.
 */
package com.zensatra.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息；系统拒绝提供标识时返回""
 */
public class DeviceUtil {

    public static String getDeviceNo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei is used from Android O on and getDeviceId below it. Both need phone-state
            // permission, so a missing grant ends in the SecurityException branch.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null becomes "", matching the other identifier getters.
        String operator = tm.getSimOperatorName();
        return operator == null ? "" : operator;
    }

    public static String getOS() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        // Sizes come from the current display metrics, so they follow the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name. getIdentifier returns 0 when the name is
        // absent, which yields a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
