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
 * Base of the command DALs: sends one SOAP method with its name/value parameters and keeps the reply.
 */
public abstract class CommandReplyDAL {
	private String result;

	protected void call(Context context, String method, Object... nameValues) {
		WebService ws = new WebService(context, method);
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		for (int i = 0; i < nameValues.length; i += 2) {
			list.add(new WebServiceProperty((String) nameValues[i], nameValues[i + 1]));
		}
		ws.SetProperty(list);
		result = ws.Get(method + "Result");
		Log.i(method, "result=" + result);
	}

	/**
	 * Codes 1001, 1002 and 2001 become geoFence_status strings; any other reply (a command ID,
	 * a device message or "Error") is returned unchanged.
	 */
	public String returnStateStr(Context context) {
		Resources res = context.getResources();
		if (result.equals("1001")) {
			return res.getString(R.string.geoFence_status_1001);
		} else if (result.equals("1002")) {
			return res.getString(R.string.geoFence_status_1002);
		} else if (result.equals("2001")) {
			return res.getString(R.string.geoFence_status_2001);
		}
		return result;
	}
}
