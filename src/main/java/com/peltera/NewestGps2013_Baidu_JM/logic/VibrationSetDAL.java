package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

/**
 * Switches a device's vibration alarm. "ON" sends type 0 and "OFF" type 1, as DefenseMode does.
 */
public class VibrationSetDAL {
	private String result;
	private String resultStr;
	private Resources res;

	public void getVibrationSetData(Context context, int deviceId, String Switch) {
		if (Switch.equals("ON")) {
			result = VibrationSet(context, deviceId, 0);
		} else if (Switch.equals("OFF")) {
			result = VibrationSet(context, deviceId, 1);
		}
	}

	private String VibrationSet(Context context, int deviceId, int type) {
		WebService ws = new WebService(context, "VibrationSet");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("deviceID", deviceId));
		list.add(new WebServiceProperty("type", type));
		ws.SetProperty(list);
		String result = ws.Get("VibrationSetResult");
		Log.i("VibrationSet", "result=" + result);
		return result;
	}

	public String returnStateStr(Context context) {
		res = context.getResources();
		if (result.equals("1001")) {
			resultStr = res.getString(R.string.geoFence_status_1001);
		} else if (result.equals("1002")) {
			resultStr = res.getString(R.string.geoFence_status_1002);
		} else if (result.equals("2001")) {
			resultStr = res.getString(R.string.geoFence_status_2001);
		} else {
			resultStr = result;
		}
		return resultStr;
	}
}
