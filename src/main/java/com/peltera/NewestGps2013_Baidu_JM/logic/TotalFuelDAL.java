/*
 * Makes the GetMonthTotalFuelList call once per getTotalFuelData and keeps the raw reply.
 * returnState maps a raw "Error" to 100 and otherwise asks ResolveData. returnTotalFuelModel
 * parses that same reply with ResolveData.returnTotalModel, so both read only the latest fetch.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.TotalFuelModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

/**
 * Fetches a month's ("yyyy-MM") distance, fuel costs and daily fuel list, like AvgFuelDAL.
 */
public class TotalFuelDAL {
	private ResolveData resolveData;
	private String resultStr;

	public void getTotalFuelData(Context context, int id, String Month, String TimeZone) {
		resolveData = new ResolveData();
		resultStr = getMonthTotalFuel(context, id, Month, TimeZone);
	}

	private String getMonthTotalFuel(Context context, int id, String Month, String TimeZone) {
		WebService ws = new WebService(context, "GetMonthTotalFuelList");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", id));
		list.add(new WebServiceProperty("Month", Month));
		// The server parameter is TimeZones, plural, while the month goes as Month.
		list.add(new WebServiceProperty("TimeZones", TimeZone));
		ws.SetProperty(list);
		String result = ws.Get("GetMonthTotalFuelListResult");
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

	/**
	 * Does not check the state first; an "Error" reply is handed to ResolveData unchanged.
	 */
	public TotalFuelModel returnTotalFuelModel() {
		return resolveData.returnTotalModel(resultStr);
	}
}
