/*
 * String versions of five setting names also found in DeviceSettingModel; no behaviour.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class DeviceSettingALLModel {
	public String ChangeCard, LowPower, PowerOn, PowerOff, BlindZone;
}
