/*
 * Fetches the current tracking record of one device from the GetTracking web service and parses it
 * into a TrackingModel through ResolveData. getDeviceLocData makes the request and stores the
 * reply in resultStr. returnState and returnTrackingModel must come after it, because they read
 * that reply and the ResolveData it creates.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.TrackingModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class GetLocationDAL {
	private ResolveData resolveData;
	private String resultStr;
	private TrackingModel trackingMod;
	private int state;
	private int DeviceId;
	private String TimeZone;
	private String MapType;
	
	private Context contextCon;
	
	public void getDeviceLocData(Context context,int deviceId,String timeZone,String mapType){
		this.DeviceId=deviceId;
		this.TimeZone=timeZone;
		this.MapType=mapType;
		this.contextCon=context;
		resolveData = new ResolveData();
		resultStr = getDeviceLoc(this.contextCon,this.DeviceId,this.TimeZone,this.MapType);
	}

	/**
	 * Sends DeviceID, TimeZone and MapType and reads the GetTrackingResult element. The device id
	 * and the full reply are logged at verbose level.
	 */
	private String getDeviceLoc(Context context,int deviceId,String timeZone,String mapType) {
		WebService ws = new WebService(context, "GetTracking");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", deviceId));
		list.add(new WebServiceProperty("TimeZone", timeZone));
		list.add(new WebServiceProperty("MapType", mapType));
		
		ws.SetProperty(list);
		Log.v("GetTracking", "DeviceID="+deviceId);
		String result = ws.Get("GetTrackingResult");
		Log.v("GetTracking", "GetTrackingResult="+result);
		return result;
	}
	
	/**
	 * 100 stands for the literal "Error" reply; other replies get the status decoded by
	 * ResolveData.
	 */
	public int returnState() {
		int state;
		if(resultStr.equals("Error")) {
			state = 100;
		}
		else {
			state = resolveData.returnState(resultStr);
		}
		return state;
	}
	
	public TrackingModel returnTrackingModel() {
		this.trackingMod = resolveData.returnTracking(resultStr);
		return this.trackingMod;
	}
}
