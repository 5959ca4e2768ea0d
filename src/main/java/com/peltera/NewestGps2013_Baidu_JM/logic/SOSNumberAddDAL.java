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
 * Sets up to three SOS numbers of a device.
 */
public class SOSNumberAddDAL {
	private String result;
	private String resultStr;
	private Resources res;

	public void sosNumberAdd(Context context, int deviceId, String number1, String number2, String number3) {
		result = SOSNumberAdd(context, deviceId, number1, number2, number3);
	}

	private String SOSNumberAdd(Context context, int deviceId, String number1, String number2, String number3) {
		WebService ws = new WebService(context, "SOSNumberAdd");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("deviceID", deviceId));
		list.add(new WebServiceProperty("Number1", number1));
		list.add(new WebServiceProperty("Number2", number2));
		list.add(new WebServiceProperty("Number3", number3));
		ws.SetProperty(list);
		String result = ws.Get("SOSNumberAddResult");
		Log.i("SOSNumberAdd", "result=" + result);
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
