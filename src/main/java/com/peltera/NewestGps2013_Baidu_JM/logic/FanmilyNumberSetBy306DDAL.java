/*
 * Sends a single parameter string for a device to the "FamilyNumberSetBy306D" web service and
 * turns the reply into user text. familyNumberSetBy306DData stores the Context and the raw reply.
 * returnState, which takes no arguments, reuses both of them, so it only works after that call.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class FanmilyNumberSetBy306DDAL {
	private ResolveData resolveData;
	private String resultStr;
	private Context mContext;
	private Resources res;
	private String resultString;
	/**
	 * The Context is kept in a field because returnState loads resources without being given one.
	 */
	public void familyNumberSetBy306DData(Context mContext,int deviceID,String paramer){
		this.mContext = mContext;
		resolveData=new ResolveData();
		resultStr=familyNumberSetBy306D(mContext, deviceID, paramer);
	}
	private String familyNumberSetBy306D(Context mContext,int deviceID,String paramer){
		WebService ws=new WebService(mContext, "FamilyNumberSetBy306D");
		List<WebServiceProperty> properties=new LinkedList<WebServiceProperty>();
		properties.add(new WebServiceProperty("deviceID", deviceID));
		properties.add(new WebServiceProperty("paramer", paramer));
		ws.SetProperty(properties);
		String result=ws.Get("FamilyNumberSetBy306DResult");
		// Logging happens after the request, so these values show up even when the reply is empty
		// or an error.
		Log.i("WebServiceObject", "deviceID"+deviceID+"paramer"+paramer);
		
		Log.i("WebServiceObject", "result"+result);
		return result;

		
	}
	public String returnState(){
		res = mContext.getResources();
		Log.i("WebServiceObject", "resultStr"+resultStr);
		// A reply of "1001", "1002" or "2001" is replaced by the matching resource string;
		// anything else, including "Error", is returned unchanged.
		if (resultStr.equals("1001")) {
			resultString = res.getString(R.string.geoFence_status_1001);
		} else if (resultStr.equals("1002")) {
			resultString = res.getString(R.string.geoFence_status_1002);
		} else if (resultStr.equals("2001")) {
			resultString = res.getString(R.string.geoFence_status_2001);
		}else {
			resultString=resultStr;
		}
		return resultString;
	}
}
