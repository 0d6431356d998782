/*
 * Process-wide singleton that the game drives in order. init stores the activity and registers the
 * YSDK user, anti-addiction and Bugly listeners; login hands off to YSDK; pay asks the server for
 * an order and then calls YSDK recharge. Login results come back through YSDKUserCallback, which
 * gets this instance and both game callbacks, with onGotUserInfo as the server-verify step it can
 * call. Order data is kept in gotPayInfo and the static ysdkExt so the pay callback can read it
 * after recharge.
 */
package com.lib.jsmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.pay.JSMasterGotPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.lib.jsmaster.callback.YSDKAntiAddictCallback;
import com.lib.jsmaster.callback.YSDKBuglyCallback;
import com.lib.jsmaster.callback.YSDKPayCallback;
import com.lib.jsmaster.callback.YSDKUserCallback;
import com.lib.jsmaster.entity.CSPayChannel;
import com.lib.jsmaster.http.CSGotPayOrderTask;
import com.lib.jsmaster.utils.LoginUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;

import java.util.Map;

/**
 * The YSDK channel as the game calls it: init, login, pay.
 */
public class JSMasterSDK {
    public static boolean isLogined = false;
    /**
     * The current order's number: YSDKPayCallback sends it as out_trade_no, YSDKPayTask returns it
     * as key_order_id.
     */
    public static String ysdkExt;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static JSMasterSDK instance;

    /**
     * Set by init and used by pay, so init must come first.
     */
    public Activity mActivity;
    public JSMasterGotPayInfo gotPayInfo;

    public static JSMasterSDK getInstance() {
        if (instance == null) {
            instance = new JSMasterSDK();
        }
        return instance;
    }

    /**
     * Sent as the channel name in order requests and in track logs.
     */
    public String getChannelName() {
        return "ysdk";
    }

    /**
     * Registers the YSDK listeners; userCallBack also hears an anti-addiction logout.
     */
    public void init(Activity activity, JSMasterCallBack<JSMasterGotUserInfo> userCallBack,
                     JSMasterCallBack<Map<String, Object>> mapCallBack) {
        mActivity = activity;
        YSDKApi.setUserListener(new YSDKUserCallback(activity, this, userCallBack, mapCallBack));
        YSDKApi.setAntiAddictListener(new YSDKAntiAddictCallback(activity, userCallBack));
        YSDKApi.setBuglyListener(new YSDKBuglyCallback());
    }

    public void login(ePlatform platform) {
        YSDKApi.login(platform);
    }

    /**
     * Creates the order on the server, then pays it through YSDK.
     */
    public void pay(final JSMasterCpPayInfo payInfo, final JSMasterCallBack<Bundle> payCallBack) {
        // CSPayChannel turns the game's request and this channel's name into the create-order
        // form; the task posts it and answers on the callback below.
        CSGotPayOrderTask.newInstance(mActivity).doRequest(new CSPayChannel(mActivity, getChannelName(), payInfo, null),
                new JSMasterCallBack<JSMasterGotPayInfo>() {
                    @Override
                    public void onSuccess(JSMasterGotPayInfo info) {
                        // Saved before recharge so that YSDKPayCallback, which is given this
                        // instance, can read the order.
                        gotPayInfo = info;
                        ysdkExt = info.getExt();
                        // Pays the amount the server returned rather than payInfo's own, together
                        // with the ext that names the order.
                        YSDKApi.recharge(payInfo.getZoneId(), info.getAmount(), ysdkExt,
                                new YSDKPayCallback(mActivity, JSMasterSDK.this, payInfo, payCallBack));
                    }

                    @Override
                    public void onFailed(JSMasterErrorInfo errorInfo) {
                        // A failed order creation never reaches YSDK; the game gets the same error
                        // unchanged.
                        payCallBack.onFailed(errorInfo);
                    }
                });
    }

    /**
     * The server's verify step for the channel's login data.
     */
    public void onGotUserInfo(Context context, String channelName, Map<String, String> loginData,
                              JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        // loginData becomes JSON object text, so a map of openid=a gives {"openid":"a"}, and
        // LoginUtil verifies it with the server.
        new LoginUtil(context).getUserInfo(channelName, new JSONObject(loginData).toString(), callBack);
    }
}
