/*
 * Sends the history query once per getDeviceData and keeps the raw reply for the two readers.
 * returnState turns a raw "Error" into 100 and otherwise asks ResolveData for the reply's state.
 * returnDeviceHistoryList parses the same stored reply into points, so both read only the result
 * of the latest fetch.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceHistoryModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fetches a device's track between two times ("yyyy-MM-dd HH:mm") through GetDevicesHistory.
 */
public class DeviceHistoryDAL {
	private ResolveData resolveData;
	private String resultStr;

	/**
	 * All six values are sent as they are, in the order the server call lists them, with no checks
	 * on the time strings.
	 */
	public void getDeviceData(Context context, int deviceId, String startTime, String endTime,
			String timeZone, int showLBS, String mapType) {
		resolveData = new ResolveData();
		resultStr = GetDevicesHistory(context, deviceId, startTime, endTime, timeZone, showLBS, mapType);
	}

	private String GetDevicesHistory(Context context, int deviceId, String startTime, String endTime,
			String timeZone, int showLBS, String mapType) {
		WebService ws = new WebService(context, "GetDevicesHistory");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", deviceId));
		list.add(new WebServiceProperty("StartTime", startTime));
		list.add(new WebServiceProperty("EndTime", endTime));
		list.add(new WebServiceProperty("TimeZone", timeZone));
		list.add(new WebServiceProperty("ShowLBS", showLBS));
		list.add(new WebServiceProperty("MapType", mapType));
		ws.SetProperty(list);
		// Logs the device and time range but not the time zone, LBS flag or map type.
		Log.v("GetDevicesHistory", "DeviceID=" + deviceId + ",StartTime=" + startTime + ",EndTime=" + endTime);
		String result = ws.Get("GetDevicesHistoryResult");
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

	public ArrayList<DeviceHistoryModel> returnDeviceHistoryList() {
		return resolveData.returnDeviceHistoryList(resultStr);
	}
}
