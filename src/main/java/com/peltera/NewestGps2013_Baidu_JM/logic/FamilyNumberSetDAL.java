/*
 * Sends a device's two family phone numbers to the "FamilyNumberSet" web service and turns its
 * reply code into text for the user. familyNumberSet makes the request and stores the raw reply,
 * and returnStateStr must be called after it, because it reads that stored reply.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class FamilyNumberSetDAL {

	private int deviceIDInt;
	private String numberStr1, numberStr2,numberStr3 ,numberStr4;
	/**
	 * result holds the raw reply and stays null until familyNumberSet has run; resultStr holds the
	 * text last built by returnStateStr.
	 */
	private String result,resultStr;
	private Context contextCon;
	private Resources res;
	
	/**
	 * 设置家人号码请求数据层
	 * @param context
	 * @param deviceID
	 * @param number1
	 * @param number2
	 */
	public void familyNumberSet(Context context,int deviceID,String number1, String number2) {
		deviceIDInt = deviceID;
		numberStr1 = number1;
		numberStr2 = number2;
		contextCon = context;
		result = FamilyNumberSet(contextCon, deviceIDInt, numberStr1,numberStr2);
	}

	private String FamilyNumberSet(Context context,int deviceID,String number1, String number2) {
		WebService ws = new WebService(context, "FamilyNumberSet");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();
		properties.add(new WebServiceProperty("deviceID", deviceID));
		properties.add(new WebServiceProperty("Number1", number1));
		properties.add(new WebServiceProperty("Number2", number2));
		// The log reads the fields set by familyNumberSet, not this method's own parameters.
		Log.i("FamilyNumberSet", "请求参数：deviceID="+deviceIDInt+",Number1="+numberStr1+",Number2="+numberStr2);
		ws.SetProperty(properties);
		String result = ws.Get("FamilyNumberSetResult");
		return result;
	}

	public String returnStateStr(Context context) {
		res = context.getResources();
		// Replies are matched as exact strings against three codes, each mapped to a string
		// resource; any other reply, such as "Error", is returned unchanged.
		if (result.equals("1001")) {
			resultStr = res.getString(R.string.geoFence_status_1001);
		} else if (result.equals("1002")) {
			resultStr = res.getString(R.string.geoFence_status_1002);
		} else if (result.equals("2001")) {
			resultStr = res.getString(R.string.geoFence_status_2001);
		}else {
			resultStr=result;
		}
		
		Log.i("FamilyNumberSet", "请求返回="+result+resultStr);
		return resultStr;
	}
}
