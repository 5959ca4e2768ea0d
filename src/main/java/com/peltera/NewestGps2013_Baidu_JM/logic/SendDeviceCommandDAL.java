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
 * Sends command commandType with up to three parameters to a device. The reply is the command ID
 * that GetResponse is polled with, "1999" when queued, or a failure text.
 */
public class SendDeviceCommandDAL {
	private String result;
	private String resultStr;
	private Resources res;

	public void sendDeviceCommand(Context context, int deviceId, int commandType, String param1,
			String param2, String param3) {
		result = SendDeviceCommand(context, deviceId, commandType, param1, param2, param3);
	}

	private String SendDeviceCommand(Context context, int deviceId, int commandType, String param1,
			String param2, String param3) {
		WebService ws = new WebService(context, "SendDeviceCommand");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", deviceId));
		list.add(new WebServiceProperty("CommandType", commandType));
		list.add(new WebServiceProperty("Param1", param1));
		list.add(new WebServiceProperty("Param2", param2));
		list.add(new WebServiceProperty("Param3", param3));
		ws.SetProperty(list);
		String result = ws.Get("SendDeviceCommandResult");
		Log.i("SendDeviceCommand", "result=" + result);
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
