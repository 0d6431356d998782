/*
 * Forwards app events (register, app start, add to cart, purchase) to GDTAction while reporting is
 * on. init makes the decision: with both "dmpAppID" and "dmpAppkey" present in the config it
 * initialises GDTAction and keeps OPEN true; otherwise it sets OPEN to false, and every later log
 * call does nothing. Because OPEN starts as true, log calls made before init still reach
 * GDTAction.
 */
package com.lib.jsmaster.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jsgame.master.entity.JSMasterSDKConfigInfo;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKDataStat {

    /**
     * Public and static, so any caller can switch reporting. Once init has set it to false, a
     * later init skips all its work because of the check at its top.
     */
    public static boolean OPEN = true;

    /**
     * 广点通的初始化
     */
    public static void init(Context context, JSMasterSDKConfigInfo sdkConfig) {

        if (OPEN) {
            String appid = sdkConfig.getSdkConfigMap().get("dmpAppID");
            String appkey = sdkConfig.getSdkConfigMap().get("dmpAppkey");

            // Starts false and becomes true only when either value is null or empty.
            boolean keyMissing = false; // 屏蔽 GDT
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
                keyMissing = true;
            }

            if (keyMissing) {
                Log.e("stat", "init  null");
                OPEN = false;
            } else {
                Log.e("stat", "init not null");
                OPEN = true;
                GDTAction.init(context, appid, appkey);
                System.out.println("GDT init success");
            }
        }
    }

    public static void logRegister(Context context) {
        if (OPEN) {
            Log.e("stat", "register");
            GDTAction.logAction("REGISTER");
        }
    }

    /***
     *  支付数据
     * @param context
     * @param price   支付金额（元）
     * @param payName 商品名称
     */
    public static void pay(Context context, String price, String payName) {
        if (OPEN) {
            Log.e("stat", "pay");
            // Only JSONException is caught, so a price that Double.parseDouble rejects, such as
            // "abc", throws NumberFormatException out of pay.
            try {
                JSONObject jsonObj = new JSONObject();
                // price is in yuan, whole or decimal. "6" gives 600 fen and 420.0 reported.
                int totalPrice = (int) Math.round(Double.parseDouble(price) * 100); // 元换算分
				double realPrice = (totalPrice * 0.7); // 按 70% 上报

                jsonObj.put("value", realPrice);
                jsonObj.put("name", payName);
                GDTAction.logAction("PURCHASE", jsonObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void logStartApp(Context context) {
        if (OPEN) {
            Log.e("stat", "onResume");
            GDTAction.logAction("START_APP");
        }
    }

    public static void logAddToCart() {
        if (OPEN) {
            Log.e("stat", "logAddToCart");
            GDTAction.logAction("ADD_TO_CART");
        }
    }
}
