/*
 * Public int id and three strings; no methods or validation.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class FaultModel {
	public int id;
	public String deviceUtcTimeStr, faultCodeStr, faultDetailStr;
}
