/*
 * Links a device, identified by its serial number, to a user through the AddDeviceToUser web
 * service call and turns the reply into a numeric state. getAddDeviceToUserData must run first,
 * because it stores the raw reply that returnState reads.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class AddDeviceToUserDAL {
	private Context contextCon;
	private ResolveData resolveData;
	private String result;
	
	public void getAddDeviceToUserData(Context context, int userid,String IMEI){
		contextCon = context;
		resolveData = new ResolveData();
		result = AddDeviceToUser(contextCon,userid,IMEI);
	}
	
	/**
	 * Sends the user id under userID and the IMEI under SerialNumber, then reads the raw reply
	 * from AddDeviceToUserResult.
	 */
	private String AddDeviceToUser(Context context, int userid,String IMEI) {
		WebService ws = new WebService(context,"AddDeviceToUser");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("userID", userid));
		list.add(new WebServiceProperty("SerialNumber", IMEI));
		ws.SetProperty(list);
		String result = ws.Get("AddDeviceToUserResult");
		return result;		
	}
	
	public int returnState(){
		int state;
		
		// Only the exact reply "Error" maps straight to 100.
		if (result.equals("Error")){
			state = 100;
		}else{
			state = resolveData.returnState(result);
		}
		
		return state;
	}
}
