package com.lib.jsmaster.utils;

/**
 * Holds a shared mutable flag and the QQ member gift endpoint that QQMembersUtil posts to.
 */
public final class Constant {

    public static boolean existBalance = false;


    /**
     * QQ会员礼包接口地址
     */
    public static final String URL_GET_QQMEMBER = "https://api.example/h5/api/combine_sdk/gift/qqvip.php?";

}
