/*
 * Switches a device's defense mode through the DefenseMode web service call and turns the reply
 * into display text. getDefenseModeData translates the caller's "ON"/"OFF" into the numeric type
 * sent to the service and keeps the raw reply. returnStateStr then maps known status codes to
 * resource strings.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.UserInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class DefenseModeDAL {
	private ResolveData resolveData;
	private UserInfoModel userInfo;
	private Context contextCon;
	private String result;
	private String resultStr;
	private int state;
	private DeviceInfoModel deviceInfo;
	private Resources res;

	public void getDefenseModeData(Context context, int DeviceID,
			String Switch) {
		contextCon = context;
		resolveData = new ResolveData();

		// The mapping runs opposite to the words: "ON" sends type 0 and "OFF" sends type 1. Any
		// other value, including lower-case "on", sends nothing and leaves result at its previous
		// value, which is null on a fresh instance.
		if (Switch.equals("ON")) {
			result = DefenseMode(contextCon, DeviceID, 0);
		} else if (Switch.equals("OFF")) {
			result = DefenseMode(contextCon, DeviceID, 1);
		}
	}

	private String DefenseMode(Context context, int DeviceID,
			int Switch) {
		WebService ws = new WebService(context, "DefenseMode");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("deviceID", DeviceID));
		list.add(new WebServiceProperty("type", Switch));
		ws.SetProperty(list);

		String tag = "DefenseMode";
		// This logs the numeric type, so an "ON" request appears as Switch=0.
		Log.i(tag, "请求参数:"+"DeviceID=" + DeviceID + ",Switch=" + Switch);
		String result = ws.Get("DefenseModeResult");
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
		}else{
			resultStr = result;
		}

		String tag = "VibrationSet";
		Log.i(tag, "请求返回="+result+","+resultStr);
		return resultStr;
	}
}
