/*
 * Eleven strings matching the status columns that VehicleConditionAnalysisSQLiteDAL reads and
 * writes.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class VehicleConditionAnalysisModel {
	public String faultCountStr, deviceUtcTimeStr, vssStr, rpmStr, ectStr, vpwrStr, loadingStr, fuelLvStr,
			runTimeStr, fuelStr, distanceStr;
}
