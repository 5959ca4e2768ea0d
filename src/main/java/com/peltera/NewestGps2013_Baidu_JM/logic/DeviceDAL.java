/*
 * Makes the GetDeviceList web call once per getDeviceData and keeps the raw reply in resultStr,
 * which returnState then interprets. getDeviceData must run first, since returnState reads
 * resultStr, resolveData and globalvariablesp, which only getDeviceData sets. Saving happens
 * inside returnState, not in getDeviceData, so a caller that never asks for the state stores
 * nothing.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

/**
 * Fetches the device list of a user (loginType 0) or of the logged-in device (loginType 1). With
 * isSave, a reply with state 0 is kept in globalvariable under DeviceListString, where the screens
 * read it with ResolveData.returnDeviceList.
 */
public class DeviceDAL {
	private ResolveData resolveData;
	private String resultStr;
	private boolean isSave;
	private SharedPreferences globalvariablesp;

	/**
	 * Resets resolveData and the save flag on every call, so one instance can be reused for
	 * another fetch.
	 */
	public void getDeviceData(Context context, int id, int loginType, boolean isSave) {
		this.isSave = isSave;
		resolveData = new ResolveData();
		globalvariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		resultStr = GetDeviceList(context, id, loginType);
	}

	private String GetDeviceList(Context context, int id, int loginType) {
		WebService ws = new WebService(context, "GetDeviceList");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("ID", id));
		list.add(new WebServiceProperty("LoginType", loginType));
		ws.SetProperty(list);
		Log.i("GetDeviceList", "ID=" + id + ",LoginType=" + loginType);
		String result = ws.Get("GetDeviceListResult");
		return result;
	}

	public int returnState() {
		int state;
		// A raw "Error" reply is mapped to state 100 without parsing and is never saved.
		if (resultStr.equals("Error")) {
			state = 100;
		} else {
			state = resolveData.returnState(resultStr);
			if (state == 0 && isSave) {
				globalvariablesp.edit().putString("DeviceListString", resultStr).commit();
			}
		}
		return state;
	}
}
