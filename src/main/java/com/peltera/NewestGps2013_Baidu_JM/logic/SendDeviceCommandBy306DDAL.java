/*
 * Makes the SendDeviceCommandBy306D call once per sendDeviceCommandBy306DData and keeps the raw
 * reply with the context it was made from. returnState then uses that context's resources to turn
 * the codes 1001, 1002 and 2001 into geoFence_status strings and returns any other reply
 * unchanged. This is the same mapping as CommandReplyDAL.returnStateStr, and
 * sendDeviceCommandBy306DData must run first.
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

/**
 * Sends a GK306D command (type such as "113", "115", "118", "120") with its paramer string. The
 * reply is the command ID to poll GetResponse with, or a failure text.
 */
public class SendDeviceCommandBy306DDAL {
	private String resultStr;
	private Context mContext;
	private Resources res;
	/**
	 * Holds only the last value returnState computed; returnState rewrites it on each call.
	 */
	private String resultString;

	public void sendDeviceCommandBy306DData(Context mContext, int deviceID, String type, String paramer) {
		this.mContext = mContext;
		resultStr = sendDeviceCommandBy306D(mContext, deviceID, type, paramer);
	}

	private String sendDeviceCommandBy306D(Context mContext, int deviceID, String type, String paramer) {
		WebService ws = new WebService(mContext, "SendDeviceCommandBy306D");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();
		properties.add(new WebServiceProperty("deviceID", deviceID));
		properties.add(new WebServiceProperty("Type", type));
		properties.add(new WebServiceProperty("paramer", paramer));
		ws.SetProperty(properties);
		String result = ws.Get("SendDeviceCommandBy306DResult");
		// Logs the id, type, parameter string and reply run together with no separators.
		Log.i("WebServiceObject", "deviceID" + deviceID + "Type" + type + "paramer" + paramer + "result" + result);
		return result;
	}

	public String returnState() {
		res = mContext.getResources();
		if (resultStr.equals("1001")) {
			resultString = res.getString(R.string.geoFence_status_1001);
		} else if (resultStr.equals("1002")) {
			resultString = res.getString(R.string.geoFence_status_1002);
		} else if (resultStr.equals("2001")) {
			resultString = res.getString(R.string.geoFence_status_2001);
		} else {
			resultString = resultStr;
		}
		return resultString;
	}
}
