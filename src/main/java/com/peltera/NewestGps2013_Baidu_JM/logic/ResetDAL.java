/*
 * Sends the Reset command for one device; returnStateStr reads the reply.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Resets a device.
 */
public class ResetDAL extends CommandReplyDAL {
	public void reset(Context context, int deviceId) {
		call(context, "Reset", "deviceID", deviceId);
	}
}
