/*
 * Turns YSDK payment results into outcomes on the game SDK callback. Every notice is first
 * uploaded as a tracking record through submitMsg. A successful payment is then confirmed with the
 * server through YSDKPayTask, using the order map from build, and only the server's reply reaches
 * the caller. Cancellations, failures and expired logins map to error codes, while an unknown
 * result is only logged.
 */
package com.lib.jsmaster.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.JSMasterLogTrackInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.utils.ConfigUtil;
import com.jsgame.master.utils.LogUtil;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.lib.jsmaster.utils.YSDKDataStat;
import com.lib.jsmaster.utils.YSDKPayTask;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ysdk支付回调
 */
public class YSDKPayCallback implements PayListener {

    /**
     * Gets one result per notice, except when payState is -1 or any value outside 0 to 2, which
     * leaves it uncalled.
     */
    private JSMasterCallBack<Bundle> paycallback;
    private JSMasterSDK masterSDK;
    private Context mContext;
    private JSMasterCpPayInfo payInfo;
    /**
     * Read once at construction and used only for the open_id in tracking records; build reads a
     * fresh record.
     */
    private UserLoginRet loginRet;


    public YSDKPayCallback(Context context, JSMasterSDK masterSDK, JSMasterCpPayInfo masterCpPayInfo,
                           JSMasterCallBack<Bundle> callBack) {
        paycallback = callBack;
        this.masterSDK = masterSDK;
        mContext = context;
        payInfo = masterCpPayInfo;
        loginRet = new UserLoginRet();
        // Fills loginRet in place; the returned platform value is ignored here.
        YSDKApi.getLoginRecord(loginRet);
    }

