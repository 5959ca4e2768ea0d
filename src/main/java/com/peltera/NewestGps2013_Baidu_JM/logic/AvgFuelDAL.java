/*
 * Fetches one device's monthly average fuel list from the GetMonthAvgFuelList web service call and
 * exposes it as a state code and an AvgFuelModel. getMonthAvgFuelData stores the request arguments
 * and the raw reply in fields. returnState and returnAvgFuelModel both read that stored reply, so
 * they must be called afterwards, and both see the same response until the next fetch.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.AvgFuelModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class AvgFuelDAL {
	private ResolveData resolveData;
	private AvgFuelModel avgFuelModel;
	private String resultStr;
	private int state;
	private int IDInt;
	private String MonthStr;
	private String TimeZoneStr;

	private Context contextCon;

	public void getMonthAvgFuelData(Context context,int id,String Month,String TimeZone) {
		IDInt=id;
		MonthStr=Month;
		TimeZoneStr=TimeZone;
		contextCon = context;
		resolveData = new ResolveData();
		resultStr = getMonthAvgFuel(contextCon,IDInt,MonthStr,TimeZoneStr);
	}

	private String getMonthAvgFuel(Context context,int id,String Month,String TimeZone) {
		WebService ws = new WebService(context,"GetMonthAvgFuelList");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", id));
		list.add(new WebServiceProperty("Month", Month));
		// The time zone goes under the key TimeZones, plural, and the reply is read from
		// GetMonthAvgFuelListResult.
		list.add(new WebServiceProperty("TimeZones", TimeZone));
		ws.SetProperty(list);
		String result = ws.Get("GetMonthAvgFuelListResult");
		return result;
	}

	public int returnState(){
		int state;
		
		if (resultStr.equals("Error")){
			state = 100;
		}else{
			state = resolveData.returnState(resultStr);
		}
		
		return state;
	}

	/**
	 * Parses the stored reply again on every call and caches the model in avgFuelModel; it runs
	 * whatever returnState reports.
	 */
	public AvgFuelModel returnAvgFuelModel() {
		avgFuelModel = resolveData.returnAvgFuelModel(resultStr);
		return avgFuelModel;
	}
}
