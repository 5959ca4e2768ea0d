/*
 * Five public string fields and no behaviour.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class MonthStatisModel {
	public String avgSpeedStr, totalDistanceStr, totalTimeStr, monthFuelLvStr, monthFuelCostsStr;
}
