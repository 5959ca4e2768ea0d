package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Sends command commandType with up to three parameters to a device. The reply is the command ID
 * that GetResponse is polled with, "1999" when queued, or a failure text.
 */
public class SendDeviceCommandDAL extends CommandReplyDAL {
	public void sendDeviceCommand(Context context, int deviceId, int commandType, String param1,
			String param2, String param3) {
		call(context, "SendDeviceCommand", "DeviceID", deviceId, "CommandType", commandType, "Param1", param1,
				"Param2", param2, "Param3", param3);
	}
}
