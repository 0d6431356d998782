/*
 * Runnable walk-through of the game flow against GameServer: init the singleton SDK with recording
 * callbacks, log in on QQ, then pay 6 yuan and print the order. Each step waits on the main looper
 * with Game.await, and a failed login ends the run early.
 */
package com.lib.jsmaster;

import android.app.Activity;
import android.os.Bundle;

import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.tencent.ysdk.framework.common.ePlatform;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The example: a game that starts the channel, logs in on QQ and pays once, printing each result.
 * Run it with mvn -B -q test -Dtest=GameExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void loginOnQQAndPayOnce() throws Exception {
        GameServer server = Game.startServer();
        System.out.println("== game server at " + server.address());
        // setup takes the activity through create, start and resume, so YSDK gets a live activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Game.Answer<JSMasterGotUserInfo> user = new Game.Answer<>();
        Game.Answer<Map<String, Object>> extra = new Game.Answer<>();
        JSMasterSDK.getInstance().init(game, user, extra);

        JSMasterSDK.getInstance().login(ePlatform.QQ);
        // The map callback marks the end of a successful login. user.value is read after it, so a
        // success is expected to have set both.
        Game.await(() -> extra.done() || user.error != null);
        if (user.error != null) {
            System.out.println("== login failed: " + describe(user.error));
            return;
        }
        System.out.println("== login: user " + user.value.getUserName() + ", channel uid " + user.value.getChannelUid()
                + ", new " + user.value.getRegister() + "; extra " + extra.value);

        JSMasterCpPayInfo payInfo = new JSMasterCpPayInfo();
        payInfo.setCpUserInfo(user.value);
        payInfo.setAmount("6");
        payInfo.setProductName("60元宝");
        payInfo.setZoneId("1");
        payInfo.setRatio(10);
        Game.Answer<Bundle> paid = new Game.Answer<>();
        // Goes to the server's create-order address first and then to YSDK recharge; paid counts
        // as done on either outcome.
        JSMasterSDK.getInstance().pay(payInfo, paid);
        Game.await(paid::done);
        // A successful pay Bundle carries key_order_id, the order number that the pay task
        // returns.
        System.out.println("== pay: " + (paid.value != null ? "paid, order " + paid.value.getString("key_order_id")
                : "not paid, " + describe(paid.error)));
        server.stop();
    }

    private static String describe(JSMasterErrorInfo error) {
        return error.getErrorCode() + " " + error.getErrorMsg();
    }
}
