/*
 * Two summary strings and a list of strings, all public fields.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

import java.util.ArrayList;

public class DistanceModel {
	public String monthTotalDistanceStr, dayAvgDistanceStr;
	public ArrayList<String> distanceDataList;
}
