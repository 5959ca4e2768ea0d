/*
 * Changes a device's password through the ChangeDevicePassword web service call and reports the
 * outcome as a numeric state. getChangeDevicePasswordData keeps the arguments and the raw reply,
 * and returnState must follow it because it reads that reply.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class ChangeDevicePasswordDAL {
	private ResolveData resolveData;
	private int state;
	private int userid;
	private String oldpassword;
	private String newpassword;
	private Context contextCon;
	private String result;
	
	public void getChangeDevicePasswordData(Context context,int userid,String oldpassword,String newpassword){
		this.userid = userid;
		this.oldpassword = oldpassword;
		this.newpassword = newpassword;
		contextCon = context;
		resolveData = new ResolveData();
		result = ChangeDevicePassword(contextCon,userid,oldpassword,newpassword);
	}
	
	private String ChangeDevicePassword(Context context,int userid,String oldpassword,String newpassword) {
		WebService ws = new WebService(context,"ChangeDevicePassword");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		// The id passed in as userid is sent under the DeviceID key, so callers supply a device id
		// here.
		list.add(new WebServiceProperty("DeviceID", userid));
		list.add(new WebServiceProperty("OldPass", oldpassword));
		list.add(new WebServiceProperty("NewPass", newpassword));
		ws.SetProperty(list);
		String result = ws.Get("ChangeDevicePasswordResult");
		return result;
	}

	public int returnState(){
		int state;
		
		// The literal reply "Error" yields 100 directly; any other text is parsed by
		// ResolveData.returnState.
		if (result.equals("Error")) {
			state = 100;	   
		} else {
			state = resolveData.returnState(result);
		}
		
		return state;
	}
}
