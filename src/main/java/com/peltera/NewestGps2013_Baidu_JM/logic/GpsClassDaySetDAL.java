/*
 * Sends a device id and twenty-four string parameters to the GpsClassDaySet web service and turns
 * its reply code into text for the user. gpsClassDaySet forwards every argument to the private
 * request builder and stores the raw reply in result. returnStateStr must be called afterwards: it
 * reads that reply and maps three known codes to strings from the app resources. Codes it does not
 * recognise are returned as they came.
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

public class GpsClassDaySetDAL {
	private Resources res;
	private String result;
	private String resultStr;
	private Context contextCon;
	
	public GpsClassDaySetDAL(){
		
	}
	
	/**
	 * Param1 to Param24 are forwarded by position without any check. Swapping two arguments sends
	 * each value under the other's property name.
	 */
	public void gpsClassDaySet(Context context,int deviceId,String Param1,String Param2,String Param3,String Param4,String Param5,String Param6,String Param7,String Param8,String Param9,String Param10,String Param11,String Param12,String Param13,String Param14,String Param15,String Param16,String Param17,String Param18,String Param19,String Param20,String Param21,String Param22,String Param23,String Param24){
		this.contextCon=context;
		result= GpsClassDaySet(this.contextCon, deviceId, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19, Param20, Param21, Param22, Param23, Param24);
	}
	
	/**
	 * Builds the property list with deviceID first, then Param1 to Param24 under matching names.
	 * All values are logged on one line before the call, and the reply is read from the
	 * GpsClassDaySetResult element.
	 */
	private String GpsClassDaySet(Context context,int deviceIDInt ,String Param1,String Param2,String Param3,String Param4,String Param5,String Param6,String Param7,String Param8,String Param9,String Param10,String Param11,String Param12,String Param13,String Param14,String Param15,String Param16,String Param17,String Param18,String Param19,String Param20,String Param21,String Param22,String Param23,String Param24) {
		WebService ws = new WebService(context, "GpsClassDaySet");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		// The key here is lower-case deviceID, unlike the DeviceID sent by the fault, geofence and
		// tracking requests.
		list.add(new WebServiceProperty("deviceID", deviceIDInt));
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
		
		Log.i("GpsClassDaySet","请求参数：deviceIDInt="+deviceIDInt+",Param1="+Param1+",Param2="+Param2+",Param3="+Param3+",Param4="+Param4+",Param5="+Param5+",Param6="+Param6+",Param7="+Param7+",Param8="+Param8+",Param9="+Param9+",Param10="+Param10+",Param11="+Param11+",Param12="+Param12+",Param13="+Param13+",Param14="+Param14+",Param15="+Param15+",Param16="+Param16+",Param17="+Param17+",Param18="+Param18+",Param19="+Param19+",Param20="+Param20+",Param21="+Param21+",Param22="+Param22+",Param23="+Param23+",Param24="+Param24);
		ws.SetProperty(list);
		String result = ws.Get("GpsClassDaySetResult");
		return result;
	}
	
	/**
	 * Maps codes 1001, 1002 and 2001 to geoFence_status_1001, geoFence_status_1002 and
	 * geoFence_status_2001. Any other reply, such as "Error" or an unlisted code, is returned
	 * unchanged. For example, a reply of "1002" returns the text of geoFence_status_1002. The
	 * result is also kept in resultStr and logged next to the raw code.
	 */
	public String returnStateStr(Context context) {
		// Strings are looked up through the context passed to this method, not the one stored for
		// the request.
		res = context.getResources();
		if(result.equals("1001")) {
			resultStr = res.getString(R.string.geoFence_status_1001);
		}
		else if(result.equals("1002")) {
			resultStr = res.getString(R.string.geoFence_status_1002);
		}	
		else if(result.equals("2001")) {
			resultStr = res.getString(R.string.geoFence_status_2001);
		}
		else {
			resultStr=result;
		}
		Log.i("GpsClassDaySet", "请求返回="+result+","+resultStr);
		return resultStr;
	}
}
