/*
 * Public fields only: one monthly string and a list of strings.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

import java.util.ArrayList;

public class AvgFuelModel {
	public String monthAvgFuelStr;
	public ArrayList<String> fuelLvDataList;
}
