/*
 * Builds GET request URLs for a fixed remote device-service host, covering login, live and
 * historical positions, address lookup, and reading or writing a device's number lists. Each
 * method concatenates its arguments into the query string as given, with no encoding, so callers
 * must pass values that are already valid inside a URL.
 */
package com.example.hedingding.util;

/**
 * description: 获取网擎api的url集合
 */
public class WanQinApi {
	/**
	 * imei is sent as the Name parameter, password as Pass, and loginType as an integer.
	 */
	public static String getWanQinLogin(String imei, String password, int loginType) {
		String url = "http://www.wq520.com:8044/API/OpenAPIV2.asmx/Login?" +
				"Name="+imei+"&Pass="+password+"&LoginType="+loginType;
		return url;
	}

	public static String getWanQinSEEFNQuery(String deviceID) {
		String url = "http://www.wq520.com:8044/API/OpenAPIV2.asmx/SEEFNQuery?deviceID="+deviceID;
		return url;
	}

	
	public static String getWanQinWhite(String deviceID){
		String url = "http://www.wq520.com:8044/API/OpenAPIV2.asmx/WhiteNameQty?deviceID="+deviceID;
		return url;
	}
	
	/**
	 * The four name/number pairs fill Param1 to Param8 in order, each name followed by its number.
	 */
	public static String setWanQinSEEFNQuery(String deviceID, String name1,
			String number1, String name2, String number2, String name3,
			String number3, String name4, String number4) {
		String url = "http://www.wq520.com:8044/API/OpenAPIV2.asmx/SendFNCommand?" +
				"SN=&DeviceID="+deviceID+"&Param1="+name1+"&Param2="+number1+"&Param3="+name2
				+"&Param4="+number2+"&Param5="+name3+"&Param6="+number3+"&Param7="+name4+"&Param8="+number4;
		return url;
	}
	
	/**
	 * Fifteen name/number pairs map to Name1..Name15 and Number1..Number15 with matching indices.
	 */
	public static String setWanQinWhite(String deviceID
			, String name1, String number1
			, String name2, String number2,String name3
			, String number3, String name4, String number4
			, String name5, String number5, String name6
			, String number6, String name7, String number7
			, String name8, String number8, String name9
			, String number9, String name10, String number10
			, String name11, String number11, String name12
			, String number12, String name13, String number13
			, String name14, String number14, String name15
			, String number15){
		String url = "http://www.wq520.com:8044/API/OpenAPIV2.asmx/WhiteNameSet?" +
				"deviceID="+deviceID+"&Name1="+name1+"&Number1="+number1
				+"&Name2="+name2+"&Number2="+number2+"&Name3="+name3
				+"&Number3="+number3+"&Name4="+name4+"&Number4="+number4
				+"&Name5="+name5+"&Number5="+number5+"&Name6="+name6
				+"&Number6="+number6+"&Name7="+name7+"&Number7="+number7
				+"&Name8="+name8+"&Number8="+number8+"&Name9="+name9
				+"&Number9="+number9+"&Name10="+name10+"&Number10="+number10
				+"&Name11="+name11+"&Number11="+number11+"&Name12="+name12
				+"&Number12="+number12+"&Name13="+name13+"&Number13="+number13
				+"&Name14="+name14+"&Number14="+number14+"&Name15="+name15
				+"&Number15="+number15;
		return url;
	}
	
	/**
	 * Time zone and map type are fixed values in the query rather than parameters.
	 */
	public static String getWanQinChildPosition(String deviceID){
		String url = "http://www.wq520.com:8044/API/OpenAPIV2.asmx/GetTracking?" +
				"DeviceID="+deviceID+"&TimeZone=China Standard Time&MapType=Baidu";
		return url;
	}
	
	/**
	 * start and end are inserted unchanged as StartTime and EndTime, showLBS is sent as an
	 * integer, and SelectCount is fixed at 100.
	 */
	public static String getWanQinHistoryPosition(String deviceID, String start, String end
			, int showLBS){
		String url = "http://www.wq520.com:8044/API/OpenAPIV2.asmx/GetDevicesHistory?" +
				"DeviceID="+deviceID+"&StartTime="+start+"&EndTime="+end
				+"&TimeZone=China Standard Time&ShowLBS="+showLBS+"&MapType=Baidu"
				+ "&SelectCount=100";
		return url;
	}
	
	/**
	 * lat and lng are passed as strings in the Lat and Lng parameters.
	 */
	public static String getWanQinAddress(String lat, String lng){
		String url = "http://www.wq520.com:8044/API/OpenAPIV2.asmx/GetAddress?"+
				"Lat="+lat+"&Lng="+lng;
		return url;
	}

}
