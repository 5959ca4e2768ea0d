/*
 * Fetches one device's details for a time zone through the GetDeviceDetail web call and keeps the
 * raw reply. Call getDeviceDetailData first; returnState then maps a raw "Error" to 100 and hands
 * anything else to ResolveData, and returnDeviceDetailModel parses the same reply.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceDetailModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class DeviceDetailDAL {
	private ResolveData resolveData;
	private String resultStr;

	public void getDeviceDetailData(Context context, int deviceId, String timeZone) {
		resolveData = new ResolveData();
		resultStr = GetDeviceDetail(context, deviceId, timeZone);
	}

	private String GetDeviceDetail(Context context, int deviceId, String timeZone) {
		WebService ws = new WebService(context, "GetDeviceDetail");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", deviceId));
		list.add(new WebServiceProperty("TimeZone", timeZone));
		ws.SetProperty(list);
		String result = ws.Get("GetDeviceDetailResult");
		return result;
	}

	public int returnState() {
		int state;
		if (resultStr.equals("Error")) {
			state = 100;
		} else {
			state = resolveData.returnState(resultStr);
		}
		return state;
	}

	/**
	 * Does not check the state; an "Error" reply is passed to ResolveData unchanged.
	 */
	public DeviceDetailModel returnDeviceDetailModel() {
		return resolveData.returnDeviceDetailModel(resultStr);
	}
}
