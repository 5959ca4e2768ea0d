/*
 * Loads a user's groups from the GetGroupByUserID web service and parses them into UserGroupModel
 * objects with ResolveData. getGroupData makes the request and stores the reply. returnState and
 * returnGroupList read that reply and so must be called after it.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.UserGroupModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupDAL {
	private ResolveData resolveData;
	private String resultStr;
	private int state;
	private int UserIdInt;
	private Context contextCon;
	private ArrayList<UserGroupModel> groupList;

	public void getGroupData(Context context,int userId){
		this.UserIdInt=userId;
		this.contextCon=context;
		resolveData = new ResolveData();
		resultStr = getGroup(this.contextCon, this.UserIdInt);
	}
	
	/**
	 * Sends only UserID and reads the GetGroupByUserIDResult element.
	 */
	private String getGroup(Context context,int userId) {
		WebService ws = new WebService(context, "GetGroupByUserID");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("UserID", userId));
		ws.SetProperty(list);
		String result = ws.Get("GetGroupByUserIDResult");
		return result;
	}

	/**
	 * A reply of exactly "Error" yields 100; anything else is decoded by ResolveData.returnState.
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
	 * Parses the stored reply again on every call and keeps the latest list in groupList.
	 */
	public ArrayList<UserGroupModel> returnGroupList(){
		groupList = resolveData.returnGroupList(resultStr);
		return groupList;
	}
}
