/*
 * Posts the game id, server, role and QQ openid/openkey to the QQ member gift endpoint, then opens
 * CSWebviewActivity with the whole response body as its "url" extra. A cancelled request does
 * nothing, so no page is shown and nothing is reported.
 */
package com.lib.jsmaster.utils;

import android.content.Context;
import android.content.Intent;

import com.jsgame.master.callback.JSMasterHttpCallBack;
import com.jsgame.master.http.JSMasterAsyTask;
import com.jsgame.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

public class QQMembersUtil {

	public static void sendQQRequest(final Context context, String sid, String roleId, String openId, String openKey) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gid", ConfigUtil.getAppgameAppId(context));
		params.put("sid", sid);
		params.put("role", roleId);
		params.put("openid", openId);
		params.put("openkey", openKey);

		JSMasterAsyTask.newInstance().doPost(Constant.URL_GET_QQMEMBER, params, new JSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				// Starts the page with the Context captured from sendQQRequest.
				Intent intent = new Intent(context, CSWebviewActivity.class);
				intent.putExtra("url", response);
				context.startActivity(intent);
			}

			@Override
			public void onCancel() {

			}
		});
	}
}
