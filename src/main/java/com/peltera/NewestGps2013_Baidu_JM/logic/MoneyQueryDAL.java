package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Asks a device for its SIM balance, type "1" or "2".
 */
public class MoneyQueryDAL extends CommandReplyDAL {
	public void moneyQuery(Context context, int deviceId, String type) {
		call(context, "MoneyQuery", "deviceID", deviceId, "type", type);
	}
}
