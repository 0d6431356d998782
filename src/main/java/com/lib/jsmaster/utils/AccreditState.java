package com.lib.jsmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jsgame.master.utils.LogUtil;
import com.lib.jsmaster.entity.YsdkUserInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Keeps the YSDK channel and login data in two SharedPreferences files, "ysdkchannel" and
 * "ysdkuser".
 */
public class AccreditState {

    private static YsdkUserInfo userLoginRet;

    /**
     * Returns the string form of the last saved ePlatform, or an empty string if none was saved.
     */
    public static String getChannel(Context context) {
        SharedPreferences sf = context.getSharedPreferences("ysdkchannel", 0);
        String platform = sf.getString("platform", "");
        return platform;
    }
    public static void setChannel(Context context, ePlatform flag){
        SharedPreferences sf = context.getSharedPreferences("ysdkchannel",0);
        SharedPreferences.Editor et = sf.edit();
        // flag+"" stores the enum's string form; getChannel returns this text, not an ePlatform.
        et.putString("platform", flag+"");
        LogUtil.e("tag", flag+"");
        // commit() writes synchronously, so getChannel sees the value at once.
        et.commit();
    }

    public static YsdkUserInfo getUserInfo(Context context){
        SharedPreferences sf = context.getSharedPreferences("ysdkuser", 0);
        userLoginRet = new YsdkUserInfo();
        // platform is stored as a decimal string and parsed back here; with nothing saved this
        // gives 0.
        userLoginRet.platform = Integer.valueOf(sf.getString("platform","0"));
        userLoginRet.open_id = sf.getString("openid","");
        userLoginRet.msg = sf.getString("msg","");
        userLoginRet.pf = sf.getString("pf","");
        userLoginRet.pf_key = sf.getString("pf_key","");
        userLoginRet.setAccessToken(sf.getString("accessToken",""));
        userLoginRet.setPayToken(sf.getString("payToken",""));

        return userLoginRet;
    }

    public static void saveUserInfo(Context context, UserLoginRet userInfo){
        saveUsertoSF(context, userInfo);
    }
    /**
     * Keys must match those read in getUserInfo.
     */
    private static void saveUsertoSF(Context context,UserLoginRet userInfo){
        SharedPreferences sf = context.getSharedPreferences("ysdkuser",0);
        SharedPreferences.Editor et = sf.edit();
        et.putString("platform", userInfo.platform+"");
        et.putString("accessToken", userInfo.getAccessToken());
        et.putString("payToken", userInfo.getPayToken());
        et.putString("openid", userInfo.open_id);
        et.putString("msg", userInfo.msg);
        et.putString("pf", userInfo.pf);
        et.putString("pf_key", userInfo.pf_key);
        et.commit();
    }
}
