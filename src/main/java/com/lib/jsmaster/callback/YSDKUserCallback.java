/*
 * Receives YSDK login, wakeup and relation notifications and turns login results into calls on the
 * stored user callback. A login success (flag 0) or autoLogin passes the login result to
 * getUserInfo, which packs the open ID, tokens and pf values into a map for
 * masterSDK.onGotUserInfo. On success it starts anti-addiction tracking, stores the returned
 * token, marks JSMasterSDK.isLogined and reports both the user info and a summary map. On failure
 * it logs out of YSDK and forwards the error. All state is static and is filled by the
 * constructor, so an instance must exist before any notification or autoLogin call, and each new
 * instance replaces the callbacks of the one before.
 */
package com.lib.jsmaster.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.utils.LogUtil;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.lib.jsmaster.utils.AccreditState;
import com.lib.jsmaster.utils.YSDKDataStat;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class YSDKUserCallback implements UserListener {
    private static Context mContext;
    /**
     * Receives every login outcome from this class, whether a forwarded YSDK failure code or the
     * result of the user-info request.
     */
    public static JSMasterCallBack<JSMasterGotUserInfo> userCallback; //用户回调
    private static JSMasterSDK masterSDK;
    /**
     * Set when a success notification starts a user-info request; cleared by that request's result
     * callbacks, or at once when a login already stands.
     */
    private static boolean logining = false;//防止用户多次点击回调获取用户信息
    /**
     * Receives the summary map of money, user name, times and pay count, only after a successful
     * user-info request.
     */
    private static JSMasterCallBack<Map<String, Object>> mapCallBack;

    /**
     * Holds the token from the user info returned by onGotUserInfo, not the YSDK access token sent
     * in the request; failures leave it unchanged.
     */
    public static String accessToken;

    /**
     * Assigns static fields, so constructing another instance redirects notifications handled by
     * any earlier listener to the new callbacks.
     */
    public YSDKUserCallback(Context context, JSMasterSDK ysdkMasterSDK, JSMasterCallBack<JSMasterGotUserInfo> callBack, JSMasterCallBack<Map<String, Object>> mapCallBack) {
        YSDKUserCallback.mapCallBack = mapCallBack;
        userCallback = callBack;
        masterSDK = ysdkMasterSDK;
        mContext = context;
    }

    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        LogUtil.e("demo libMaster", "SDK登录成功返回1：" + userLoginRet.toString());
        // Flag 0 is success. Each listed code is forwarded as a failure under the same code. Any
        // other value is reported as -100103.
        switch (userLoginRet.flag) {

            case 3100: //请重新登录
                userCallback.onFailed(new JSMasterErrorInfo(3100,"请重新登录"));
                Log.e("tag", "请重新登录");
                break;

            case 3105: //请重新登录
                userCallback.onFailed(new JSMasterErrorInfo(3105,"请重新登录"));
                Log.e("tag", "请重新登录2");
                break;
            case 3103: //您的账号没有进行实名认证，请完成实名认证后重试
                userCallback.onFailed(new JSMasterErrorInfo(3103,"您的账号没有进行实名认证，请完成实名认证后重试"));
                Log.e("tag", "您的账号没有进行实名认证，请完成实名认证后重试");
                break;
            case 3101: //账号未实名认证
                userCallback.onFailed(new JSMasterErrorInfo(3101,"你的账号未实名认证"));
                Log.e("tag", "你的账号未实名认证");
                break;
            case 2002: //微信取消授权
                userCallback.onFailed(new JSMasterErrorInfo(2002,"取消授权"));
                Log.e("tag", "取消授权");
                break;
            case 2003: //微信拒绝授权
                userCallback.onFailed(new JSMasterErrorInfo(2003,"拒绝授权"));
                Log.e("tag", "拒绝授权");
                break;
            case 2000: //微信未安装
                userCallback.onFailed(new JSMasterErrorInfo(2000,"未安装微信"));
                Log.e("tag", "未安装微信");
                break;
            case 2001: //微信版本太低
                userCallback.onFailed(new JSMasterErrorInfo(2001,"微信版本太低"));
                Log.e("tag", "微信版本太低");
                break;
            case 2004: //微信登录失败
                userCallback.onFailed(new JSMasterErrorInfo(2004,"微信登录失败"));
                Log.e("tag", "微信登录失败");
                break;

            case 1001: //QQ取消授权
                userCallback.onFailed(new JSMasterErrorInfo(1001,"取消授权"));
                Log.e("tag", "取消授权");
                break;
            case 1002: //QQ登录失败
                userCallback.onFailed(new JSMasterErrorInfo(1002,"QQ登录失败"));
                Log.e("tag", "QQ登录失败");
                break;
            case 1003: //QQ登录异常
                userCallback.onFailed(new JSMasterErrorInfo(1003,"QQ登录异常"));
                Log.e("tag", "QQ登录异常");
                break;
            case 1004: //QQ未安装
                userCallback.onFailed(new JSMasterErrorInfo(1004,"QQ未安装"));
                Log.e("tag", "QQ未安装");
                break;
            case 1005: //QQ版本太低
                userCallback.onFailed(new JSMasterErrorInfo(1005,"QQ版本太低"));
                Log.e("tag", "QQ版本太低");
                break;

            case 0: //登录成功
                // A second success notification that arrives while a request is pending is dropped
                // here, so the user callback gets one result per request.
                if (!logining) {
                    logining = true;
                    getUserInfo(userLoginRet);//获取用户信息
                }
                break;
            default:
                userCallback.onFailed(new JSMasterErrorInfo(-100103,"登录失败"));
                Log.e("tag", "登录其他失败原因"  );
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        LogUtil.e("tag", "OnWakeupNotify:" + "登录成功");
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        LogUtil.e("tag", "UserRelationRet:" + "登录成功");
        LogUtil.e("ysdk", "OnRelationNotify:qq的其他信息" );
    }

    /**
     * Unlike OnLoginNotify, this neither checks nor sets logining before starting the request.
     */
    public static void autoLogin( UserLoginRet userLoginRet) {
        getUserInfo( userLoginRet);
    }

    private static void getUserInfo(UserLoginRet userLoginRet ) {
        // No request is sent when a login already stands, so clearing logining here releases the
        // guard that OnLoginNotify set, which no callback would otherwise clear.
        if (JSMasterSDK.isLogined) {
            logining = false;
            return;
        }
        // 根据这个loginRet再去获取用户信息
        Map<String, String> usermap = new HashMap<>();
        usermap.put("openID", userLoginRet.open_id);
        usermap.put("accessToken", userLoginRet.getAccessToken());
        usermap.put("payToken", userLoginRet.getPayToken());
        usermap.put("pf", userLoginRet.pf);
        usermap.put("pfkey", userLoginRet.pf_key);
        // The map carries the YSDK open ID, access token, pay token, pf and pf key to the platform
        // request, with the current activity and channel name.
        masterSDK.onGotUserInfo(JSMasterSDK.getInstance().mActivity, JSMasterSDK.getInstance().getChannelName(), usermap, new JSMasterCallBack<JSMasterGotUserInfo>() {
            @Override
            public void onSuccess(JSMasterGotUserInfo jsMasterGotUserInfo) {
                YSDKApi.setAntiAddictGameStart();
                LogUtil.i("==========setAntiAddictGameStart==========");
                Log.e("tag", "登录成功注册时间：" + jsMasterGotUserInfo.getRegister_time());
                // 登录成功
                accessToken = jsMasterGotUserInfo.getToken();
                // getRegister returns an object that may be null; the null check avoids an
                // unboxing exception and treats null as not a new registration.
                if (null!=jsMasterGotUserInfo.getRegister() && jsMasterGotUserInfo.getRegister()==true) {
                    YSDKDataStat.logRegister(JSMasterSDK.getInstance().mActivity);
                }
                // The login flags are set before userCallback.onSuccess runs, so code reacting to
                // that success already sees a standing login.
                JSMasterSDK.isLogined = true;
                logining = false;
                // The channel UID is overwritten with the YSDK open ID before the info is handed
                // to the caller.
                jsMasterGotUserInfo.setChannelUid(userLoginRet.open_id);
                userCallback.onSuccess(jsMasterGotUserInfo);
                Map<String, Object> map = new HashMap<>();
                map.put("money", jsMasterGotUserInfo.getMoney());
                map.put("userName", jsMasterGotUserInfo.getUserName());
                //用户注册时间
                map.put("registerTime", jsMasterGotUserInfo.getRegister_time());
                //当前时间
                map.put("curTime", jsMasterGotUserInfo.getTimestamp());
                //充值次数
                map.put("pay_times", jsMasterGotUserInfo.getPay_times());
                mapCallBack.onSuccess(map);
            }
            @Override
            public void onFailed(JSMasterErrorInfo error) {
                LogUtil.e("tag", "登录失败");
                // Failure resets both flags and logs out of YSDK, so the next success notification
                // starts a fresh request.
                logining = false;
                JSMasterSDK.isLogined = false;
                YSDKApi.logout();
                userCallback.onFailed(error);
            }
        });
        // This runs as soon as onGotUserInfo returns, independent of whether its callback reports
        // success or failure.
        AccreditState.setChannel(JSMasterSDK.getInstance().mActivity, ePlatform.getEnum(userLoginRet.platform));
        LogUtil.e("tag", "授权登录成功");
    }

    private static void saveForCamera(Activity context, Bitmap bitmap, String fileName, String type) {
        // Files go under the DCIM/Camera folder of external storage, and the folder is created
        // when missing.
        String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File captureFile = new File(cameraPath);
        if (!captureFile.exists()) {
            captureFile.mkdirs();
        }
        File file = new File(cameraPath, fileName);
        if (!file.exists()) {
            try {
                // A failed createNewFile is only printed; the FileOutputStream below then creates
                // the file itself or throws.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 writes the bitmap as JPEG at the highest quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast asks the media scanner to index the new file so it shows up in the
        // gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
