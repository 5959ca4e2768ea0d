/*
 * Public holder of seven int fields and six strings, with no logic.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class DeviceStatusModel {
	public int id, status, groupID, acc, isGT08, isShowAcc, isCarDevice;
	public String name, car, icon, lat, lng, type;
}
