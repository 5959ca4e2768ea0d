package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Asks a device for its parameter settings.
 */
public class ParamSetDAL extends CommandReplyDAL {
	public void paramSet(Context context, int deviceId) {
		call(context, "ParamSet", "deviceID", deviceId);
	}
}
