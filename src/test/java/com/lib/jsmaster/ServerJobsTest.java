/*
 * Checks the channel's own server requests (test login, pay order, QQ member gift and YSDK pay
 * confirm), made through LoginUtil, CSGotPayOrderTask, QQMembersUtil and YSDKPayTask against a
 * GameServer that setUp starts for each test and tearDown stops. Each request gets a Game.Answer,
 * and Game.await holds the test until that answer is done or another sign shows, such as a toast.
 * GameServer only knows the users it verified and the orders it created itself, so a test that
 * needs either makes it first with testLogin and order. Several tests stop the server or drop the
 * network midway to reach the failure codes.
 */
package com.lib.jsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.pay.JSMasterGotPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.http.JSMasterHttp;
import com.lib.jsmaster.entity.CSPayChannel;
import com.lib.jsmaster.http.CSGotPayOrderTask;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.lib.jsmaster.utils.CSWebviewActivity;
import com.lib.jsmaster.utils.Constant;
import com.lib.jsmaster.utils.LoginUtil;
import com.lib.jsmaster.utils.QQMembersUtil;
import com.lib.jsmaster.utils.YSDKPayTask;
import com.lib.jsmaster.weiget.ToastDialog;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Pay orders, test login, the QQ member gift and the pay confirm, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private GameServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Game.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the whole test login for one open id and gives the verified user. GameServer's verify
     * makes the first login of an open id a registration and issues a new token on every login.
     */
    private JSMasterGotUserInfo testLogin(String openid) throws Exception {
        Game.Answer<JSMasterGotUserInfo> login = new Game.Answer<>();
        new LoginUtil(activity).login2AppGame(openid, "token", login);
        Game.await(login::done);
        return login.value;
    }

    /**
     * Starts a ysdk pay order and gives the answer unchecked, since some failures end in a toast
     * rather than a finished answer; the caller reads value or error itself.
     */
    private Game.Answer<JSMasterGotPayInfo> order(JSMasterCpPayInfo payInfo) throws Exception {
        Game.Answer<JSMasterGotPayInfo> order = new Game.Answer<>();
        CSGotPayOrderTask.newInstance(activity).doRequest(new CSPayChannel(activity, "ysdk", payInfo, null), order);
        // The toast half of this condition works only if no older toast is left over, which is why
        // the test below resets ShadowToast before calling this again.
        Game.await(() -> order.done() || ShadowToast.getTextOfLatestToast() != null);
        return order;
    }

    @Test
    public void testLoginGivesTheVerifiedUserAndRegistersItOnce() throws Exception {
        // GameServer.verify registers an open id only on its first verify and gives a fresh UUID
        // token every time. So on a fresh server openid1 becomes js10001 (0 users + 10001) with
        // register true, and the second login keeps that name but gets a new token.
        JSMasterGotUserInfo first = testLogin("openid1");
        JSMasterGotUserInfo again = testLogin("openid1");
        assertTrue(first.getRegister());
        assertFalse(again.getRegister());
        assertEquals(first.getUserName(), again.getUserName());
        assertNotEquals(first.getToken(), again.getToken());
    }

    @Test
    public void testLoginFailuresReachTheCallbackOrAToast() throws Exception {
        Game.Answer<JSMasterGotUserInfo> refused = new Game.Answer<>();
        new LoginUtil(activity).login2AppGame("openid1", "", refused);
        Game.await(refused::done);
        assertEquals(-100103, refused.error.getErrorCode());

        Game.Answer<JSMasterGotUserInfo> verify = new Game.Answer<>();
        // An empty map carries no openID for GameServer.verify to match, and its answer, code 0
        // with 登录数据无效, must reach both the callback and a toast.
        JSMasterSDK.getInstance().onGotUserInfo(activity, "ysdk", new HashMap<String, String>(), verify);
        Game.await(verify::done);
        assertEquals(-100103, verify.error.getErrorCode());
        assertEquals("登录数据无效", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request cannot connect, which must end in a different code,
        // -100101, from the server's own refusals.
        server.stop();
        Game.Answer<JSMasterGotUserInfo> cancelled = new Game.Answer<>();
        new LoginUtil(activity).login2AppGame("openid1", "token", cancelled);
        Game.await(cancelled::done);
        assertEquals(-100101, cancelled.error.getErrorCode());

        // Dropping the active network takes the offline path. Its toast and error are checked
        // without any wait, so the offline failure must arrive before login2AppGame returns.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Game.Answer<JSMasterGotUserInfo> offline = new Game.Answer<>();
        new LoginUtil(activity).login2AppGame("openid1", "token", offline);
        assertEquals("没有网络,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(-100103, offline.error.getErrorCode());
    }

    @Test
    public void createOrderGivesOrderIdMoneyAndExtOrFails() throws Exception {
        // GameServer.order builds order_id from JS, the current milliseconds and a running count
        // (the first order of a test ends in 1). It echoes the form's amount as money and repeats
        // the order id as ext, so id and ext must match.
        Game.Answer<JSMasterGotPayInfo> order = order(Game.payInfo(testLogin("openid1")));
        assertTrue(order.value.getOrderId().startsWith("JS"));
        assertEquals("6", order.value.getAmount());
        assertEquals(order.value.getOrderId(), order.value.getExt());

        // No verified user is named nobody, so GameServer.order answers 用户不存在, expected both as
        // -100204 and as a toast.
        JSMasterGotUserInfo stranger = new JSMasterGotUserInfo();
        stranger.setUserName("nobody");
        Game.Answer<JSMasterGotPayInfo> unknown = order(Game.payInfo(stranger));
        assertEquals(-100204, unknown.error.getErrorCode());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        // Without this reset, order()'s wait would end at once on the old toast, before the
        // stopped server's failure arrives.
        ShadowToast.reset();
        server.stop();
        assertEquals(-100000, order(Game.payInfo(stranger)).error.getErrorCode());

        // Offline, the task must toast before doRequest returns, and doCancel is then expected to
        // give false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CSGotPayOrderTask offline = CSGotPayOrderTask.newInstance(activity);
        offline.doRequest(new CSPayChannel(activity, "ysdk", Game.payInfo(stranger), null), new Game.Answer<>());
        assertEquals("没有网络,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.doCancel());
    }

    @Test
    public void code301ShowsTheToastDialogAndMarksTheBalance() throws Exception {
        // Port 0 lets the system pick a free port, read back below with getAddress; a backlog of 0
        // takes the system default.
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same code 301 answer, so whichever request the channel makes meets
        // it.
        own.createContext("/", exchange -> {
            byte[] body = "{\"code\":301,\"msg\":\"余额不足\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        own.start();
        System.setProperty(JSMasterHttp.SERVER_SETTING, "http://127.0.0.1:" + own.getAddress().getPort());
        // Cleared first, so the assertTrue below proves that the 301 answer set it rather than an
        // earlier test.
        Constant.existBalance = false;
        try {
            JSMasterGotUserInfo user = new JSMasterGotUserInfo();
            user.setUserName("js10001");
            Game.Answer<JSMasterGotPayInfo> order = new Game.Answer<>();
            CSGotPayOrderTask.newInstance(activity).doRequest(new CSPayChannel(activity, "ysdk", Game.payInfo(user), null), order);
            // Waits on the dialog, not on the answer, because the ToastDialog is what code 301
            // brings up; the -100204 error is checked afterwards.
            Game.await(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
            assertTrue(Constant.existBalance);
            assertEquals(-100204, order.error.getErrorCode());
        } finally {
            // In finally, so a failed assertion still frees the port.
            own.stop(0);
        }
    }

    @Test
    public void qqMemberGiftOpensTheAnsweredPage() throws Exception {
        // GameServer's qqvip answer is the gift page's address, built from the request's Host
        // header with role and openid URL-encoded. The channel must open an activity with that
        // exact address as its url extra.
        QQMembersUtil.sendQQRequest(activity, "s1", "role1", "openid1", "key");
        // Peek, not get, so the intent is still queued for getNextStartedActivity on the next
        // line.
        Game.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = server.address() + "/h5/api/combine_sdk/gift/page?role=role1&openid=openid1";
        assertEquals(url, intent.getStringExtra("url"));

        // Starting CSWebviewActivity with that same intent checks that it loads the url extra into
        // the WebView it places first under the content view.
        CSWebviewActivity page = Robolectric.buildActivity(CSWebviewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void payConfirmSucceedsForACreatedOrderOnly() throws Exception {
        JSMasterGotUserInfo user = testLogin("openid1");
        // A real order, whose ext is its order id, so the confirm below names an order GameServer
        // knows for this user.
        JSMasterSDK.ysdkExt = order(Game.payInfo(user)).value.getExt();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("out_trade_no", JSMasterSDK.ysdkExt);
        parameter.put("user_id", user.getUserName());
        parameter.put("access_token", user.getToken());
        Game.Answer<Bundle> paid = new Game.Answer<>();
        // GameServer.confirm marks the order paid only once, adding its amount to money and one to
        // pay_times. For this order of 6, money becomes 6.0 and pay_times 1, and a repeat confirm
        // changes nothing. The order id must come back under key_order_id.
        YSDKPayTask.newInstance(activity, 5).doRequest(true, parameter, paid);
        Game.await(paid::done);
        assertEquals(JSMasterSDK.ysdkExt, paid.value.getString("key_order_id"));

        // GameServer answers code 1018 for a token it never issued, and this must end as -1000103.
        parameter.put("access_token", "unknown");
        Game.Answer<Bundle> expired = new Game.Answer<>();
        YSDKPayTask.newInstance(activity, 5).doRequest(true, parameter, expired);
        Game.await(expired::done);
        assertEquals(-1000103, expired.error.getErrorCode());

        parameter.put("access_token", user.getToken());
        // GameServer made no order JS0, so confirm answers code 0 on every try. ShadowLog is
        // cleared so the count below sees only this request's lines.
        parameter.put("out_trade_no", "JS0");
        ShadowLog.clear();
        Game.Answer<Bundle> unknown = new Game.Answer<>();
        YSDKPayTask.newInstance(activity, 5).doRequest(true, parameter, unknown);
        // Each check moves the main looper's clock on by two seconds, so work the task has posted
        // for later gets to run.
        Game.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return unknown.done();
        });
        assertEquals(-100201, unknown.error.getErrorCode());
        // The 5 passed to newInstance must show as exactly five 次数: lines under the tag "tag"
        // before the error.
        assertEquals(5, ShadowLog.getLogsForTag("tag").stream().filter(log -> log.msg.startsWith("次数:")).count());

        // With the server stopped, this wait does not advance the looper, yet the task must still
        // end with the same -100201.
        server.stop();
        Game.Answer<Bundle> unanswered = new Game.Answer<>();
        YSDKPayTask.newInstance(activity, 5).doRequest(true, parameter, unanswered);
        Game.await(unanswered::done);
        assertEquals(-100201, unanswered.error.getErrorCode());
    }
}
