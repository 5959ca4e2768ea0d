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
 * Asks a device for its family numbers.
 */
public class FamilyNumberQueryForJiMiDAL {
	private String result;
	private String resultStr;
	private Resources res;

	public void familyNumberQueryForJiMi(Context context, int deviceId) {
		result = FamilyNumberQueryForJiMi(context, deviceId);
	}

	private String FamilyNumberQueryForJiMi(Context context, int deviceId) {
		WebService ws = new WebService(context, "FamilyNumberQueryForJiMi");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("deviceID", deviceId));
		ws.SetProperty(list);
		String result = ws.Get("FamilyNumberQueryForJiMiResult");
		Log.i("FamilyNumberQueryForJiMi", "result=" + result);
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
