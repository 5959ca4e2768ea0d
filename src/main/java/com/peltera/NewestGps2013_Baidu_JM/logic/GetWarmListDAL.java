/*
 * Fetches one page of warning records from the GetWarnList web service, filtered by a type id and
 * shown in a given time zone, and parses them into WarmListModel objects with ResolveData.
 * getWarmListData stores its arguments, creates the ResolveData and makes the request. returnState
 * and returnWarmList read the reply left in resultStr, so they must be called afterwards.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.WarmListModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GetWarmListDAL {
	private ResolveData resolveData;
	private String resultStr;
	private int state;
	private int IDInt;
	private int pageNoInt;
	private int pageCountInt;
	private int typeIDInt;
	private String timeZoneStr;
	private Context contextCon;
	private ArrayList<WarmListModel> warmList;
	
	public void getWarmListData(Context context,int ID,int pageNo,int pageCount,int typeID,String timeZone){
		this.IDInt = ID;
		this.pageNoInt = pageNo;
		this.pageCountInt = pageCount;
		this.typeIDInt = typeID;
		this.timeZoneStr = timeZone;
		this.contextCon=context;
		resolveData = new ResolveData();
		resultStr = getWarmList(this.contextCon,this.IDInt, this.pageNoInt, this.pageCountInt, this.typeIDInt, this.timeZoneStr);
	}

	/**
	 * Each of the five properties is logged as it is added, in the order ID, PageNo, PageCount,
	 * TypeID, TimeZones. The reply comes from the GetWarnListResult element.
	 */
	private String getWarmList(Context context,int ID,int pageNo,int pageCount,int typeID,String timeZone) {
		WebService ws = new WebService(context, "GetWarnList");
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
		
		ws.SetProperty(list);
		String result = ws.Get("GetWarnListResult");
		return result;
	}
	
	/**
	 * A literal "Error" reply gives 100; otherwise ResolveData decodes the status from the reply.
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
	 * Parses resultStr on every call and keeps the latest list in warmList.
	 */
	public ArrayList<WarmListModel> returnWarmList() {
		this.warmList = resolveData.returnWarmList(resultStr);
		return this.warmList;
	}
}
