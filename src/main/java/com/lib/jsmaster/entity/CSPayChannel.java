/*
 * Turns a pay request into the parameter map for the create-order call. The constructor copies the
 * game id from the app config, and the user name, amount, zone id and extra data from the pay
 * info. build() then puts those copies under fixed request keys.
 */
package com.lib.jsmaster.entity;

import android.content.Context;

import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.pay.JSMasterPayChannel;
import com.jsgame.master.utils.ConfigUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CSPayChannel implements Serializable, JSMasterPayChannel{
	private static final long serialVersionUID = 1L;
	private Context context;
	private String referer = "";
	private String gameId = "";
	private String userName = "";
	private String amount = "";
	private String gameServerId = "";
	private String extraData = "";
	private String money;
	private JSMasterCpPayInfo masterPayInfo;
	private Map<String, Object> map;
	/**
	 * Every value is read here, so a later setMasterPayInfo does not change what build returns. A
	 * pay info whose getCpUserInfo() returns null makes this throw NullPointerException.
	 */
	public CSPayChannel(Context context,String referer,JSMasterCpPayInfo masterPayInfo,Map<String, Object> map ) {
		this.context = context;
		this.map = map;
		this.masterPayInfo = masterPayInfo;
		this.referer = referer;
		this.gameId = ConfigUtil.getAppgameAppId(context);
		this.userName = masterPayInfo.getCpUserInfo().getUserName();
		this.amount = masterPayInfo.getAmount();
		this.gameServerId = masterPayInfo.getZoneId();
		this.extraData = masterPayInfo.getExtraData();
		this.money = masterPayInfo.getAmount();
		
	}
	
	@Override
	public Map<String, Object> build() {
		// This local map hides the field of the same name, so the output comes only from the
		// copied fields. Each call returns a new HashMap, so a caller may change it without
		// affecting later calls.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cp", referer);
		map.put("game_id", gameId);
		map.put("username", userName);
		map.put("amount", amount);
		map.put("_server", gameServerId);
		map.put("extra_info", extraData);
		map.put("checksum", money);
		return map;
	}

	public JSMasterCpPayInfo getMasterPayInfo() {
		return masterPayInfo;
	}

	public void setMasterPayInfo(JSMasterCpPayInfo masterPayInfo) {
		this.masterPayInfo = masterPayInfo;
	}
	
}
