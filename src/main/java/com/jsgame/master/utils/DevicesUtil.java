/*
 * Static readers of device facts: the IMEI through TelephonyManager, the OS version, brand and
 * model from Build, and the network type from ConnectivityManager. Nothing is cached, so each call
 * asks the system again.
 */
package com.jsgame.master.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device fields sent with login requests.
 */
public class DevicesUtil {

    /**
     * "" when the device gives none or the phone-state permission is missing.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The active network's type name, e.g. "WIFI" or "MOBILE", or "NONE" when offline.
     */
    public static String buildNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Unlike NetworkUtil.isNetworkConnected, this does not check isConnected, so a network
        // that is active but still connecting is named too.
        return info == null ? "NONE" : info.getTypeName();
    }
}
