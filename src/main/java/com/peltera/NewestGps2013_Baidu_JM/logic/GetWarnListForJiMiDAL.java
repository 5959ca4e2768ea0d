/*
 * Fetches one page of warnings from the GetWarnListForJiMi web service and parses them into
 * JiMiWarmListModel objects through ResolveData. The service takes the same paging, type and
 * time-zone filters as GetWarnList, plus a ProcessType. getGetWarnListForJiMiData makes the
 * request and stores the reply in resultStr. returnState and returnJiMiWarmList decode that reply
 * and must be called after it.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.JiMiWarmListModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GetWarnListForJiMiDAL {
	private ResolveData resolveData;
	private String resultStr;
	private int state;
	private int IDInt;
	private int pageNoInt;
	private int pageCountInt;
	private int typeIDInt;
	private String timeZoneStr;
	private Context contextCon;
	private ArrayList<JiMiWarmListModel> jimiwarmList;
	
	public GetWarnListForJiMiDAL(){
		
	}
	
	/**
	 * processType goes straight into the request and, unlike the other arguments, is not kept in a
	 * field.
	 */
	public void getGetWarnListForJiMiData(Context context,int ID,int pageNo,int pageCount,int typeID,String timeZone,int processType){
		this.IDInt = ID;
		this.pageNoInt = pageNo;
		this.pageCountInt = pageCount;
		this.typeIDInt = typeID;
		this.timeZoneStr = timeZone;
		this.contextCon=context;
		resolveData = new ResolveData();
		this.resultStr = GetWarnListForJiMi(this.contextCon, this.IDInt, this.pageNoInt, this.pageCountInt, this.typeIDInt, this.timeZoneStr, processType);
	}

	/**
	 * Properties are added and logged in the order ID, PageNo, PageCount, TypeID, TimeZones,
	 * ProcessType. The log tag is GetWarnList, so these lines mix with those of the plain warning
	 * list. The reply is read from GetWarnListForJiMiResult.
	 */
	private String GetWarnListForJiMi(Context context,int ID,int pageNo,int pageCount,int typeID,String timeZone,int processType) {
		WebService ws = new WebService(context, "GetWarnListForJiMi");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("ID", ID));
		Log.i("GetWarnList", ID + "");
		list.add(new WebServiceProperty("PageNo", pageNo));
		Log.i("GetWarnList", pageNo + "");		
		list.add(new WebServiceProperty("PageCount", pageCount));
		Log.i("GetWarnList", pageCount + "");
		list.add(new WebServiceProperty("TypeID", typeID));
		Log.i("GetWarnList", typeID + "");
		list.add(new WebServiceProperty("TimeZones", timeZone));
		Log.i("GetWarnList", timeZone + "");		
		list.add(new WebServiceProperty("ProcessType", processType));
		Log.i("GetWarnList", processType + "");		
		
		ws.SetProperty(list);
		String result = ws.Get("GetWarnListForJiMiResult");
		return result;
	}
	
	/**
	 * "Error" maps straight to 100; any other reply is handed to ResolveData for its status.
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
	 * Each call parses the stored reply again and replaces jimiwarmList.
	 */
	public ArrayList<JiMiWarmListModel> returnJiMiWarmList(){
		jimiwarmList = resolveData.returnJiMiWarmList(resultStr);
		return jimiwarmList;
	}
}
