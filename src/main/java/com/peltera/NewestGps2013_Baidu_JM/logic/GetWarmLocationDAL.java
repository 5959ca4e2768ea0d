/*
 * Fetches the position tied to one warning from the GetWarnLatLng web service and keeps the raw
 * reply unparsed. getWarmLocationData makes the request. returnWarmLocationStr only hands back
 * that stored text, so it must be called afterwards.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class GetWarmLocationDAL {
	private String resultStr;
	private int exceptionIDInt;
	private Context contextCon;
	
	public void getWarmLocationData(Context context,int exceptionID){
		this.exceptionIDInt = exceptionID;
		this.contextCon = context;
		resultStr = getWarmLocationList(this.contextCon,this.exceptionIDInt);
	}

	private String getWarmLocationList(Context context,int exceptionID) {
		WebService ws = new WebService(context, "GetWarnLatLng");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("ExceptionID", exceptionID));
		// The map type is fixed to Baidu here, while the other requests take it as an argument.
		list.add(new WebServiceProperty("MapType", "Baidu"));
		ws.SetProperty(list);
		String result = ws.Get("GetWarnLatLngResult");
		Log.i("getWarmLocationList",result);
		return result;
	}
	
	public String returnWarmLocationStr() {
		return resultStr;
	}
}
