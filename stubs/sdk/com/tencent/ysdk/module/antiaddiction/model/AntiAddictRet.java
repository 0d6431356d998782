// Stand-in for the YSDK (Tencent login, payment and anti-addiction SDK), which no registry serves:
// only what this channel calls, run on this machine.
package com.tencent.ysdk.module.antiaddiction.model;

/**
 * An anti-addiction notice: type 1 or 2 a dialog, 3 a web page at url; modal 1 ends the login.
 */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
