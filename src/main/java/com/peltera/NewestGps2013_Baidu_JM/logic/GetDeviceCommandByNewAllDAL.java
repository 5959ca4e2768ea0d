/*
 * Fetches a device command from the "GetDeviceCommandByNewAll" web service, where the command type
 * is sent as an integer. getGetDeviceCommandByNewAllDAL creates the ResolveData helper and stores
 * the raw reply. The two accessors then hand that reply to the helper for the status and for the
 * command data.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class GetDeviceCommandByNewAllDAL {

	private ResolveData resolveData;

	private String resultStr;

	/**
	 * 获取设备指令请求数据层
	 * 
	 * @param deviceID
	 *            设备id
	 * @param Type
	 *            命令类型
	 */
	public void getGetDeviceCommandByNewAllDAL(Context mContext, int deviceID,
			int Type) {

		resolveData = new ResolveData();

		// Both accessors read resultStr and resolveData, so this call must come before either of
		// them.
		resultStr = getGetDeviceCommandByNewAll(mContext, deviceID, Type);
	}

	private String getGetDeviceCommandByNewAll(Context mContext, int deviceID,
			int Type) {
		WebService ws = new WebService(mContext, "GetDeviceCommandByNewAll");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();

		properties.add(new WebServiceProperty("deviceID", deviceID));
		// Type is passed as an int here, while the 306D variant sends it as a String.
		properties.add(new WebServiceProperty("Type", Type));
		Log.i("GetDeviceCommandByNewAll", "deviceID="+deviceID+",Type="+Type);
		ws.SetProperty(properties);
		String result = ws.Get("GetDeviceCommandByNewAllResult");
		Log.i("GetDeviceCommandByNewAll", "result="+ result);
		return result;

	}

	/**
	 * 返回状态
	 * 
	 * @return 请求状态
	 */
	public int returnState() {

		// Unlike the settings classes, an "Error" reply is not mapped to 100 here but is passed to
		// ResolveData as is.
		return resolveData.returnState(resultStr);

	}

	/**
	 * 返回设备指令的详细数据
	 * 
	 * @return 信息
	 */
	public String returnDeviceCommandBy306DInfo() {
		Log.v("返回的数据:", "" + resultStr);
		// The accessor keeps the 306D name but reads the reply of this class's own request.
		return resolveData.returnValue(resultStr);

	}

}
