/*
 * Holds the details of one order: order id, openid, zone id, role name, amount and a ratio. Every
 * field has a setter, and every field except openid has a getter. The two type constants label a
 * normal payment and one that tops up store currency.
 */
package com.lib.jsmaster.entity;

public class YYBPayInfo {

    public final static String TYPE_NORMAL = "normal";//普通支付
    public final static String TYPE_REPLENISH = "replenish";//补购物币金额支付

    private String appgame_order_id;
    private String openid;
    private String zoneid;
    private String roleName;
    private String amount;
    /**
     * An int that starts at 0 until setRatio is called, unlike the other fields, which start null.
     */
    private int ratio = 0;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppgame_order_id() {
        return appgame_order_id;
    }

    public void setAppgame_order_id(String appgame_order_id) {
        this.appgame_order_id = appgame_order_id;
    }


    /**
     * There is no matching getter, so once set, openid can be read back only through toString.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }


    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }


    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * Fields that were never set print as the text null, and ratio prints as 0.
     */
    @Override
    public String toString() {
        return "YYBPayInfo{" +
                "appgame_order_id='" + appgame_order_id + '\'' +
                ", openid='" + openid + '\'' +
                ", zoneid='" + zoneid + '\'' +
                ", roleName='" + roleName + '\'' +
                ", amount='" + amount + '\'' +
                ", ratio=" + ratio +
                '}';
    }
}
