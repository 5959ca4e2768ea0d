/*
 * Changes a user's password through the ChangePassword web service call and converts the reply
 * into a numeric state. getChangePasswordData records the arguments and the raw reply, which
 * returnState then reads. The two must therefore be called in that order on the same instance.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class ChangePasswordDAL {
	private ResolveData resolveData;
	private int state;
	private int userid;
	private String oldpassword;
	private String newpassword;
	private Context contextCon;
	private String result;
	
	public void getChangePasswordData(Context context,int userid,String oldpassword,String newpassword){
		this.userid = userid;
		this.oldpassword = oldpassword;
		this.newpassword = newpassword;
		contextCon = context;
		resolveData = new ResolveData();
		result = ChangePassword(contextCon,userid,oldpassword,newpassword);
	}
	
	private String ChangePassword(Context context,int userid,String oldpassword,String newpassword) {
		WebService ws = new WebService(context,"ChangePassword");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		// The request has the same shape as the device password change, except that the id goes
		// under UserID.
		list.add(new WebServiceProperty("UserID", userid));
		list.add(new WebServiceProperty("OldPass", oldpassword));
		list.add(new WebServiceProperty("NewPass", newpassword));
		ws.SetProperty(list);
		String result = ws.Get("ChangePasswordResult");
		return result;
	}

	public int returnState(){
		int state;
		
		// The match is exact: "Error" gives 100, and everything else, even an empty reply, is
		// handed to ResolveData.
		if (result.equals("Error")) {
			state = 100;
		} else {
			state = resolveData.returnState(result);
		}
		
		return state;
	}
}
