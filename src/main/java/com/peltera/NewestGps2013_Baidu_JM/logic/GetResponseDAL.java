/*
 * Asks the GetResponse web service for the reply to a command and returns it as text. getResponse
 * stores the id and fetches the reply. returnStateStr must follow it; it turns a reply of
 * "anyType{}" into an empty string.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class GetResponseDAL {
	private Resources res;
	private String deviceIDInt;
	private Context contextCon;
	private String result;
	private String resultStr;
	
	public void getResponse(Context context,String deviceId){
		this.deviceIDInt=deviceId;
		this.contextCon=context;
		result = GetResponse(this.contextCon,this.deviceIDInt);
	}

	private String GetResponse(Context context,String deviceId) {
		WebService ws = new WebService(context, "GetResponse");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		// The CommandID sent is the deviceIDInt field, not the deviceId parameter. Through
		// getResponse, both hold the same value.
		list.add(new WebServiceProperty("CommandID", deviceIDInt));
		Log.v("WebServiceObject", "请求参数：CommandID=" + deviceIDInt);
		ws.SetProperty(list);
		String result = ws.Get("GetResponseResult");
		Log.i("WebServiceObject",result);
		return result;
	}
	
	/**
	 * Surrounding whitespace is ignored for the check: " anyType{} " returns "", while "OK" is
	 * returned unchanged.
	 */
	public String returnStateStr(Context context) {
		Log.v("GetResponse", "请求返回="+result);
		if(result.trim().equals("anyType{}")){
			resultStr="";
		}else{
			resultStr=result;
		}
		return resultStr;
	}
}
