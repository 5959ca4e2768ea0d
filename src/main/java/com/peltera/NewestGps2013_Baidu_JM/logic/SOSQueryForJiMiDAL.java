package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Asks a device for its SOS numbers.
 */
public class SOSQueryForJiMiDAL extends CommandReplyDAL {
	public void sosQueryForJiMi(Context context, int deviceId) {
		call(context, "SOSQueryForJiMi", "deviceID", deviceId);
	}
}
