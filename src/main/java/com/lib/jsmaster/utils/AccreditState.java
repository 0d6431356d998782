/*
 * Persists YSDK login data in two private SharedPreferences files: "ysdkchannel" holds the last
 * platform as text, and "ysdkuser" holds the fields of a UserLoginRet so they can be read back
 * later as a YsdkUserInfo. setChannel and saveUserInfo write with commit, so the values are on
 * disk when they return. getChannel and getUserInfo read with defaults, so calling them before any
 * save gives empty strings and platform 0.
 */
package com.lib.jsmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jsgame.master.utils.LogUtil;
import com.lib.jsmaster.entity.YsdkUserInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class AccreditState {

    /**
     * Overwritten by each getUserInfo call, so it only holds a copy of the last read and is not
     * updated by saves.
     */
    private static YsdkUserInfo userInfo;

    public static String getChannel(Context context) {
        SharedPreferences sf = context.getSharedPreferences("ysdkchannel", Context.MODE_PRIVATE);
        return sf.getString("platform", "");
    }
    public static void setChannel(Context context, ePlatform platform){
        SharedPreferences sf = context.getSharedPreferences("ysdkchannel", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sf.edit();
        // platform+"" stores the enum's string form; getChannel returns this text, not an ePlatform.
        et.putString("platform", platform+"");
        LogUtil.e("tag", platform+"");
        et.commit();
    }

    public static YsdkUserInfo getUserInfo(Context context){
        SharedPreferences sf = context.getSharedPreferences("ysdkuser", Context.MODE_PRIVATE);
        userInfo = new YsdkUserInfo();
        // saveUsertoSF stores platform as text and it is parsed back here; a missing entry gives
        // "0", and a stored value that is not an integer throws NumberFormatException.
        userInfo.platform = Integer.valueOf(sf.getString("platform","0"));
        userInfo.open_id = sf.getString("openid","");
        userInfo.msg = sf.getString("msg","");
        userInfo.pf = sf.getString("pf","");
        userInfo.pf_key = sf.getString("pf_key","");
        userInfo.setAccessToken(sf.getString("accessToken",""));
        userInfo.setPayToken(sf.getString("payToken",""));

        return userInfo;
    }

    public static void saveUserInfo(Context context, UserLoginRet userInfo){
        saveUsertoSF(context, userInfo);
    }
    /**
     * The keys written here must match those read in getUserInfo; note that open_id is stored
     * under "openid".
     */
    private static void saveUsertoSF(Context context,UserLoginRet userInfo){
        SharedPreferences sf = context.getSharedPreferences("ysdkuser", Context.MODE_PRIVATE);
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
