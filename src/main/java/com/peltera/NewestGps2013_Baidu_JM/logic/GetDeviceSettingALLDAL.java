/*
 * Loads all settings of a device from the "GetDeviceSettingALL" web service and exposes the status
 * and a parsed model. getDeviceSettingALLDAL creates the ResolveData helper and stores the raw
 * reply. Both accessors depend on that reply, so they must be called afterwards.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingALLModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class GetDeviceSettingALLDAL {
	private ResolveData resolveData;
	private String resultStr;
	
	public void getDeviceSettingALLDAL(Context mContext,int deviceIdInt){
		resolveData = new ResolveData();
		
		resultStr = GetDeviceSettingALL(mContext,deviceIdInt);
	}

	private String GetDeviceSettingALL(Context mContext, int deviceIdInt) {
		WebService ws=new WebService(mContext, "GetDeviceSettingALL");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();
		// The key is "DeviceID" with capital letters, matching GetDeviceSetting but not the
		// "deviceID" used by the command services.
		properties.add(new WebServiceProperty("DeviceID", deviceIdInt));
		ws.SetProperty(properties);
		Log.v("GetDeviceSettingALL", "DeviceID="+deviceIdInt);
		String result=ws.Get("GetDeviceSettingALLResult");
		Log.v("GetDeviceSettingALL", "result="+result);
		return result;
	}

	/**
	 * 获取状态
	 */
	public int returnState() {
		int state;
 
		// The reply "Error" is reported as state 100 without parsing; any other reply goes to
		// ResolveData.
		if (resultStr.equals("Error")) {
			state = 100;
		} else {
			state = resolveData.returnState(resultStr);
		}
		
 
		return state;

	}
	/**
	 * 获取详细数据
	 */
	public DeviceSettingALLModel returnDeviceSettingALLModel(){
		DeviceSettingALLModel deviceSettingALLModel = null;

		// A null reply gives a null model; otherwise the model returned by ResolveData is handed
		// back.
		if (resultStr != null) {
			deviceSettingALLModel = new DeviceSettingALLModel();

			deviceSettingALLModel = resolveData
					.returnDeviceSettingALLModel(resultStr);

		}
		return deviceSettingALLModel;
	}

}
