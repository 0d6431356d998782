/*
 * Holds the key-to-value map that ConfigUtil.loadConfig built; the map is kept by reference, so
 * any change to it shows through getSdkConfigMap.
 */
package com.jsgame.master.entity;

import java.util.Map;

/**
 * The config keys that ConfigUtil.loadConfig was asked for, with their values.
 */
public class JSMasterSDKConfigInfo {
    private Map<String, String> sdkConfigMap;

    public JSMasterSDKConfigInfo(Map<String, String> sdkConfigMap) {
        this.sdkConfigMap = sdkConfigMap;
    }

    public Map<String, String> getSdkConfigMap() {
        return sdkConfigMap;
    }
}
