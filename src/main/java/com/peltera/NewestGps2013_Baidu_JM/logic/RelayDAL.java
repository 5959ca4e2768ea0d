package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Switches a device's relay: type 1 on, 0 off.
 */
public class RelayDAL extends CommandReplyDAL {
	public void relay(Context context, int deviceId, int type) {
		call(context, "Relay", "deviceID", deviceId, "type", type);
	}
}
