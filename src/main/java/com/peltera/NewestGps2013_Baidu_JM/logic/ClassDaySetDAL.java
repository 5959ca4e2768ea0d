/*
 * Sends a device's class-day settings, a status value plus twenty-four string parameters, to the
 * ClassDaySet web service call and turns the reply into display text. classDaySet forwards every
 * argument unchanged and stores the raw reply. returnStateStr must come after it: it maps known
 * status codes to localized strings from the app resources and passes any other reply through as
 * is. Both steps log under the ClassDaySet tag.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

//设备课程设置
public class ClassDaySetDAL {
	private Context contextCon;
	private String result;
	private String resultStr;
	private int deviceIDInt;
	private Resources res;

	/**
	 * Keeps the context and stores the raw reply in result. The Param values are not checked here,
	 * so null or empty strings reach the request list as given.
	 */
	public void classDaySet(Context context, int deviceId, int ClassStatus,
			String Param1, String Param2, String Param3, String Param4,
			String Param5, String Param6, String Param7, String Param8,
			String Param9, String Param10, String Param11, String Param12,
			String Param13, String Param14, String Param15, String Param16,
			String Param17, String Param18, String Param19, String Param20,
			String Param21, String Param22, String Param23, String Param24) {

		contextCon = context;

		result = ClassDaySet(contextCon, deviceId, ClassStatus, Param1, Param2,
				Param3, Param4, Param5, Param6, Param7, Param8, Param9,
				Param10, Param11, Param12, Param13, Param14, Param15, Param16,
				Param17, Param18, Param19, Param20, Param21, Param22, Param23,
				Param24);
	}

	private String ClassDaySet(Context context, int deviceId, int ClassStatus,
			String Param1, String Param2, String Param3, String Param4,
			String Param5, String Param6, String Param7, String Param8,
			String Param9, String Param10, String Param11, String Param12,
			String Param13, String Param14, String Param15, String Param16,
			String Param17, String Param18, String Param19, String Param20,
			String Param21, String Param22, String Param23, String Param24) {
		WebService ws = new WebService(context, "ClassDaySet");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		// Keys are sent as deviceID (lower-case d) and ClassStatus, then Param1 to Param24, each
		// ParamN bound to the argument of the same number and added in that order.
		list.add(new WebServiceProperty("deviceID", deviceId));
		list.add(new WebServiceProperty("ClassStatus", ClassStatus));
		list.add(new WebServiceProperty("Param1", Param1));
		list.add(new WebServiceProperty("Param2", Param2));
		list.add(new WebServiceProperty("Param3", Param3));
		list.add(new WebServiceProperty("Param4", Param4));
		list.add(new WebServiceProperty("Param5", Param5));
		list.add(new WebServiceProperty("Param6", Param6));
		list.add(new WebServiceProperty("Param7", Param7));
		list.add(new WebServiceProperty("Param8", Param8));
		list.add(new WebServiceProperty("Param9", Param9));
		list.add(new WebServiceProperty("Param10", Param10));
		list.add(new WebServiceProperty("Param11", Param11));
		list.add(new WebServiceProperty("Param12", Param12));
		list.add(new WebServiceProperty("Param13", Param13));
		list.add(new WebServiceProperty("Param14", Param14));
		list.add(new WebServiceProperty("Param15", Param15));
		list.add(new WebServiceProperty("Param16", Param16));
		list.add(new WebServiceProperty("Param17", Param17));
		list.add(new WebServiceProperty("Param18", Param18));
		list.add(new WebServiceProperty("Param19", Param19));
		list.add(new WebServiceProperty("Param20", Param20));
		list.add(new WebServiceProperty("Param21", Param21));
		list.add(new WebServiceProperty("Param22", Param22));
		list.add(new WebServiceProperty("Param23", Param23));
		list.add(new WebServiceProperty("Param24", Param24));

		String tag = "ClassDaySet";
		// This is logged at info level before SetProperty and Get run, so the arguments are
		// already in the log if the call then throws.
		Log.i(tag, "请求参数："+"deviceIDInt=" + deviceId + ",ClassStatus="+ClassStatus+",Param1=" + Param1
				+ ",Param2=" + Param2 + ",Param3=" + Param3 + ",Param4="
				+ Param4 + ",Param5=" + Param5 + ",Param6=" + Param6
				+ ",Param7=" + Param7 + ",Param8=" + Param8 + ",Param9="
				+ Param9 + ",Param10=" + Param10 + ",Param11="
				+ Param11 + ",Param12=" + Param12
				+ ",Param13=" + Param13 + ",Param14=" + Param14
				+ ",Param15=" + Param15 + ",Param16=" + Param16
				+ ",Param17=" + Param17 + ",Param18=" + Param18
				+ ",Param19=" + Param19 + ",Param20=" + Param20
				+ ",Param21=" + Param21 + ",Param22=" + Param22
				+ ",Param23=" + Param23 + ",Param1=" + Param24);
		ws.SetProperty(list);
		String result = ws.Get("ClassDaySetResult");
		return result;
	}

	/**
	 * Codes are compared as whole strings, so a reply of "1001" gets the geoFence_status_1001
	 * text, while "01001" or " 1001" fall to the else branch unchanged. The geofence status
	 * strings are reused here for class settings.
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
			// Any other reply is returned verbatim, so callers may receive raw service text.
			resultStr = result;
		}

		String tag = "ClassDaySet";
		// The log shows the raw and mapped values, e.g. "1002," followed by the
		// geoFence_status_1002 text.
		Log.i(tag, "请求返回="+result+","+resultStr);
		return resultStr;
	}
}
