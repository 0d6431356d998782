/*
 * Address constants for the server API, all built on HOST; the two getters build the same kind of
 * address on each call.
 */
package com.jsgame.master.http;

/**
 * The game server's addresses. Every address under HOST, Constant.URL_GET_QQMEMBER too, goes to
 * the server that the system property SERVER_SETTING names instead, when it is set (see
 * JSMasterAsyTask.doPost).
 */
public class JSMasterHttp {
    public static final String HOST = "https://api.example";
    /** e.g. -Djsmaster.server=http://127.0.0.1:8088 */
    public static final String SERVER_SETTING = "jsmaster.server";

    /**
     * These concatenations are fixed when the class loads, so redirection happens only by prefix
     * in JSMasterAsyTask.doPost and never by changing these values.
     */
    public static final String URL_TEST_LOGIN = HOST + "/h5/api/combine_sdk/user/test_login.php";
    public static final String URL_YSDK_PAY = HOST + "/h5/api/combine_sdk/pay/ysdk_pay.php";
    public static final String URL_LOG_TRACK = HOST + "/h5/api/combine_sdk/log/track.php";

    public static String getUrlPay() {
        return HOST + "/h5/api/combine_sdk/pay/order.php";
    }

    public static String getUrlLoginVerify() {
        return HOST + "/h5/api/combine_sdk/user/login_verify.php";
    }
}
