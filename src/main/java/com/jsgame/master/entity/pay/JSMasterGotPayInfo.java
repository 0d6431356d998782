/*
 * Filled from the server's create-order answer. JSMasterSDK.pay keeps it in gotPayInfo and passes
 * amount and ext on to YSDK recharge.
 */
package com.jsgame.master.entity.pay;

/**
 * The order the server created: its id, its money and the ext the channel pays with.
 */
public class JSMasterGotPayInfo {
    private String orderId;
    private String amount;
    /**
     * Also copied to the static JSMasterSDK.ysdkExt, where the pay callback reads it.
     */
    private String ext;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
