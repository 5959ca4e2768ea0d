package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Asks a device for its SOS numbers.
 */
public class SOSGetDAL extends CommandReplyDAL {
	public void sosGet(Context context, int deviceId) {
		call(context, "SOSGet", "deviceID", deviceId);
	}
}
