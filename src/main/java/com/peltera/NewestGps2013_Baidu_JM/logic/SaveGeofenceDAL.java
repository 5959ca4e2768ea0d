/*
 * Sends all fence fields in one SaveGeofence call and keeps the raw reply, which returnState
 * parses as JSON without ResolveData. saveGeofence must run first, since returnState reads the
 * stored reply.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Adds (GeofenceID 0) or changes a fence of a device through the SaveGeofence web call. The reply's
 * state 0 means saved.
 */
public class SaveGeofenceDAL {
	private String resultStr;

	public void saveGeofence(Context context, int deviceID, int geofenceID, String fenceName,
			String latitude, String longitude, int radius, String alarmType, String mapType) {
		WebService ws = new WebService(context, "SaveGeofence");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", deviceID));
		list.add(new WebServiceProperty("GeofenceID", geofenceID));
		list.add(new WebServiceProperty("FenceName", fenceName));
		list.add(new WebServiceProperty("Latitude", latitude));
		list.add(new WebServiceProperty("Longitude", longitude));
		list.add(new WebServiceProperty("Radius", radius));
		list.add(new WebServiceProperty("AlarmType", alarmType));
		list.add(new WebServiceProperty("MapType", mapType));
		ws.SetProperty(list);
		resultStr = ws.Get("SaveGeofenceResult");
		// The full reply is logged after each save.
		Log.i("SaveGeofence", "result=" + resultStr);
	}

	/**
	 * 0 saved; "Error" or a reply without a state gives 100 (network).
	 */
	public int returnState() {
		try {
			// A reply with a state field returns it as is, so {"state":0} gives 0; a reply that is
			// not JSON, or JSON with no state, falls into the catch.
			return new JSONObject(resultStr).getInt("state");
		} catch (JSONException e) {
			return 100;
		}
	}
}
