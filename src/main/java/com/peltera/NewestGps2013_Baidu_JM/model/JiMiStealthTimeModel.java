/*
 * Public fields only: four ints, then eight numbered string slots each for the Work, Saturday and
 * SunDay groups, with no logic tying them together.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class JiMiStealthTimeModel {
	public int ParamID, deviceID, commandType, status;
	public String WorkS1, WorkS2, WorkS3, WorkS4, WorkS5, WorkS6, WorkS7, WorkS8;
	public String SaturdayS1, SaturdayS2, SaturdayS3, SaturdayS4, SaturdayS5, SaturdayS6, SaturdayS7, SaturdayS8;
	public String SunDayS1, SunDayS2, SunDayS3, SunDayS4, SunDayS5, SunDayS6, SunDayS7, SunDayS8;
}
