/*
 * Public int fields only, deviceID plus settings; each starts at zero, the Java default for ints.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class DeviceSettingModel {
	public int deviceID, ChangeCard, LowPower, BlindZone, PowerOn, PowerOff, GPSTimer, LBSTimer,
			TimingSet, ShutdownSet, TinkleSet, SelectTinkle, SOSAlarm, SOSAlarmMode;
}
