package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;

/**
 * Asks a device for its family numbers.
 */
public class FamilyNumberQueryForJiMiDAL extends CommandReplyDAL {
	public void familyNumberQueryForJiMi(Context context, int deviceId) {
		call(context, "FamilyNumberQueryForJiMi", "deviceID", deviceId);
	}
}
