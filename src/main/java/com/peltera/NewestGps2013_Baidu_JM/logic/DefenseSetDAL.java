/*
 * Sends a numeric defense setting for a device through the DefenseSet web service call and
 * converts the reply into display text. defenseSet stores the device id and type in fields, makes
 * the call and keeps the raw reply. returnStateStr must follow to map that reply.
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

public class DefenseSetDAL {
	private Context contextCon;
	private String result;
	private String resultStr;
	private int Type;
	private int deviceIDInt;
	private String radiusStr;
	private String switchStr;
	private String modeStr;
	private Resources res;

	public void defenseSet(Context context, int deviceId, int type) {
		deviceIDInt = deviceId;
		contextCon = context;

		Type = type;
		result = DefenseSet(contextCon, deviceIDInt, Type);
	}

	private String DefenseSet(Context context, int deviceId, int type) {
		WebService ws = new WebService(context, "DefenseSet");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("deviceID", deviceId));
		list.add(new WebServiceProperty("type", type));
		ws.SetProperty(list);

		String tag = "DefenseSet";
		// The log reads the deviceIDInt field rather than the deviceId parameter; both hold the
		// same value because defenseSet assigns the field before calling here.
		Log.i(tag, "请求参数：" + ",deviceIDInt=" + deviceIDInt + ",type=" + type);
		String result = ws.Get("DefenseSetResult");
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

		String tag = "DefenseSet";
		// Raw and mapped values are joined with no separator, e.g. "1001" directly followed by its
		// resource text.
		Log.i(tag, "请求返回=" + result + resultStr);
		return resultStr;
	}
}
