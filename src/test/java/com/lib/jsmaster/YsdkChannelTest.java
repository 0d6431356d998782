/*
 * Runs JSMasterSDK the way a game does, through init, login and pay, with YSDKApi answering on
 * this machine and a GameServer that setUp starts for each test. The SDK's answers land in the two
 * Game.Answer fields handed to init: user takes the verified user or a login error, and extra
 * takes the map given after login. Tests also call the listeners YSDKApi keeps, to play login, pay
 * and anti-addiction notices directly. They then read what the channel did from YSDKApi's static
 * fields, the GDTAction log lines and Robolectric's shadows.
 */
package com.lib.jsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.lib.jsmaster.callback.YSDKAntiAddictCallback;
import com.lib.jsmaster.callback.YSDKBuglyCallback;
import com.lib.jsmaster.callback.YSDKPayCallback;
import com.lib.jsmaster.callback.YSDKUserCallback;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.lib.jsmaster.utils.AccreditState;
import com.lib.jsmaster.utils.ResourceUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** Login, pay, anti-addiction and crash info: JSMasterSDK as a game calls it, joined to YSDK (stand-in). */
@RunWith(RobolectricTestRunner.class)
public class YsdkChannelTest {
    private GameServer server;
    private Activity activity;
    /**
     * JUnit builds a new instance for each test method, so these start empty every time; init
     * gives them to JSMasterSDK for all later logins.
     */
    private Game.Answer<JSMasterGotUserInfo> user = new Game.Answer<>();
    private Game.Answer<Map<String, Object>> extra = new Game.Answer<>();

