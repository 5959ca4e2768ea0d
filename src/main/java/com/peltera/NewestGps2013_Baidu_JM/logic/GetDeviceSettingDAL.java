/*
 * Loads a device's settings from the "GetDeviceSetting" web service, reports the status and parses
 * a settings model. getGetDeviceSettingData creates the helper, opens the "globalvariable"
 * preferences and stores the raw reply. returnState also saves that reply to the preferences when
 * it is not "Error", so the cache is only updated once returnState has been called.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class GetDeviceSettingDAL {

	
	private ResolveData resolveData;
	private String resultStr;
	private SharedPreferences globalvariablesp;
	public void getGetDeviceSettingData(Context contextCon,
			int deviceIdInt) {
		
		resolveData = new ResolveData();
		
		// The preferences are opened here because returnState writes to them later and has no
		// Context of its own.
		globalvariablesp = contextCon.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		
		resultStr = GetDeviceSetting(contextCon,
				 deviceIdInt);
	}

	private String GetDeviceSetting(Context mContext, int deviceIdInt) {
		WebService ws = new WebService(mContext, "GetDeviceSetting");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();
		properties.add(new WebServiceProperty("DeviceID", deviceIdInt));
		ws.SetProperty(properties);
		Log.i("WebServiceObject", "DeviceID" + deviceIdInt);
		String result = ws.Get("GetDeviceSettingResult");
		
		Log.i("WebServiceObject", "" + result);
	
		return result;
	}

	/**
	 * 获取状态
	 */
	public int returnState() {
		int state;

		// "Error" gives state 100 and leaves the cached settings untouched; every other reply is
		// both parsed and cached.
		if (resultStr.equals("Error")) {
			state = 100;
		} else {
			state = resolveData.returnState(resultStr);	
			// commit writes the raw reply under the key "GetDeviceSetting" at once, before the
			// state is returned.
			globalvariablesp.edit().putString("GetDeviceSetting",  resultStr).commit();
		}
		
		
		return state;

	}
	
	/**
	 * 获取详细数据
	 */
	public DeviceSettingModel returnDeviceSettingModel() {
		Log.v("返回的数据:", "" + resultStr);
		DeviceSettingModel deviceSettingModel = null;

		// The model is built only from the stored reply; a null reply gives a null model.
		if (resultStr != null) {
			deviceSettingModel = new DeviceSettingModel();

			deviceSettingModel = resolveData.returnDeviceSettingModel(resultStr);	
		}
		

		return deviceSettingModel;

	}

}
