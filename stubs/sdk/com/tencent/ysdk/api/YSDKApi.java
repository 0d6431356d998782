// Stand-in for the YSDK (Tencent login, payment and anti-addiction SDK), which no registry serves:
// only what this channel calls, run on this machine.
package com.tencent.ysdk.api;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Login makes a login record on this machine for the platform asked (the same open_id for a
 * platform, new tokens each time) and hands it to the user listener. Recharge answers that the
 * user did not pay, unless a test has called payNextRecharge; with no login it answers that the
 * login expired. The listeners and the anti-addiction calls are kept where a test can see them.
 */
public class YSDKApi {
    private static final String DEVICE = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private static UserLoginRet record;
    private static boolean payNext;

    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static BuglyListener buglyListener;
    public static boolean antiAddictGameStarted;
    public static AntiAddictRet antiAddictExecuted;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    /**
     * Makes up the record and calls OnLoginNotify at once, on the caller's thread. YSDK's own
     * login goes through QQ or WeChat authorization and notifies later.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.open_id = platform.name() + DEVICE;
        ret.pf = "ysdk_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        record = ret;
        userListener.OnLoginNotify(ret);
    }

    /**
     * Copies the kept login record into ret; gives its platform, or 0 with no login.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            return 0;
        }
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        return record.platform;
    }

    public static void logout() {
        record = null;
    }

    /** A test's own call: the next recharge is paid. */
    public static void payNextRecharge() {
        payNext = true;
    }

    /**
     * Answers at once, with no pay screen, and ignores zoneId. YSDK's own recharge opens its
     * payment UI and notifies once the user is done.
     */
    public static void recharge(String zoneId, String saveValue, String ysdkExt, PayListener listener) {
        PayRet ret = new PayRet();
        ret.extendInfo = ysdkExt;
        if (record == null) {
            ret.ret = 1;
            ret.flag = 3100;
        } else if (payNext) {
            ret.payState = 0;
            ret.realSaveNum = saveValue;
        } else {
            ret.payState = 1;
        }
        payNext = false;
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    /**
     * Ignores time and only keeps the notice for tests to read; YSDK's own call reports the
     * executed notice.
     */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        antiAddictExecuted = ret;
    }
}
