package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Switches a device's vibration alarm. "ON" sends type 0 and "OFF" type 1, as DefenseMode does.
 */
public class VibrationSetDAL extends CommandReplyDAL {
	public void getVibrationSetData(Context context, int deviceId, String Switch) {
		call(context, "VibrationSet", "deviceID", deviceId, "type", "ON".equals(Switch) ? 0 : 1);
	}
}
