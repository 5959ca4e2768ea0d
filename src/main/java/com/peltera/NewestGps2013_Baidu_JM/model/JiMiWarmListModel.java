/*
 * Public holder of four int fields and three strings, no logic.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class JiMiWarmListModel {
	public int id, notificationType, dataType, isClear;
	public String deviceName, deviceDate, address;
}
