/*
 * Asks the "GetDownloadLink" web service for download information using fixed request values, then
 * reports its status and message. getDownloadLink stores the raw reply and creates the ResolveData
 * helper. returnState and returnMessage both read that reply, so they must be called afterwards.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDownloadLinkDAL {
	private Context contextCon;
	private ResolveData resolveData;
	public void getDownloadLink(Context context) {
		contextCon = context;
		// The request runs before the helper is created; the helper is only needed later, by
		// returnState.
		result = Updata(contextCon);
		
		resolveData = new ResolveData();
	}
	private String result;
	private String Updata(Context context) {
		WebService ws = new WebService(context, "GetDownloadLink");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();

		// All three request values are constants; the caller only supplies the Context.
		properties.add(new WebServiceProperty("type", 1));
		properties.add(new WebServiceProperty("mapType", "baidu"));
		properties.add(new WebServiceProperty("client", 2));
		ws.SetProperty(properties);
		String result = ws.Get("GetDownloadLinkResult");
		
		
		return result;
	}
	/**
	 * 返回状态
	 * 
	 * @return 请求状态
	 */
	public int returnState() {
		int state;
		// "Error" is reported as 100 without parsing, matching the settings classes.
		if (result.equals("Error"))
		{
			state = 100;
		}
		else
		{
			state = resolveData.returnState(result);
		}
		Log.v("GetDownloadLinkResult", state+"");
		return state;

	}
	/**
	 * 返回Message
	 * 
	 * @return Message
	 */
	public String returnMessage() {
		// The reply is parsed as JSON and its "Message" field returned; an "Error" reply, broken
		// JSON or a missing field throws JSONException, which leaves the empty string.
		JSONObject jsonObject = null;
		String messagetype = "";
		try {
			jsonObject = new JSONObject(result);
			messagetype = jsonObject.getString("Message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("state", "messagetype=" + messagetype);
		return messagetype;
	}
	
	
}
