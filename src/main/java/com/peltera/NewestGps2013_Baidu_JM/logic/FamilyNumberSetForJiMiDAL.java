/*
 * Sends up to three name and phone-number pairs for one device to the "FamilyNumberSetForJiMi" web
 * service, then maps the reply code to display text. familyNumberSetForJiMi makes the request and
 * keeps the raw reply in result. returnStateStr reads that field, so it must be called afterwards
 * with a Context that can load the app's string resources.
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

public class FamilyNumberSetForJiMiDAL {

	/**
	 * Only result, resultStr, contextCon and res are written in this class; the device ID and
	 * numbers go straight from the parameters into the request.
	 */
	private int deviceIDInt;
	private String numberStr1, numberStr2,numberStr3 ,numberStr4;
	private String result,resultStr;
	private Context contextCon;
	private Resources res;
	
	/**
	 * 设置家人号码请求数据层
	 * @param context
	 * @param deviceId
	 * @param name1
	 * @param number1
	 * @param name2
	 * @param number2
	 * @param name3
	 * @param number3
	 */
	public void familyNumberSetForJiMi(Context context, int deviceId, String name1, String number1, 
			String name2, String number2, String name3, String number3) {
		contextCon = context;
		result = FamilyNumberSetForJiMi(contextCon, deviceId, name1, number1, name2, number2, name3, number3);
	}

	private String FamilyNumberSetForJiMi(Context context, int deviceId, String name1, String number1, 
			String name2, String number2, String name3, String number3) {
		WebService ws = new WebService(context, "FamilyNumberSetForJiMi");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();
		// The property is named "deviceID" while the parameter is deviceId; the key sent to the
		// service is the spelling that counts.
		properties.add(new WebServiceProperty("deviceID", deviceId));
		// The pairs are added in order Name1, Number1 through Name3, Number3, so each name sits
		// next to the number it belongs to.
		properties.add(new WebServiceProperty("Name1", name1));
		properties.add(new WebServiceProperty("Number1", number1));
		properties.add(new WebServiceProperty("Name2", name2));
		properties.add(new WebServiceProperty("Number2", number2));
		properties.add(new WebServiceProperty("Name3", name3));
		properties.add(new WebServiceProperty("Number3", number3));
		Log.i("FamilyNumberSetForJiMi", "请求参数：deviceId="+deviceId+",name1="+name1+
				",number1="+number1+",name2="+name2+",number2="+number2+",name3="+name3+",number3="+number3);
		ws.SetProperty(properties);
		String result = ws.Get("FamilyNumberSetForJiMiResult");
		return result;
	}

	public String returnStateStr(Context context) {
		res = context.getResources();
		// The three codes share resource strings with the other number-setting classes here; a
		// reply matching none of them, for example "Error", becomes the returned text as is.
		if (result.equals("1001")) {
			resultStr = res.getString(R.string.geoFence_status_1001);
		} else if (result.equals("1002")) {
			resultStr = res.getString(R.string.geoFence_status_1002);
		} else if (result.equals("2001")) {
			resultStr = res.getString(R.string.geoFence_status_2001);
		}else {
			resultStr=result;
		}
		// Both the raw code and its mapped text are logged, separated by two spaces.
		Log.i("FamilyNumberSetForJiMi", "请求返回="+result+"  "+resultStr);
		return resultStr;
	}
}
