/*
 * Sends the credentials once per getLoginData and keeps the raw Login2 reply. returnState maps a
 * raw "Error" to 100; otherwise ResolveData reads the state. returnLoginType, returnUserModel and
 * returnDeviceModel all parse that same reply, and the login type tells which of the two models
 * the reply holds.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.UserInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

/**
 * Logs in with an account or a device IMEI through Login2. The reply tells which one it was
 * (loginType 0 account, 1 device).
 */
public class Login2DAL {
	private ResolveData resolveData;
	private String resultStr;
	/**
	 * Only ever set from the context of the latest getLoginData; the reply parsing does not use
	 * it.
	 */
	private Context contextCon;

	public void getLoginData(Context context, String userName, String password, int loginType) {
		contextCon = context;
		resolveData = new ResolveData();
		resultStr = Login2(contextCon, userName, password, loginType);
	}

	private String Login2(Context context, String userName, String password, int loginType) {
		WebService ws = new WebService(context, "Login2");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("Name", userName));
		list.add(new WebServiceProperty("Pass", password));
		list.add(new WebServiceProperty("LoginType", loginType));
		ws.SetProperty(list);
		String result = ws.Get("Login2Result");
		// The whole reply, including the user or device data, is written to the log.
		Log.i("Login2", "Login2Result=" + result);
		return result;
	}

	public int returnState() {
		int state;
		if (resultStr.equals("Error")) {
			state = 100;
		} else {
			state = resolveData.returnState(resultStr);
		}
		return state;
	}

	public int returnLoginType() {
		return resolveData.returnLoginType(resultStr);
	}

	public UserInfoModel returnUserModel() {
		return resolveData.returnUserModel(resultStr);
	}

	public DeviceInfoModel returnDeviceModel() {
		return resolveData.returnDeviceModel(resultStr);
	}
}
