/*
 * Builds the form fields for one server log message and posts them in the background with
 * JSMasterAsyTask. getInstance reads game_id from the config file and channel from the SDK, and
 * commitmsg then sends the map to URL_LOG_TRACK. Nothing reaches the caller, so a lost message
 * shows only in the log.
 */
package com.jsgame.master.entity;

import android.content.Context;

import com.jsgame.master.callback.JSMasterHttpCallBack;
import com.jsgame.master.http.JSMasterAsyTask;
import com.jsgame.master.http.JSMasterHttp;
import com.jsgame.master.utils.ConfigUtil;
import com.jsgame.master.utils.LogUtil;
import com.lib.jsmaster.sdk.JSMasterSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * One track message for the server's log: its type, its text and an optional remark.
 */
public class JSMasterLogTrackInfo {
    /**
     * Posted as is; a null msg or remark is sent as an empty value by JSMasterAsyTask.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    public static JSMasterLogTrackInfo getInstance(Context context, JSMasterSDK masterSDK, String type,
                                                   String msg, String remark) {
        // A fresh object and map for every message, so two messages never share fields.
        JSMasterLogTrackInfo info = new JSMasterLogTrackInfo();
        info.map.put("game_id", ConfigUtil.getAppgameAppId(context));
        info.map.put("channel", masterSDK.getChannelName());
        info.map.put("type", type);
        info.map.put("msg", msg);
        info.map.put("remark", remark);
        return info;
    }

    /**
     * Sends the message; the answer is only logged.
     */
    public void commitmsg() {
        // A new task on every call, because one AsyncTask executes only once, so commitmsg may be
        // called again on the same object.
        JSMasterAsyTask.newInstance().doPost(JSMasterHttp.URL_LOG_TRACK, map, new JSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("track log: " + response);
            }

            @Override
            public void onCancel() {
                LogUtil.e("track log failed");
            }
        });
    }
}