    @Override
    public void OnPayNotify(PayRet payRet) {
        // Uploaded before any branching; flag -5 marks it as an OnPayNotify record.
        submitMsg(payRet, -5);
        if (payRet.ret == 0) {
            Log.e("tag","ret==0");
            // A payState not listed below leaves the caller's callback uncalled.
            switch (payRet.payState) {
                // 支付成功
                case 0:
                    LogUtil.e("mengwan libMaster", "用户支付成功，支付金额" + payRet.realSaveNum + ";使用渠道：" + payRet.payChannel
                            + ";发货状态：" + payRet.provideState + ";业务类型：" + payRet.extendInfo + ";建议查询余额："
                            + payRet.toString());
                    // YSDK success is not final: the order goes to the server as task type 7, and
                    // the caller hears only the server's reply.
                    YSDKPayTask.newInstance(mContext,7).doRequest(true,
                            build(payRet), new JSMasterCallBack<Bundle>() {
                                // Pay stats are recorded before the caller is told of success.
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    //ysdk  支付数据统计
                                    YSDKDataStat.pay(mContext, payInfo.getAmount(),
                                            payInfo.getProductName());
                                    paycallback.onSuccess(bundle);
                                }

                                @Override
                                public void onFailed(JSMasterErrorInfo masterErrorInfo) {
                                    // Error -1000103 also shows a re-login toast, posted through
                                    // runOnUiThread so it shows on the UI thread; this happens
                                    // only when the context is an Activity.
                                    if (masterErrorInfo.getErrorCode() == -1000103 && mContext instanceof Activity){
                                        ((Activity)mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext,"扣款失败，请重新登录",Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                    paycallback.onFailed(masterErrorInfo);
                                }
                            });
                    break;
                // 用户取消
                case 1:
                    LogUtil.e("tag", "用户取消支付：" + payRet.toString());
                    paycallback.onFailed(new JSMasterErrorInfo(-100200, "支付取消"));
                    break;
                // 支付异常
                case 2:
                    LogUtil.e("tag", "支付异常" + payRet.toString());
                    paycallback.onFailed(new JSMasterErrorInfo(-100201, "支付失败"));
                    break;
                // 支付结果未知
                case -1:
                    LogUtil.e("tag", "用户支付结果未知，建议查询余额：" + payRet.toString());
                    // No callback is made for an unknown result.
                    break;
            }
        } else {
            Log.e("tag","ret!=0");
            // With a nonzero ret, flag picks the error, and every branch, default included, fails
            // the caller's callback.
            switch (payRet.flag) {
                // 登录态过期
                case 3100:
                    LogUtil.e("tag", "登录态过期，请重新登录：" + payRet.toString());
                    // Logs out of YSDK before failing with -100103, so the next attempt needs a
                    // fresh login.
                    YSDKApi.logout();
                    paycallback.onFailed(new JSMasterErrorInfo(-100103, "请重新登陆"));
                    break;
                case 4001:
                    LogUtil.e("tag", "用户取消支付：" + payRet.toString());
                    paycallback.onFailed(new JSMasterErrorInfo(-100200, "支付取消"));
                    break;
                case 4002:
                    LogUtil.e("tag", "支付失败，参数错误:" + payRet.toString());
                    paycallback.onFailed(new JSMasterErrorInfo(-100201, "支付失败"));
                    break;
                default:
                    LogUtil.e("tag", "支付异常" + payRet.toString());
                    paycallback.onFailed(new JSMasterErrorInfo(-100201, "支付失败"));
                    break;
            }
        }
    }

    /**
     * Login credentials go into a nested map that is JSON- and URL-encoded as extra_params.
     * openkey is the pay token on QQ and the access token on WX. Any other
     * platform sends no openkey.
     */
    public Map<String, Object> build(PayRet payRet) {
        Map<String, Object> paymap = new HashMap<String, Object>();
        // A fresh login record is read here, not the one cached at construction.
        UserLoginRet ret = new UserLoginRet();
        int platform = YSDKApi.getLoginRecord(ret);
        if (platform == ePlatform.QQ.val()) {
            paymap.put("openkey", ret.getPayToken());
        } else if (platform == ePlatform.WX.val()) {
            paymap.put("openkey", ret.getAccessToken());
        }
        // open_id, pf and pf_key are added on every platform, even when no openkey was set.
        paymap.put("openID", ret.open_id);
        paymap.put("pf", ret.pf);
        paymap.put("pfkey", ret.pf_key);
        paymap.put("zoneid", payInfo.getZoneId());
        paymap.put("ratio", payInfo.getRatio());

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", ConfigUtil.getAppgameAppId(mContext));
        // Read from the static JSMasterSDK.ysdkExt when the result arrives, so it reflects
        // whatever order was stored there last.
        map.put("out_trade_no", JSMasterSDK.ysdkExt);//当前订单号
        map.put("amount", payInfo.getAmount());
        map.put("user_id", payInfo.getCpUserInfo().getUserName());
        map.put("extra_params", getJsonToken(paymap));
        // Taken from the static token held by YSDKUserCallback.
        map.put("access_token", YSDKUserCallback.accessToken);
        return map;
    }

    /**
     * Copies the map into a JSON object, skipping any value JSONObject rejects, then URL-encodes
     * the text as UTF-8; for example {"zoneid":"1"} becomes %7B%22zoneid%22%3A%221%22%7D.
     */
    private String getJsonToken(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            try {
                jsonObject.put(key, map.get(key));
            } catch (JSONException e) {
            }
        }
        String data = jsonObject.toString();
        // 数据中含有登录凭证，只记录字段名
        LogUtil.e("pay check data-json keys:" + map.keySet());
        try {
            // If encoding throws, the plain JSON string is returned instead.
            data = URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Values are joined with "" so a null becomes the text "null" instead of dropping the key.
     * Flag -5 gives type OnPayNotify; any other flag gives type inserdb with issucc set to that
     * flag.
     */
    private void submitMsg(PayRet payRet, long flag) {
        JSONObject uploadJsonObject = new JSONObject();
        try {
            uploadJsonObject.put("ret", payRet.ret + "");
            uploadJsonObject.put("payState", payRet.payState + "");
            uploadJsonObject.put("open_id", loginRet.open_id + "");//这是用的客户端登录的openid
            // The order id comes from masterSDK.gotPayInfo, not from payInfo.
            uploadJsonObject.put("orderid", masterSDK.gotPayInfo.getOrderId() + "");
            uploadJsonObject.put("amount", payInfo.getAmount() + "");
            uploadJsonObject.put("username", payInfo.getCpUserInfo().getUserName() + "");
            uploadJsonObject.put("payRet", payRet.toString() + "");

            if (flag != -5) {

                uploadJsonObject.put("type", "inserdb");
                uploadJsonObject.put("issucc", flag);
            } else {
                uploadJsonObject.put("type", "OnPayNotify");
            }
        } catch (JSONException e) {
            //上报异常
            JSMasterLogTrackInfo.getInstance(mContext, masterSDK,
                    "unknownCrash",
                    e.toString(), null).commitmsg();
        }
        // Sent even after a JSONException, carrying only the fields put before the failure; in
        // that case the exception was already uploaded as a separate record.
        JSMasterLogTrackInfo.getInstance(mContext, masterSDK,
                "unknownCrash",
                uploadJsonObject.toString(), null).commitmsg();
    }
}
