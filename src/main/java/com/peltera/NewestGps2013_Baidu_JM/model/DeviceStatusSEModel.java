/*
 * A smaller public holder: id, status and acc as ints, lat and lng as strings.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class DeviceStatusSEModel {
	public int id, status, acc;
	public String lat, lng;
}
