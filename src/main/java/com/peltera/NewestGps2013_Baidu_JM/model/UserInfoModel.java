/*
 * Public user id plus three strings, with no methods.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class UserInfoModel {
	public int userID;
	public String userName, loginName, timeZone;
}
