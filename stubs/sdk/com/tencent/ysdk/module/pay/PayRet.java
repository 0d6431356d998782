// Stand-in for the YSDK (Tencent login, payment and anti-addiction SDK), which no registry serves:
// only what this channel calls, run on this machine.
package com.tencent.ysdk.module.pay;

/**
 * A recharge's result: with ret 0, payState says paid (0), cancelled (1), failed (2) or unknown
 * (-1); otherwise flag says why.
 */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public String realSaveNum = "";
    public int payChannel;
    public int provideState;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
                + ", extendInfo=" + extendInfo + "}";
    }
}
