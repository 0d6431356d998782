/*
 * Plain holder that the game fills before JSMasterSDK.pay. zoneId goes to YSDK recharge, and the
 * whole object goes to CSPayChannel for the order request.
 */
package com.jsgame.master.entity.pay;

import com.jsgame.master.entity.user.JSMasterGotUserInfo;

/**
 * The game's pay request. amount is whole yuan; cpUserInfo is the user that login gave the game.
 */
public class JSMasterCpPayInfo {
    private String amount;
    private String productName;
    private String zoneId;
    /**
     * Units per yuan, as the tests use it: amount 6 with ratio 10 buys 60元宝; an unset ratio stays
     * 0.
     */
    private int ratio;
    /**
     * Optional; it stays null unless the game sets it.
     */
    private String extraData;
    /**
     * Comes from login, so pay must follow a successful login.
     */
    private JSMasterGotUserInfo cpUserInfo;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public JSMasterGotUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(JSMasterGotUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }
}