    @Before
    public void setUp() throws Exception {
        server = Game.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These are static and outlive a test, so each test starts logged out, with no prompt
        // showing and nothing reported.
        JSMasterSDK.isLogined = false;
        YSDKAntiAddictCallback.mAntiAddictExecuteState = false;
        YSDKApi.antiAddictExecuted = null;
        // Drops YSDKApi's kept login record, so getLoginRecord gives 0 until the next login.
        YSDKApi.logout();
        JSMasterSDK.getInstance().init(activity, user, extra);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void loginQQ() throws Exception {
        JSMasterSDK.getInstance().login(ePlatform.QQ);
        // A login ends either with the map in extra or with an error on user, so waiting on either
        // keeps a failed login from hanging the test.
        Game.await(() -> extra.done() || user.error != null);
    }

    private Game.Answer<Bundle> pay() throws Exception {
        Game.Answer<Bundle> paid = new Game.Answer<>();
        JSMasterSDK.getInstance().pay(Game.payInfo(user.value), paid);
        Game.await(paid::done);
        return paid;
    }

    private long gdtLogs(String action) {
        // GDTAction logs an action with params as the action, a space and the JSON, so one prefix
        // can match the action name and the start of its params.
        return ShadowLog.getLogsForTag("GDTAction").stream().filter(log -> log.msg.startsWith(action)).count();
    }

    @Test
    public void qqLoginGivesTheVerifiedUserThenTheMap() throws Exception {
        loginQQ();
        UserLoginRet record = new UserLoginRet();
        // getLoginRecord gives the record's platform, which is 1 for QQ. Its open_id must come
        // back as the user's channel uid, and the first login on a fresh server registers and logs
        // REGISTER once.
        assertEquals(1, YSDKApi.getLoginRecord(record));
        assertEquals(record.open_id, user.value.getChannelUid());
        assertTrue(JSMasterSDK.isLogined);
        assertEquals(user.value.getUserName(), extra.value.get("userName"));
        assertEquals("QQ", AccreditState.getChannel(activity));
        assertTrue(YSDKApi.antiAddictGameStarted);
        assertEquals(1, gdtLogs("REGISTER"));

        // A second notice for the same record while logged in; after it, a fresh login must still
        // reach the game with a new user.
        YSDKApi.userListener.OnLoginNotify(record);
        JSMasterSDK.isLogined = false;
        user.value = null;
        JSMasterSDK.getInstance().login(ePlatform.QQ);
        Game.await(() -> user.value != null);

        JSMasterSDK.isLogined = false;
        user.value = null;
        // autoLogin sends the same open id, which GameServer already registered, so register is
        // false and the REGISTER count stays at 1.
        YSDKUserCallback.autoLogin(record);
        Game.await(() -> user.value != null);
        assertFalse(user.value.getRegister());
        assertEquals(1, gdtLogs("REGISTER"));
    }

    @Test
    public void loginFailuresReachTheGameWithTheirCodes() throws Exception {
        // Each pair is the flag sent and the code the game must get: known failure flags pass
        // through unchanged, while an unknown one such as 9999 becomes -100103. There is no wait,
        // so these failures must reach the callback before OnLoginNotify returns.
        int[][] codes = {{3100, 3100}, {3105, 3105}, {1001, 1001}, {2002, 2002}, {9999, -100103}};
        for (int[] code : codes) {
            UserLoginRet ret = new UserLoginRet();
            ret.flag = code[0];
            YSDKApi.userListener.OnLoginNotify(ret);
            assertEquals(code[1], user.error.getErrorCode());
        }

        // A real WX login first, so that YSDKApi holds a login record when the empty notice
        // arrives.
        YSDKApi.login(ePlatform.WX);
        Game.await(extra::done);
        JSMasterSDK.isLogined = false;
        user.error = null;
        // An empty record has flag 0 but no open_id or tokens. Unlike the failure flags, it is
        // answered only after a wait, and it must leave YSDKApi's record cleared, which in YSDKApi
        // only logout does.
        YSDKApi.userListener.OnLoginNotify(new UserLoginRet());
        Game.await(() -> user.error != null);
        assertEquals(-100103, user.error.getErrorCode());
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
        assertFalse(JSMasterSDK.isLogined);
    }

    @Test
    public void payIsConfirmedByTheServerOnlyWhenPaid() throws Exception {
        loginQQ();
        // Without payNextRecharge, recharge answers payState 1, which must reach the game as
        // -100200.
        assertEquals(-100200, pay().error.getErrorCode());

        // Now recharge answers paid with the saved value, and the channel confirms it with
        // GameServer. The order id it gives back must match the SDK's gotPayInfo, and one PURCHASE
        // line is logged.
        YSDKApi.payNextRecharge();
        Game.Answer<Bundle> paid = pay();
        assertEquals(JSMasterSDK.getInstance().gotPayInfo.getOrderId(), paid.value.getString("key_order_id"));
        assertEquals(1, gdtLogs("PURCHASE {\"value\":420"));

        // With no login record, recharge answers ret 1 with flag 3100. For a pay this must become
        // -100103, whereas the same flag in a login notice passes through as 3100.
        YSDKApi.logout();
        assertEquals(-100103, pay().error.getErrorCode());
    }

    @Test
    public void payNoticesGiveTheirCodes() throws Exception {
        loginQQ();
        // This pay's answer is not checked; the notices below go straight to new YSDKPayCallback
        // objects.
        pay();
        // Rows are ret, flag, payState and the expected code. With ret 1 the flag decides: 4001
        // gives -100200, and 4002 or 5000 give -100201. With ret 0, payState 2 gives -100201. Each
        // row must answer before OnPayNotify returns.
        int[][] notices = {{1, 4001, 0, -100200}, {1, 4002, 0, -100201}, {1, 5000, 0, -100201}, {0, 0, 2, -100201}};
        for (int[] notice : notices) {
            Game.Answer<Bundle> paid = new Game.Answer<>();
            PayRet ret = new PayRet();
            ret.ret = notice[0];
            ret.flag = notice[1];
            ret.payState = notice[2];
            new YSDKPayCallback(activity, JSMasterSDK.getInstance(), Game.payInfo(user.value), paid).OnPayNotify(ret);
            assertEquals(notice[3], paid.error.getErrorCode());
        }
        Game.Answer<Bundle> unknown = new Game.Answer<>();
        PayRet ret = new PayRet();
        // payState -1 must leave the answer unfinished, with neither a value nor an error.
        ret.payState = -1;
        new YSDKPayCallback(activity, JSMasterSDK.getInstance(), Game.payInfo(user.value), unknown).OnPayNotify(ret);
        assertFalse(unknown.done());
    }

    @Test
    public void antiAddictionShowsOnePromptAtATimeAndModalLogsOut() throws Exception {
        loginQQ();
        AntiAddictRet refused = new AntiAddictRet();
        refused.ret = 1;
        refused.type = 1;
        // A notice with ret 1 must show nothing and report nothing.
        YSDKApi.antiAddictListener.onTimeLimitNotify(refused);
        assertNull(YSDKApi.antiAddictExecuted);

        AntiAddictRet dialog = new AntiAddictRet();
        dialog.type = 1;
        dialog.modal = 1;
        dialog.content = "今日游戏时间已用完";
        // Type 1 with modal 1 must show an AlertDialog with the content and report that notice as
        // executed.
        YSDKApi.antiAddictListener.onTimeLimitNotify(dialog);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日游戏时间已用完", shadowOf(shown).getMessage());
        assertSame(dialog, YSDKApi.antiAddictExecuted);

        AntiAddictRet web = new AntiAddictRet();
        web.type = 3;
        web.url = "https://example.com/notice";
        // While the dialog is open, a second notice is dropped, so the executed notice is still
        // the dialog.
        YSDKApi.antiAddictListener.onLoginLimitNotify(web);
        assertSame(dialog, YSDKApi.antiAddictExecuted);

        // The positive button, once the main looper has run, must log the user out: -1000103 on
        // user, isLogined false and YSDKApi's record cleared.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1000103, user.error.getErrorCode());
        assertFalse(JSMasterSDK.isLogined);
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));

        // With the dialog gone, the same web notice now runs as a PopupWindow whose WebView loads
        // its url. Closing the popup must clear mAntiAddictExecuteState, so a later notice may
        // show.
        YSDKApi.antiAddictListener.onLoginLimitNotify(web);
        assertSame(web, YSDKApi.antiAddictExecuted);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView webView = popup.getContentView().findViewById(ResourceUtil.getId(activity, "pop_window_webview"));
        assertEquals(web.url, shadowOf(webView).getLastLoadedUrl());
        popup.getContentView().findViewById(ResourceUtil.getId(activity, "pop_window_close")).performClick();
        assertFalse(popup.isShowing());
        assertFalse(YSDKAntiAddictCallback.mAntiAddictExecuteState);
    }

    @Test
    public void buglyListenerIsRegisteredAndAnswers() {
        // init must have set this listener, and it answers no message and empty data.
        assertTrue(YSDKApi.buglyListener instanceof YSDKBuglyCallback);
        assertNull(YSDKApi.buglyListener.OnCrashExtMessageNotify());
        assertEquals(0, YSDKApi.buglyListener.OnCrashExtDataNotify().length);
    }
}
