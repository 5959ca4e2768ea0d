/*
 * Public fields only, two ints and nine strings, with no behaviour.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class DeviceDetailModel {
	public int id, speedLimit;
	public String name, sn, type, phone, carNum, userName, cellPhone, hireExpireTime, createTime;
}
