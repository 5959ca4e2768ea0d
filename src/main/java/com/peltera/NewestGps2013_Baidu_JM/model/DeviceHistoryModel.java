/*
 * Plain holder: one int id and nine public string fields, no behaviour.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class DeviceHistoryModel {
	public String date, lat, lng, s, c, stop, stm, i, dataType;
	public int id;
}
