/*
 * Public fields only; Serializable with a fixed serialVersionUID, so it can travel in Intents or
 * Bundles.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

import java.io.Serializable;

public class GeofenceModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id, radius, fenceNo;
	public String name, latitude, longitude, AlarmType, FencealarmType, Address;
}
