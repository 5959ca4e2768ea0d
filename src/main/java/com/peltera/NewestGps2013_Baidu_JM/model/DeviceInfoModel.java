/*
 * Public fields for a device id, a device name and a time zone string.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class DeviceInfoModel {
	public int deviceID;
	public String deviceName, timeZone;
}
