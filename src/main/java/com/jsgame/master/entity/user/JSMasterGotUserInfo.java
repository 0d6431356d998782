/*
 * Plain holder of a verified login. JsonParseUtil.parseLoginResponse sets every field from the
 * answer's data object except channelUid, which stays null until the channel sets it. The game
 * later passes the object back inside JSMasterCpPayInfo for payment.
 */
package com.jsgame.master.entity.user;

/**
 * The user the server verified, as JsonParseUtil reads it; the channel sets channelUid.
 */
public class JSMasterGotUserInfo {
    private String token;
    private String userName;
    /**
     * Boxed, so it is null until parsed; parseLoginResponse always sets it from data's register
     * boolean.
     */
    private Boolean register;
    /**
     * This and the fields below are kept as the strings read, with no parsing of times or money.
     */
    private String register_time;
    private String timestamp;
    private String money;
    private String pay_times;
    private String channelUid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Boolean getRegister() {
        return register;
    }

    public void setRegister(Boolean register) {
        this.register = register;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPay_times() {
        return pay_times;
    }

    public void setPay_times(String pay_times) {
        this.pay_times = pay_times;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }
}
