/*
 * Public fields only; Serializable with a fixed serialVersionUID, so instances can be put into
 * Intent extras.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

import java.io.Serializable;

public class TrackingModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String deviceUtcDate, latitude, longitude, speed, icon, distance, lastCommunication, battery;
	public int course, isStop, acc, status, dataType;
}
