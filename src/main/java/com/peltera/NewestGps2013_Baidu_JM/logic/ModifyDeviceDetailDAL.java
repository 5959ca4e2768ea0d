/*
 * Sends the device's new name, phone, user name, cell phone and car number in one
 * UpdateDeviceDetail call and keeps the raw reply. getModifyDeviceDetailData must come before
 * returnState, which reads the stored reply. The state codes come from ResolveData, while a raw
 * "Error" reply never reaches it and becomes 100.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

/**
 * Saves the editable device details. The reply state is 3001 when saved, 2001 when not, 2002 for
 * an unknown device.
 */
public class ModifyDeviceDetailDAL {
	private ResolveData resolveData;
	private String resultStr;

	public void getModifyDeviceDetailData(Context context, int deviceId, String name, String phone,
			String userName, String cellPhone, String carNum) {
		resolveData = new ResolveData();
		// resolveData is recreated here, so a reused instance reads only its latest reply.
		resultStr = UpdateDeviceDetail(context, deviceId, name, phone, userName, cellPhone, carNum);
	}

	private String UpdateDeviceDetail(Context context, int deviceId, String name, String phone,
			String userName, String cellPhone, String carNum) {
		WebService ws = new WebService(context, "UpdateDeviceDetail");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", deviceId));
		list.add(new WebServiceProperty("Name", name));
		list.add(new WebServiceProperty("Phone", phone));
		list.add(new WebServiceProperty("UserName", userName));
		list.add(new WebServiceProperty("CellPhone", cellPhone));
		list.add(new WebServiceProperty("CarNum", carNum));
		ws.SetProperty(list);
		// The reply is kept raw; nothing is parsed until returnState.
		String result = ws.Get("UpdateDeviceDetailResult");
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
}
