/*
 * Creates a pay order on the server. doRequest asks the pay channel for its parameter map and
 * hands it to pay. pay checks the network, shows a progress dialog and posts the map to the pay
 * URL. The JSON reply is turned into either onSuccess with the order id, amount and ext, or
 * onFailed. The reply code also sets or clears the shared Constant.existBalance flag. The task
 * field links pay to doCancel, so that dismissing the dialog cancels the request.
 */
package com.lib.jsmaster.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterHttpCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterGotPayInfo;
import com.jsgame.master.entity.pay.JSMasterPayChannel;
import com.jsgame.master.http.JSMasterAsyTask;
import com.jsgame.master.http.JSMasterHttp;
import com.jsgame.master.utils.DialogUtil;
import com.jsgame.master.utils.LogUtil;
import com.jsgame.master.utils.NetworkUtil;
import com.lib.jsmaster.utils.Constant;
import com.lib.jsmaster.weiget.ToastDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSGotPayOrderTask {
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Set only once pay has passed the network check. doCancel reads it.
	 */
	private JSMasterAsyTask task;
	

	public static CSGotPayOrderTask newInstance(Context context) {
		return new CSGotPayOrderTask(context);
	}

	private CSGotPayOrderTask(Context context) {
		this.context = context;
	}

	public void doRequest(JSMasterPayChannel payChannel,
			JSMasterCallBack<JSMasterGotPayInfo> callBack) {
		Map<String, Object> map = payChannel.build();
		LogUtil.i("准备生成订单号");
		pay(map, callBack);
	}

	private void pay(final Map<String, Object> map,
			final JSMasterCallBack<JSMasterGotPayInfo> callBack) {

		// When offline this returns after a toast and a failure, and task stays null.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG)
					.show();
			if (callBack != null) {
				callBack.onFailed(new JSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
			}
			return;
		}

		// Dismissing this dialog calls doCancel. If the request is cancelled, the onCancel path
		// below reports failure.
		progressDialog = DialogUtil.showProgress(context, "正在生成订单..",
				new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						doCancel();
					}
				});

		task = JSMasterAsyTask.newInstance();
		task.doPost(JSMasterHttp.getUrlPay(), map, new JSMasterHttpCallBack() {
			@Override
			public void onResponse(String result) {
				DialogUtil.dismiss(progressDialog);
				LogUtil.d("生成订单响应");
				// With a null callback the reply is not parsed at all, so Constant.existBalance
				// keeps its old value.
				if (callBack != null) {
					JSMasterGotPayInfo gotPayInfo = new JSMasterGotPayInfo();
					try {
						JSONObject jsonObj = new JSONObject(result);
						switch (jsonObj.getInt("code")) {
						case 1:		// 成功
							Constant.existBalance = false;
							// If data lacks order_id or money, getString throws. The catch below
							// then reports -100000, even though the server answered.
							gotPayInfo.setOrderId(jsonObj.getJSONObject("data").getString("order_id"));
							gotPayInfo.setAmount(jsonObj.getJSONObject("data").getString("money"));
							// When ext is absent, gotPayInfo keeps its default. When ext is JSON
							// null, it becomes an empty string.
							if(jsonObj.getJSONObject("data").has("ext")){
								if(!jsonObj.getJSONObject("data").isNull("ext")) {
									gotPayInfo.setExt(jsonObj.getJSONObject("data").getString("ext"));
								}else {
									gotPayInfo.setExt("");
								}
							}
							LogUtil.d("生成订单成功！@！@！");
							callBack.onSuccess(gotPayInfo);
							break;
						// Every code other than 1 fails with -100204.
						case 201: // 下单失败
							Constant.existBalance = false;
							toast(jsonObj.getString("msg"));
							callBack.onFailed(new JSMasterErrorInfo(-100204, jsonObj.getString("msg")));
							break;
						case 301:
							// Only 301 sets existBalance to true, and codes 1 and 201 clear it.
							Constant.existBalance = true;
							new ToastDialog(context, jsonObj.getString("msg")).show();
							callBack.onFailed(new JSMasterErrorInfo(-100204, jsonObj.getString("msg")));
							break;
						// optString gives an empty message instead of throwing when msg is
						// missing. No toast is shown and existBalance is left as it was.
						case 302:
							callBack.onFailed(new JSMasterErrorInfo(-100204, jsonObj.optString("msg")));
							break;
						// Like the default branch, but listed on its own. The flag is also left
						// unchanged here.
						case 303:
							toast(jsonObj.getString("msg"));
							callBack.onFailed(new JSMasterErrorInfo(-100204, jsonObj.getString("msg")));
							break;
						default:
							toast(jsonObj.getString("msg"));
							callBack.onFailed(new JSMasterErrorInfo(
								-100204,
								jsonObj.getString("msg")));
						}
					} catch (JSONException e) {
						toast("生成订单失败");
						callBack.onFailed(new JSMasterErrorInfo(
								-100000, "网络异常，请检查网络连接"));
					}
				}
			}
			@Override
			public void onCancel() {
				DialogUtil.dismiss(progressDialog);
				if (callBack != null) {
					callBack.onFailed(new JSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
				}
			}
		});
	}

	/**
	 * Returns false when no task has been created. Otherwise it returns whatever task.cancel(true)
	 * reports.
	 */
	public boolean doCancel() {
		if (task != null) {
			return task.cancel(true);
		}
		return false;
	}
	
	private void toast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
