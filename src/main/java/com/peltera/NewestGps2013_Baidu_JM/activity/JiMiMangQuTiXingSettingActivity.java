/*
 * Offers on and off for the blind-zone reminder as command 23, and takes the current state from
 * the device's all-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingALLModel;

/**
 * 盲区提醒设置: command 23, Param1 1 on / 0 off; current value BlindZone.
 */
public class JiMiMangQuTiXingSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(23, new String[] { "开启盲区提醒", "关闭盲区提醒" }, SWITCH_VALUES);
	}

	@Override
	protected String loadValue() {
		DeviceSettingALLModel model = loadDeviceSettingALL();
		// A missing settings model yields null. BlindZone is passed on unchanged, as a string.
		return model == null ? null : model.BlindZone;
	}
}
