package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Sets the sensor (vibration) sensitivity level of a device.
 */
public class SenSorSetDAL extends CommandReplyDAL {
	public void sendSorSet(Context context, int deviceId, int level) {
		call(context, "SensorSet", "deviceID", deviceId, "level", level);
	}
}
