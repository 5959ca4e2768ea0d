/*
 * Clears a warning message for a user through the ClearWarnMessage web service call and reports
 * the result as a numeric state. getClearWarnMessageData stores the raw reply that returnState
 * later reads.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class ClearWarnMessageDAL {
	private Context contextCon;
	private String result;
	private ResolveData resolveData;

	public void getClearWarnMessageData(Context context, int exceptionID,
			int userID) {
		contextCon = context;
		resolveData = new ResolveData();
		result = ClearWarnMessage(contextCon, exceptionID, userID);
	}

	private String ClearWarnMessage(Context context, int exceptionID, int userID) {
		WebService ws = new WebService(context, "ClearWarnMessage");
		List<WebServiceProperty> list = new LinkedList<WebServiceProperty>();
		// The exception id and user id go under ExceptionID and UserID, and the reply is read from
		// ClearWarnMessageResult.
		list.add(new WebServiceProperty("ExceptionID", exceptionID));
		list.add(new WebServiceProperty("UserID", userID));
		ws.SetProperty(list);
		String result = ws.Get("ClearWarnMessageResult");
		return result;
	}

	public int returnState() {
		int state;
		// An exact "Error" reply maps to 100; everything else is parsed by ResolveData.
		if (result.equals("Error")) {
			state = 100;
		} else {
			state = resolveData.returnState(result);
		}
		return state;
	}
}
