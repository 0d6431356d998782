package com.lib.jsmaster.entity;

/**
 * Keeps the access and pay tokens behind getters and setters. The platform, openid, pf, pf_key and
 * msg values are public fields that callers read and write directly.
 */
public class YsdkUserInfo {
    private String accessToken;
    private String payToken;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String msg;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }


}
