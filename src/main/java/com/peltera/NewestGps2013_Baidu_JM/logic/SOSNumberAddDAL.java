package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Sets up to three SOS numbers of a device.
 */
public class SOSNumberAddDAL extends CommandReplyDAL {
	public void sosNumberAdd(Context context, int deviceId, String number1, String number2, String number3) {
		call(context, "SOSNumberAdd", "deviceID", deviceId, "Number1", number1, "Number2", number2, "Number3", number3);
	}
}
