/*
 * Shared test helpers: starting GameServer and sending every HOST address to it through the server
 * system property, building a pay request, recording a callback's outcome, and running the main
 * looper until a condition holds. Answers from JSMasterAsyTask arrive on the main thread, so tests
 * must pump it with await rather than only sleep.
 */
package com.lib.jsmaster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.http.JSMasterHttp;

import gameserver.GameServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the tests share: the server stand-in, a pay request, a recording callback, waiting for the main thread. */
public class Game {

    /** Starts the server stand-in and points the channel at it. */
    static GameServer startServer() throws IOException {
        GameServer server = GameServer.start(0);
        // address() is the base that replaces HOST in JSMasterAsyTask.doPost, so every later
        // request goes to this server.
        System.setProperty(JSMasterHttp.SERVER_SETTING, server.address());
        return server;
    }

    /** Runs the main thread until done, for 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test once 10 000 ms pass with done still false.
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            // idle runs what was posted to the main thread, such as onPostExecute, and the sleep
            // gives the background request time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The game's pay request: 6 yuan for 60元宝. */
    static JSMasterCpPayInfo payInfo(JSMasterGotUserInfo user) {
        JSMasterCpPayInfo payInfo = new JSMasterCpPayInfo();
        payInfo.setCpUserInfo(user);
        payInfo.setAmount("6");
        payInfo.setProductName("60元宝");
        payInfo.setZoneId("1");
        // A ratio of 10 at 6 yuan matches the 60元宝 product name.
        payInfo.setRatio(10);
        return payInfo;
    }

    /**
     * Keeps only the last outcome; the test thread reads its fields after await.
     */
    static class Answer<T> implements JSMasterCallBack<T> {
        T value;
        JSMasterErrorInfo error;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailed(JSMasterErrorInfo errorInfo) {
            error = errorInfo;
        }

        boolean done() {
            // Done after either callback; a success with a null value does not count.
            return value != null || error != null;
        }
    }
}
