/*
 * Requests the geofences of one device for a given map type from the GetGeofenceList web service
 * and parses the reply with ResolveData. getGetGeofenceList must be called first, since it creates
 * resolveData and fills resultStr. returnState and returnGeofenceModelList both read those two
 * fields. The request parameters and the raw reply are written to the log.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceStatusModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceStatusSEModel;
import com.peltera.NewestGps2013_Baidu_JM.model.GeofenceModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GetGeofenceListDAL {
	private ResolveData resolveData;
	private String resultStr;
	private int state;
	private Context contextCon;
	private int IDInt;
	private int TypeIDInt;
	private boolean isAllB;
	private ArrayList<DeviceStatusModel> deviceList;
	private ArrayList<DeviceStatusSEModel> deviceListSE;
	
	public void getGetGeofenceList(Context context,int id,String maptype){
		this.IDInt = id;
		this.contextCon=context;
		resolveData = new ResolveData();
		resultStr = GetGeofenceList(this.contextCon,this.IDInt,maptype);
	}
	
	/**
	 * Sends DeviceID and mapType, passing maptype through exactly as given. The reply is taken
	 * from the GetGeofenceListResult element.
	 */
	private String GetGeofenceList(Context context,int id,String maptype) {
		WebService ws = new WebService(context, "GetGeofenceList");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", id));
		list.add(new WebServiceProperty("mapType", maptype));
		
		ws.SetProperty(list);

		Log.i("GetGeofenceList", "DeviceID="+id+",mapType="+maptype);
		String result = ws.Get("GetGeofenceListResult");
		Log.i("GetGeofenceList", "请求结果="+result);
		return result;
	}
	
	/**
	 * The literal reply "Error" yields 100; any other reply gets the status that ResolveData
	 * decodes from it.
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
	
	/**
	 * The empty list created first is overwritten, so the caller receives exactly the list the
	 * parser returns.
	 */
	public ArrayList<GeofenceModel> returnGeofenceModelList(){
		ArrayList<GeofenceModel> list = new ArrayList<GeofenceModel>();
		list = resolveData.returnGeofenceModelList(resultStr);
		return list;
	}
}
