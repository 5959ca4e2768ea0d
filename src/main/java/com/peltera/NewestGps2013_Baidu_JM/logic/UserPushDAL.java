/*
 * One UserPush call both reads and writes push settings, chosen by type, and the raw reply is kept
 * for returnState and returnUserPushDALModel. Every flag and time is sent on each call, including
 * on a read. The state codes that tell the outcome come from ResolveData; a raw "Error" reply
 * skips parsing and becomes 100.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.UserPushDALModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

/**
 * Reads (type 2, state 10000 when found) or saves (type 1, state 20005 when saved) the push
 * settings of a user (loginType 1) or device (loginType 2).
 */
public class UserPushDAL {
	private ResolveData resolveData;
	private String resultStr;

	/**
	 * isPush, sound, shock, allDayPush and acc go out as ints, and startTime and endTime as
	 * strings, unchecked.
	 */
	public void getUserPushDAL(Context context, int type, int id, int loginType, int isPush, int sound,
			int shock, int allDayPush, int acc, String startTime, String endTime) {
		resolveData = new ResolveData();
		resultStr = UserPush(context, type, id, loginType, isPush, sound, shock, allDayPush, acc,
				startTime, endTime);
	}

	private String UserPush(Context context, int type, int id, int loginType, int isPush, int sound,
			int shock, int allDayPush, int acc, String startTime, String endTime) {
		WebService ws = new WebService(context, "UserPush");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		list.add(new WebServiceProperty("Type", type));
		list.add(new WebServiceProperty("ID", id));
		list.add(new WebServiceProperty("LoginType", loginType));
		list.add(new WebServiceProperty("IsPush", isPush));
		list.add(new WebServiceProperty("Sound", sound));
		list.add(new WebServiceProperty("Shock", shock));
		list.add(new WebServiceProperty("AllDayPush", allDayPush));
		list.add(new WebServiceProperty("Acc", acc));
		list.add(new WebServiceProperty("StartTime", startTime));
		list.add(new WebServiceProperty("EndTime", endTime));
		ws.SetProperty(list);
		String result = ws.Get("UserPushResult");
		// Only the type and the reply are logged, not the id or the settings.
		Log.i("UserPush", "Type=" + type + ",result=" + result);
		return result;
	}

	public int returnState() {
		int state;
		if (resultStr.equals("Error")) {
			state = 100;
		} else {
			state = resolveData.returnState(resultStr);
		}
		return state;
	}

	/**
	 * Parses the reply of the latest call, whatever its type.
	 */
	public UserPushDALModel returnUserPushDALModel() {
		return resolveData.returnUserPushDALModel(resultStr);
	}
}
