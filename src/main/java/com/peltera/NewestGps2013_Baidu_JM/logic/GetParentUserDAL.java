/*
 * Calls the GetParentUser web service with an id and a login type, then parses the reply into a
 * GetParentUserModel. getGetParentUserDAL makes the request and must come before returnState and
 * returnGetParentUserModel, which both read the stored reply.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.GetParentUserModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class GetParentUserDAL {
	private ResolveData resolveData;
	private String result;
	private Context contextCon;
	private GetParentUserModel getParentUserModel;
	/**
	 * These fields are public and hold the values sent in the last request.
	 */
	public int ID;
	public int LoginType;
	
	public void getGetParentUserDAL(Context context,int id,int loginType){
		this.contextCon=context;
		this.ID=id;
		this.LoginType=loginType;
		resolveData = new ResolveData();
		result = GetParentUserDAL(this.contextCon,this.ID,this.LoginType);
	}

	private String GetParentUserDAL(Context context,int id,int loginType) {
		WebService ws = new WebService(context, "GetParentUser");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("ID", id));
		list.add(new WebServiceProperty("loginType", loginType));

		ws.SetProperty(list);
		String result = ws.Get("GetParentUserResult");
		return result;
	}
	
	public int returnState() {
		int state;
		if(result.equals("Error")) {
			state = 100;
		}
		else {
			state = resolveData.returnState(result);
		}
		return state;
	}
	
	public GetParentUserModel returnGetParentUserModel() {
		// The freshly created model is discarded; the method returns whatever ResolveData parses
		// from the reply.
		this.getParentUserModel = new GetParentUserModel();
		this.getParentUserModel = resolveData.returnGetParentUserModel(result);
		return this.getParentUserModel;
	}
}
