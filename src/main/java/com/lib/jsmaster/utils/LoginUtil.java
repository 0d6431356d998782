/*
 * Runs a two-step login against the game server and shows a progress dialog for each step.
 * login2AppGame posts the openid and token with device details to the test login URL. When the
 * reply has code "1", it passes the reply's "data" object as JSON text to getUserInfo, which posts
 * it with the channel name to the verify URL and hands the reply to JsonParseUtil. Each failure
 * path dismisses its dialog and reports to the same callback with a numeric error code. Showing a
 * ProgressDialog needs a Context that can host a window, such as an Activity.
 */
package com.lib.jsmaster.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterHttpCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.http.JSMasterAsyTask;
import com.jsgame.master.http.JSMasterHttp;
import com.jsgame.master.utils.ConfigUtil;
import com.jsgame.master.utils.DevicesUtil;
import com.jsgame.master.utils.JsonParseUtil;
import com.jsgame.master.utils.NetworkUtil;
import com.lib.jsmaster.sdk.JSMasterSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    /**
     * Used for the network check, device info, config lookups and every progress dialog this class
     * shows.
     */
    private Context context;
    public LoginUtil(Context context)
    {
        this.context=context;
    }
    /**
     * 模拟登录，成功后获取用户信息
     */
    public void login2AppGame(String qqOpenid,String token,
                              final JSMasterCallBack<JSMasterGotUserInfo> masterLoginCallBack)
    {
        // With no network this returns after the toast and a failure.
        if(!NetworkUtil.isNetworkConnected(context)){
            Toast.makeText(context,"没有网络,请检查网络设置",Toast.LENGTH_LONG).show();
            masterLoginCallBack.onFailed(new JSMasterErrorInfo(-100103,"登录失败"));
            return;
        }
        // The dialog is not cancelable, so it stays on screen until one of the two HTTP callbacks
        // dismisses it.
        final ProgressDialog dialog= showProgress("正在登陆..");
        // The openid and token are sent as username and password; the other entries describe the
        // device and the game to the server.
        Map<String,Object> parameters=new HashMap<>();
        parameters.put("username",qqOpenid);
        parameters.put("password",token);
        parameters.put("device_imei", DevicesUtil.getIMEI(context));
        parameters.put("platform", "android");
        parameters.put("device_os", DevicesUtil.getSysVersion());
        parameters.put("device_brand", DevicesUtil.getBrand());
        parameters.put("device_model", DevicesUtil.getPhoneModel());
        parameters.put("device_network", DevicesUtil.buildNetworkState(context));
        parameters.put("referer", "sdk_test");
        parameters.put("game_id", ConfigUtil.getAppgameAppId(context));

        JSMasterAsyTask.newInstance().doPost(JSMasterHttp.URL_TEST_LOGIN,parameters, new JSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try
                {
                    JSONObject obj=new JSONObject(response);
                    // Only the string "1" counts as success. getString throws JSONException when
                    // "code" is missing, and getJSONObject throws when "data" is missing; both end
                    // in the catch below as a -100103 failure.
                    if(obj.getString("code").equals("1")){

                        Log.e("tag", "模拟登录成功：" + response);

                        // The "data" object is passed on as JSON text, which getUserInfo
                        // URL-encodes into login_data.
                        getUserInfo(JSMasterSDK.getInstance().getChannelName(), obj.getJSONObject("data").toString(), masterLoginCallBack);
                    }else {
                        masterLoginCallBack.onFailed(new JSMasterErrorInfo(-100103,"登录失败"));
                    }

                }catch (JSONException e)
                {
                    Log.e("tag", "json解析失败："+ e.toString());
                    masterLoginCallBack.onFailed(new JSMasterErrorInfo(-100103,"登录失败"));
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                Log.e("tag", "模拟登录失败：");
                // A cancel reports -100101 rather than -100103, so the caller can tell a cancelled
                // request from a failed login.
                masterLoginCallBack.onFailed(new JSMasterErrorInfo(-100101,"登陆取消"));
            }
        });
    }
    /**
     * Second step: sends the first step's data to the verify URL. JsonParseUtil decides whether
     * the callback gets success or failure. JSMasterSDK.onGotUserInfo verifies a channel login
     * through it too.
     */
    public void getUserInfo(String channelName, String sdkUserInfoStr,
                            final JSMasterCallBack<JSMasterGotUserInfo> masterLoginCallBack)
    {
        // This is a new dialog; when called from login2AppGame, that method's dialog has already
        // been dismissed.
        final ProgressDialog dialog=showProgress("获取用户信息..");
        Map<String,Object> parameter=new HashMap<>();
        parameter.put("channel_code", channelName);
        try {
            // The JSON text is percent-encoded, so for example a space becomes "+". UTF-8 is a
            // charset every Java platform must support, so the catch below is not expected to run.
            parameter.put("login_data", URLEncoder.encode(sdkUserInfoStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        parameter.put("game_id", ConfigUtil.getAppgameAppId(context));
        parameter.put("referer_param", "");
        parameter.put("uuid", "");
        parameter.put("ad_param", "");
        parameter.put("device_imei", DevicesUtil.getIMEI(context));
        parameter.put("device_os", DevicesUtil.getSysVersion());
        parameter.put("device_network", DevicesUtil.buildNetworkState(context));
        parameter.put("device_model", DevicesUtil.getPhoneModel());
        new JSMasterAsyTask().doPost(JSMasterHttp.getUrlLoginVerify(), parameter, new JSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    // Any JSONException thrown while parsing becomes a -100103 failure in the
                    // catch below.
                    JsonParseUtil.parseLoginResponse(LoginUtil.this.context,response,masterLoginCallBack);
                }catch (JSONException e)
                {
                    Log.e("tag", e.toString());
                    dialog.dismiss();
                    masterLoginCallBack.onFailed(new JSMasterErrorInfo
                            (-100103,"登录失败"));
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                masterLoginCallBack.onFailed(new JSMasterErrorInfo
                        (-100103,"登录失败"));
            }
        });
    }
    private ProgressDialog showProgress(String msg)
    {
        // Built on the stored context and shown at once. Because it is not cancelable, Back cannot
        // hide it before the request ends.
        ProgressDialog dialog=new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
