/*
 * Reads jsmaster_config.properties from the app's assets as a Properties file on every call, with
 * no caching. A missing or unreadable file is only logged and gives an empty Properties, so every
 * lookup then returns the "" default.
 */
package com.jsgame.master.utils;

import android.content.Context;

import com.jsgame.master.entity.JSMasterSDKConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the game's settings from assets/jsmaster_config.properties.
 */
public class ConfigUtil {
    private static final String CONFIG_FILE = "jsmaster_config.properties";

    public static String getAppgameAppId(Context context) {
        return load(context).getProperty("appgame_appid", "");
    }

    /**
     * Gives each of the keys with its value; a key the file lacks gives "".
     */
    public static JSMasterSDKConfigInfo loadConfig(Context context, String[] keys) {
        Properties properties = load(context);
        Map<String, String> map = new HashMap<String, String>();
        // A key repeated in the array gives one entry, and an empty array gives an empty map.
        for (String key : keys) {
            map.put(key, properties.getProperty(key, ""));
        }
        return new JSMasterSDKConfigInfo(map);
    }

    private static Properties load(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            LogUtil.e("config", CONFIG_FILE + " 读取失败:" + e);
        }
        return properties;
    }
}
