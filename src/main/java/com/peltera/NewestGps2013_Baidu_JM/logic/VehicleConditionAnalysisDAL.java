/*
 * Makes the GetVehicleConditionAnalysis call once per getVehicleConditionAnalysisData and keeps
 * the raw reply for the two readers. returnState maps a raw "Error" to 100 without parsing and
 * otherwise returns the state ResolveData finds. returnVehicleConditionAnalysisModel parses the
 * same reply, so the data call must come first.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.VehicleConditionAnalysisModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

/**
 * Fetches the OBD fault count and latest car status of a device.
 */
public class VehicleConditionAnalysisDAL {
	private ResolveData resolveData;
	private String resultStr;

	public void getVehicleConditionAnalysisData(Context context, int deviceId, String timeZone) {
		resolveData = new ResolveData();
		resultStr = GetVehicleConditionAnalysis(context, deviceId, timeZone);
	}

	private String GetVehicleConditionAnalysis(Context context, int deviceId, String timeZone) {
		WebService ws = new WebService(context, "GetVehicleConditionAnalysis");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", deviceId));
		// Sent under TimeZones, plural, as in TotalFuelDAL.
		list.add(new WebServiceProperty("TimeZones", timeZone));
		ws.SetProperty(list);
		String result = ws.Get("GetVehicleConditionAnalysisResult");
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

	public VehicleConditionAnalysisModel returnVehicleConditionAnalysisModel() {
		// No state check here; an "Error" reply goes to ResolveData as it is.
		return resolveData.returnVehicleConditionAnalysis(resultStr);
	}
}
