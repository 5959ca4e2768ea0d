/*
 * Five public string fields for one entry; no parsing or checks.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class DrivingDestinationModel {
	public String beginDateStr, endDateStr, distanceStr, formStr, toStr;
}
