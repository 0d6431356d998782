/*
 * Turns the login-verify server's JSON answer into a JSMasterGotUserInfo, or into a failure on the
 * given callback.
 */
package com.jsgame.master.utils;

import android.content.Context;
import android.widget.Toast;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {

    /**
     * The login verify answer: code 1 gives the user in "data"; any other code is shown as a
     * toast and fails with -100103 and the server's msg.
     */
    public static void parseLoginResponse(Context context, String response,
                                          JSMasterCallBack<JSMasterGotUserInfo> callBack) throws JSONException {
        JSONObject obj = new JSONObject(response);
        // getInt throws when code is missing or not a number, so a malformed answer leaves by
        // JSONException without calling the callback.
        if (obj.getInt("code") != 1) {
            // The fallback text is used only when msg is absent.
            String msg = obj.optString("msg", "登录失败");
            // A Toast needs a Looper thread, so this must run where JSMasterAsyTask answers, on
            // the main thread.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            callBack.onFailed(new JSMasterErrorInfo(-100103, msg));
            return;
        }
        // Every field below is required: a missing one throws JSONException, and then neither
        // onSuccess nor onFailed is called.
        JSONObject data = obj.getJSONObject("data");
        JSMasterGotUserInfo userInfo = new JSMasterGotUserInfo();
        userInfo.setToken(data.getString("token"));
        userInfo.setUserName(data.getString("username"));
        userInfo.setRegister(data.getBoolean("register"));
        userInfo.setRegister_time(data.getString("register_time"));
        userInfo.setTimestamp(data.getString("timestamp"));
        userInfo.setMoney(data.getString("money"));
        userInfo.setPay_times(data.getString("pay_times"));
        // channelUid is left null for the caller to set.
        callBack.onSuccess(userInfo);
    }
}
