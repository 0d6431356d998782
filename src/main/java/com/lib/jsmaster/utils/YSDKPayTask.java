/*
 * Confirms a YSDK payment by posting the order parameters to the pay URL and polling until the
 * server answers with code "1", answers "1018", or the retry limit is reached. Retries run on a
 * Handler after the delay from getTime, and each one reuses the same parameters and callback.
 * requestCount and the single progress dialog stay on the instance across attempts. requestCount
 * is never reset, so one instance covers one payment's attempts. Dismissing the dialog calls
 * doCancel on the current HTTP task.
 */
package com.lib.jsmaster.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterHttpCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.http.JSMasterAsyTask;
import com.jsgame.master.http.JSMasterHttp;
import com.jsgame.master.utils.DialogUtil;
import com.jsgame.master.utils.LogUtil;
import com.lib.jsmaster.sdk.JSMasterSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKPayTask {

    /**
     * Replaced by the constructor argument; it also picks the retry delay in getTime.
     */
    private int maxCount = 5;
    /**
     * Counts the retries already scheduled. With maxCount 5, the server is asked up to 6 times:
     * the first request plus 5 retries.
     */
    private int requestCount = 0; // 当前请求的次数
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so
     * retries run on that thread.
     */
    private Handler handler = new Handler();
    private Context context;
    private JSMasterAsyTask task;
    private ProgressDialog progressDialog;

    private YSDKPayTask(Context context, int count) {
        this.context = context;
        this.maxCount = count;
    }

    public static YSDKPayTask newInstance(Context context, int count) {
        return new YSDKPayTask(context, count);
    }

    public void doRequest(final boolean needLoading, final Map<String, Object> parameter, final JSMasterCallBack<Bundle> callBack) {
        if (needLoading) {
            // One dialog per instance: retries call doRequest again, and this null check stops
            // them from opening another dialog.
            if (progressDialog == null) {
                progressDialog = DialogUtil.showProgress(context, "正在确认支付..", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //对话框关闭时取消请求
                        doCancel();
                    }
                });
            }
        }

        // A new task is made for each attempt, and task always points to the latest one, so
        // doCancel affects only the request in flight.
        task = JSMasterAsyTask.newInstance();

        task.doPost(JSMasterHttp.URL_YSDK_PAY, parameter, new JSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("确认支付结果:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws JSONException when "code" is missing; the catch treats that
                    // as a failed payment and does not retry.
                    if (json.getString("code").equals("1")) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Bundle bundle = new Bundle();
                        // The success bundle carries JSMasterSDK.ysdkExt under "key_order_id", not
                        // a value taken from this response.
                        bundle.putString("key_order_id", JSMasterSDK.ysdkExt);
                        callBack.onSuccess(bundle);
                    } else if (json.has("code") && json.getString("code").equals("1018")) {
                        // 用户失效
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Code "1018" ends polling at once with -1000103 and makes no retry.
                        callBack.onFailed(new JSMasterErrorInfo(-1000103, "用户失效"));
                    } else {
                        // Any other code is treated as "not confirmed yet". With maxCount 5 and a
                        // server that keeps returning another code, five retries run 2 s apart,
                        // and then the callback gets -100201.
                        if (requestCount < maxCount) {
                            LogUtil.e("tag", "次数:" + requestCount);
                            requestCount++;
                            // The delayed run calls doRequest with the same arguments, so the
                            // dialog is reused and a new task is created.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    doRequest(needLoading, parameter, callBack);
                                }
                            }, getTime());
                            LogUtil.e("tag", "间隔:" + getTime());
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            callBack.onFailed(new JSMasterErrorInfo(-100201, "支付失败"));
                        }
                    }
                } catch (JSONException e) {
                    // json解析出错视为支付出错
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    callBack.onFailed(new JSMasterErrorInfo(-100201, "支付失败"));
                }
            }

            @Override
            public void onCancel() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A cancelled request fails at once with no retry, unlike an unconfirmed code.
                callBack.onFailed(new JSMasterErrorInfo(-100201, "支付失败"));
            }
        });
    }

    /**
     * Returns whatever task.cancel reports, or false before any request has been made.
     */
    public boolean doCancel() {
        if (task != null) {
            return task.cancel(true);
        } else {
            return false;
        }
    }

    /**
     * Sets the delay between polls: 2000 ms when maxCount is below 7 and 15000 ms at 7 or above.
     * For example, count 5 gives five retries 2 s apart, and count 8 gives eight retries 15 s
     * apart.
     */
    private long getTime() {
        long timeValue = 2000;
        if (maxCount >= 7) {
            timeValue = 15 * 1000;
        }
        return timeValue;
    }
}
