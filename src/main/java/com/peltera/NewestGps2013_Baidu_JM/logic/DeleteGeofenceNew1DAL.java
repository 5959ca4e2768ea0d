/*
 * Deletes one numbered fence of a device through the DeleteGeofenceNew1 web service call and
 * converts the reply into display text. deleteGeofenceNew passes the device id, fence number and
 * geofence id straight through and stores the raw reply, which returnStateStr then maps.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class DeleteGeofenceNew1DAL {
	private Context contextCon;
	private String result;
	private String resultStr;
	private int deviceIDInt;
	private Resources res;

	public void deleteGeofenceNew(Context context, int DeviceID,
			int FenceNo,int GeofenceID) {

		contextCon = context;

		result = DeleteGeofenceNew(contextCon, DeviceID, FenceNo,GeofenceID);
	}

	private String DeleteGeofenceNew(Context context, int DeviceID,
			int FenceNo,int GeofenceID) {
		WebService ws = new WebService(context, "DeleteGeofenceNew1");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", DeviceID));
		list.add(new WebServiceProperty("FenceNo", FenceNo));
		list.add(new WebServiceProperty("GeofenceID", GeofenceID));
		ws.SetProperty(list);
		
		String tag = "DeleteGeofenceNew1";
		// The request is logged at verbose level before Get, and the reply is logged after Get
		// returns.
		Log.v(tag, "DeviceID=" + DeviceID + ",FenceNo="+FenceNo);
		
		String result = ws.Get("DeleteGeofenceNew1Result");
		Log.v(tag, "result=" + result);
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
		} else if(result.contains("1000")){
			resultStr="1000";
		} else {
			resultStr = result;
		}

		return resultStr;
	}
}
