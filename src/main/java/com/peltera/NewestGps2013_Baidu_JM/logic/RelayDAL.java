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
 * Switches a device's relay: type 1 on, 0 off.
 */
public class RelayDAL {
	private String result;
	private String resultStr;
	private Resources res;

	public void relay(Context context, int deviceId, int type) {
		result = Relay(context, deviceId, type);
	}

	private String Relay(Context context, int deviceId, int type) {
		WebService ws = new WebService(context, "Relay");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("deviceID", deviceId));
		list.add(new WebServiceProperty("type", type));
		ws.SetProperty(list);
		String result = ws.Get("RelayResult");
		Log.i("Relay", "result=" + result);
		return result;
	}

	/**
	 * Codes 1001, 1002 and 2001 become geoFence_status strings; any other reply (a command ID,
	 * a device message or "Error") is returned unchanged.
	 */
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
