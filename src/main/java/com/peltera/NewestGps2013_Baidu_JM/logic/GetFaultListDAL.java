/*
 * Fetches one page of a device's fault records from the GetFaultList web service and parses the
 * reply with ResolveData. getFaultListData must run first: it stores its arguments, creates the
 * ResolveData instance and makes the request, leaving the raw reply in resultStr. returnState and
 * returnFaultList both read that reply and that ResolveData, so they only work after it.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.FaultModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GetFaultListDAL {
	private ResolveData resolveData;
	private String resultStr;
	private int state;
	private int IDInt;
	private int pageNoInt;
	private int pageCountInt;
	private String timeZoneStr;
	private Context contextCon;
	private ArrayList<FaultModel> faultList;
	
	public void getFaultListData(Context context,int ID,int pageNo,int pageCount,String timeZone){
		this.IDInt = ID;
		this.pageNoInt = pageNo;
		this.pageCountInt = pageCount;
		this.timeZoneStr = timeZone;
		this.contextCon=context;
		resolveData = new ResolveData();
		resultStr = getFaultList(this.contextCon,this.IDInt, this.pageNoInt, this.pageCountInt, this.timeZoneStr);
	}
	
	/**
	 * Builds the request from four named properties: DeviceID, PageIndex, PageSize and TimeZones.
	 * The reply text is read from the GetFaultListResult element and returned as is.
	 */
	private String getFaultList(Context context,int ID,int pageNo,int pageCount,String timeZone) {
		WebService ws = new WebService(context, "GetFaultList");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("DeviceID", ID));
		list.add(new WebServiceProperty("PageIndex", pageNo));
		list.add(new WebServiceProperty("PageSize", pageCount));
		list.add(new WebServiceProperty("TimeZones", timeZone));
		
		ws.SetProperty(list);
		String result = ws.Get("GetFaultListResult");
		return result;
	}
	
	/**
	 * A reply of exactly "Error" maps to status 100 without parsing. Any other reply is decoded by
	 * ResolveData.returnState.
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
	 * Parses resultStr again on every call and keeps the latest list in faultList.
	 */
	public ArrayList<FaultModel> returnFaultList(){
		this.faultList = resolveData.returnFaultList(resultStr);
		return this.faultList;
	}
}
