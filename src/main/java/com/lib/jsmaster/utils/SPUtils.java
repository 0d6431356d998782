/*
 * Stores boolean flags in one private SharedPreferences file, "demo_sp_data", which is opened on
 * first use and kept in a static field. The KEY_ constants are the names callers pass as keys.
 */
package com.lib.jsmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String SP_NAME = "demo_sp_data";
    public static final String KEY_PRIVACY = "KEY_PRIVACY";
    public static final String KEY_APP_IS_SUPPORT_NOTCH = "KEY_APP_IS_SUPPORT_NOTCH";
    public static final String KEY_YSDK_SUPPORT_NOTCH = "KEY_YSDK_SUPPORT_NOTCH";
    public static final String KEY_LOGIN_ACTIVITY_MODE = "KEY_LOGIN_ACTIVITY_MODE";

    private SPUtils() {

    }
    /**
     * Cached after the first getSp call, so the Context passed to later calls is not used to open
     * the file again.
     */
    private static SharedPreferences sSp;

    private static SharedPreferences getSp(Context context) {

        if (sSp != null) {
            return sSp;
        }

        sSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        return sSp;
    }

    /**
     * 存入布尔值
     */
    public static void putBoolean(Context context, String key, boolean value) {

        // apply writes asynchronously, so unlike commit it returns before the value is on disk;
        // reads through the same instance already see the new value.
        getSp(context).edit()
                .putBoolean(key, value)
                .apply();
    }

    /**
     * 取出布尔值
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

}
