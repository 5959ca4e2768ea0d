/*
 * Four public ints and two strings, StarTime and EndTime; no behaviour.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class UserPushDALModel {
	public int IsPush, Sound, Shock, AllDayPush;
	public String StarTime, EndTime;
}
