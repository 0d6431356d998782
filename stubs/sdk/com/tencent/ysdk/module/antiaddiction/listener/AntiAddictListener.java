// Stand-in for the YSDK (Tencent login, payment and anti-addiction SDK), which no registry serves:
// only what this channel calls, run on this machine.
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet ret);

    void onTimeLimitNotify(AntiAddictRet ret);
}
