/*
 * Three public strings and a list of strings; no methods or checks.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

import java.util.ArrayList;

public class TotalFuelModel {
	public String monthTotalDistanceStr, dayAvgDistanceStr, monthFuelCostsStr;
	public ArrayList<String> totalFuelLvDataList;
}
