/*
 * Asks the "GetAddressByLatlng" web service for the address at a latitude and longitude and keeps
 * a cleaned-up copy of it. getAddressData runs the request and stores the result, and
 * returnAddress hands back that stored value. It returns null if getAddressData has not been
 * called.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;
import com.peltera.NewestGps2013_Baidu_JM.util.WebService;

import java.util.LinkedList;
import java.util.List;

public class GetAddressDAL {
	
	private String LatStr, LngStr, LanguageStr,resultStr;
	private Context contextCon;
	
	/**
	 * 根据纬度经度获取地址信息请求数据层
	 * @param Lat
	 * @param Lng
	 * @param Language
	 */
	public void getAddressData(Context context,String Lat, String Lng,String Language) {
		LatStr = Lat;
		LngStr = Lng;
		LanguageStr = Language;
		contextCon = context;
		resultStr = getAddress(contextCon, LatStr, LngStr, LanguageStr);	 
	}

	private String getAddress(Context context, String Lat, String Lng,
			String Language) {
		WebService ws = new WebService(context, "GetAddressByLatlng");
		List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();
		properties.add(new WebServiceProperty("Lat", Lat));
		properties.add(new WebServiceProperty("Lng", Lng));
		// The map type is always sent as "Baidu"; only latitude, longitude and language come from
		// the caller.
		properties.add(new WebServiceProperty("MapType", "Baidu"));
		properties.add(new WebServiceProperty("Language", Language));
		ws.SetProperty(properties);
		String result = ws.Get("GetAddressByLatlngResult");
		// The replies "Error" and "anyType{}" both become an empty string, so callers check for ""
		// rather than for these markers.
		if(result.equals("Error")){
			result = "";
		}else if(result.equals("anyType{}")){
			result = "";
		} else {
			// 全角字符转半角
			char c[] = result.toCharArray();
			for (int i = 0; i < c.length; i++) {
				// 12288 is the full-width ideographic space (U+3000) and is replaced by an
				// ordinary space (32).
				if (c[i] == 12288) {
					c[i] = (char) 32;
					continue;
				}

				// Full-width forms 65281 to 65374 are shifted down by 65248 to their ASCII
				// characters; for example full-width 'Ａ' (65313) minus 65248 gives 65, 'A'.
				if (c[i] > 65280 && c[i] < 65375)
					c[i] = (char) (c[i] - 65248);
			}
			result = new String(c);
		}
		return result;
	}
	
	/**
	 * 返回最终地址
	 * @return 地址
	 */
	public String returnAddress() {
		return resultStr;
	}
}
