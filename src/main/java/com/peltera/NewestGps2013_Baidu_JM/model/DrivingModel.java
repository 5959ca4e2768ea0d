/*
 * Three public strings plus a list of DrivingDestinationModel entries; no behaviour.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

import java.util.ArrayList;

public class DrivingModel {
	public String dayFuelLvStr, drivingDistanceStr, avgFuelStr;
	public ArrayList<DrivingDestinationModel> drivingDestinationList;
}
