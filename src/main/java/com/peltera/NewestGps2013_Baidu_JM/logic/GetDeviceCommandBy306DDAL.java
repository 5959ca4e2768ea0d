/*
 * Fetches a wireless command of a given type for a device from the "GetDeviceCommandBy306D" web
 * service. getDeviceCommandBy306DData creates the ResolveData helper and stores the raw reply.
 * returnState and returnDeviceCommandBy306DInfo both pass that stored reply to the helper. So
 * neither accessor can be used until the data call has run.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取无线指令服务(306D)
 *
 */
public class GetDeviceCommandBy306DDAL {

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
	public void getDeviceCommandBy306DData(Context mContext, int deviceID,
			String Type) {

		// The helper is created here, not in a constructor, which makes this call a precondition
		// for both accessors.
		resolveData = new ResolveData();

		resultStr = getDeviceCommandBy306D(mContext, deviceID, Type);
	}

	private String getDeviceCommandBy306D(Context mContext, int deviceID,
			String Type) {
		WebService ws = new WebService(mContext, "GetDeviceCommandBy306D");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();

		properties.add(new WebServiceProperty("deviceID", deviceID));
		properties.add(new WebServiceProperty("Type", Type));

		ws.SetProperty(properties);
		String result = ws.Get("GetDeviceCommandBy306DResult");
		// The raw reply is logged before it is returned, so it can be compared with what
		// ResolveData later extracts.
		Log.i("WebServiceObject",result );
		return result;

	}

	/**
	 * 返回状态
	 * 
	 * @return 请求状态
	 */
	public int returnState() {

		// Parsing the status is left entirely to ResolveData; this class adds no check of its own,
		// not even for "Error".
		return resolveData.returnState(resultStr);

	}

	/**
	 * 返回设备指令的详细数据
	 * 
	 * @return 信息
	 */
	public String returnDeviceCommandBy306DInfo() {
		Log.v("返回的数据:", "" + resultStr);
		// Each call re-parses the stored reply; nothing is cached between calls.
		return resolveData.returnValue(resultStr);

	}

}
