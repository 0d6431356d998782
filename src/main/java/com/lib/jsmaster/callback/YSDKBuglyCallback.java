/*
 * Hooks into YSDK crash reporting: logs each crash notice, adds no extra message, and attaches
 * empty extra data.
 */
package com.lib.jsmaster.callback;

import com.jsgame.master.utils.LogUtil;
import com.tencent.ysdk.module.bugly.BuglyListener;

public class YSDKBuglyCallback implements BuglyListener {	
	@Override
	public String OnCrashExtMessageNotify() {
		LogUtil.e("ysdk", "发生异常信息");
		
		return null;
	}
	@Override
	public byte[] OnCrashExtDataNotify() {
		return new byte[0];
	}
}
