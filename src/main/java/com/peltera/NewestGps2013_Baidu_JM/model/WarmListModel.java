/*
 * Three public ints and six strings, filled and read directly.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class WarmListModel {
	public int id, notificationType, fenceNo;
	public String name, model, geoName, deviceDate, createDate, adress;
}
