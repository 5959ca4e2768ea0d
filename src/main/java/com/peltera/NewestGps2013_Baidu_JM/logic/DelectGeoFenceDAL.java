/*
 * Deletes a device's geofence through the DeleteGeofence web service call and maps the reply to
 * display text. delectGeoFence stores the device id and the raw reply, and returnStateStr, called
 * afterwards, recognizes four status codes.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.res.Resources;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class DelectGeoFenceDAL {
	private Context contextCon;
	private String result;
	private String resultStr;
	private int deviceIDInt;
	private Resources res;

	public void delectGeoFence(Context context, int deviceId) {
		deviceIDInt = deviceId;
		contextCon = context;

		result = SendGeoFence(contextCon, deviceIDInt);
	}

	private String SendGeoFence(Context context, int deviceId) {
		WebService ws = new WebService(context, "DeleteGeofence");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		// This sends the deviceIDInt field, not the deviceId argument, so it relies on
		// delectGeoFence setting that field first; both carry the same id.
		list.add(new WebServiceProperty("DeviceID", deviceIDInt));
		ws.SetProperty(list);
		String result = ws.Get("DeleteGeofenceResult");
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
		} else if (result.equals("3001")) {
			resultStr = res.getString(R.string.geoFence_status_3001);
		} else {
			resultStr = result;
		}

		return resultStr;
	}
}
