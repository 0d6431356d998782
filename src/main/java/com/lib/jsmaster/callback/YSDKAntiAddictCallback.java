/*
 * Acts on YSDK anti-addiction notices for login and play-time limits by showing either a blocking
 * alert dialog or a web page in a popup, chosen by the notice type. Both listener methods drop any
 * notice whose ret is nonzero and pass the rest to executeInstruction. The static flag
 * mAntiAddictExecuteState lets only one prompt show at a time: it is set when a prompt opens and
 * cleared when the user dismisses it. The context and switch callback are static and are replaced
 * by each new instance, so prompts use the one built last.
 */
package com.lib.jsmaster.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.lib.jsmaster.utils.ResourceUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public class YSDKAntiAddictCallback implements AntiAddictListener {
	/**
	 * Static, so the latest constructor call decides which context every later dialog or popup is
	 * built on.
	 */
	private static Context mContext;
	public static JSMasterCallBack<JSMasterGotUserInfo> switchCallBack;
	/**
	 * True while a dialog or web popup is on screen; notices that arrive meanwhile are dropped,
	 * not queued.
	 */
	public static boolean mAntiAddictExecuteState = false;

	public YSDKAntiAddictCallback(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
		switchCallBack = callBack;
		mContext = context;
	}

	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
		// A nonzero ret means nothing is shown or reported for this notice.
		if (ret.ret != 0) {
			return;
		}
		// Every rule family breaks without action, so all of them reach executeInstruction alike.
		switch (ret.ruleFamily) {
			// 全时长未成年宵禁规则
			case "xg_alltime_noplaytime":
				break;

			// 学生工作日禁玩提醒规则
			case "xg_work_tip":
				break;

			// 学生工作日禁玩拦截规则
			case "xg_work_noplay":
				break;

			// 学生节假日禁玩提醒规则
			case "xg_holiday_tip":
				break;

			// 学生节假日禁玩拦截规则
			case "xg_holiday_noplay":
				break;

			// 游客规则
			case "xg_guset":
				break;
		}
		executeInstruction(ret);
	}

	/**
	 * Handled exactly like login-limit notices.
	 */
	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		if (ret.ret != 0) {
			return;
		}
		switch (ret.ruleFamily) {
			// 全时长未成年宵禁规则
			case "xg_alltime_noplaytime":
				break;

			// 学生工作日禁玩提醒规则
			case "xg_work_tip":
				break;

			// 学生工作日禁玩拦截规则
			case "xg_work_noplay":
				break;

			// 学生节假日禁玩提醒规则
			case "xg_holiday_tip":
				break;

			// 学生节假日禁玩拦截规则
			case "xg_holiday_noplay":
				break;

			// 游客规则
			case "xg_guset":
				break;
		}
		executeInstruction(ret);
	}

	/**
	 * 游戏根据防沉迷给予的指令，执行游戏的防沉迷逻辑
	 *
	 * @param antiAddictRet 防沉迷通知参数
	 */
	public static void executeInstruction(final AntiAddictRet antiAddictRet) {
		// Copied into a final local so the click listeners can read it after this method returns.
		final int modal = antiAddictRet.modal;
		// Types 1 and 2 share the dialog path, type 3 shows a web page, and any other type does
		// nothing.
		switch (antiAddictRet.type) {
			// 对话框提示
			case 1:
			case 2:
				// Checked and set before building the dialog so a second notice cannot stack
				// another one on top.
				if(!mAntiAddictExecuteState) {
					mAntiAddictExecuteState = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(antiAddictRet.title);
					builder.setMessage(antiAddictRet.content);
					builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// 强制用户下线；
							if (modal == 1) {
								// With modal 1 the user is forced offline: the SDK login flag is
								// cleared, YSDK logs out, and the switch callback, if set,
								// receives error -1000103.
								JSMasterSDK.isLogined = false;
								YSDKApi.logout();
								if (switchCallBack != null) {
									switchCallBack.onFailed(
											new JSMasterErrorInfo(-1000103,
													"用户失效"));
									Log.e("tag", "强制用户下线");
								}
							}
							// Cleared only on this click, so no other prompt can appear until this
							// one is dismissed.
							changeExecuteState(false);
						}
					});
					// Not cancelable, so the dialog can only close through the button handler that
					// clears the guard flag.
					builder.setCancelable(false);
					builder.show();
					// Execution is reported to YSDK right after showing, stamped with the current
					// time in milliseconds.
					YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
				}
				break;

			// 网页弹窗
			case 3:
				if(!mAntiAddictExecuteState) {
					mAntiAddictExecuteState = true;
					// Layout and view ids are looked up by name at runtime through ResourceUtil.
					View popwindowView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "pop_window_web_layout"), null);
					WebView webView = popwindowView.findViewById(ResourceUtil.getId(mContext, "pop_window_webview"));
					Button closeBtn = popwindowView.findViewById(ResourceUtil.getId(mContext, "pop_window_close"));

					WebSettings webSettings = webView.getSettings();
					webSettings.setJavaScriptEnabled(true);

					webView.setWebViewClient(new WebViewClient());

					webView.loadUrl(antiAddictRet.url);

					// Fixed size of 1000 by 1000 pixels.
					final PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
					popupWindow.setTouchable(true);
					// Outside touches do not close the popup, so only the close button ends it and
					// clears the guard.
					popupWindow.setOutsideTouchable(false);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());

					closeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same forced-offline steps as the dialog path when modal is 1.
							if (modal == 1) {
								// 强制用户下线；
								JSMasterSDK.isLogined = false;
								YSDKApi.logout();
								if (switchCallBack != null) {
									switchCallBack.onFailed(
											new JSMasterErrorInfo(-1000103,
													"用户失效"));
									Log.e("tag", "强制用户下线");
								}
							}
							popupWindow.dismiss();
							changeExecuteState(false);
						}
					});

					popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);
					YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Called only from the click handlers, to release the one-prompt guard.
	 */
	private static void changeExecuteState(boolean newState) {
		mAntiAddictExecuteState = newState;
	}


}
