/*
 * Offers on and off for the low-battery reminder as command 24, and takes the current state from
 * the device's all-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingALLModel;

/**
 * 低电提醒设置: command 24, Param1 1 on / 0 off; current value LowPower.
 */
public class JiMiDiDianTiXingSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(24, new String[] { "开启低电提醒", "关闭低电提醒" }, SWITCH_VALUES);
	}

	@Override
	protected String loadValue() {
		DeviceSettingALLModel model = loadDeviceSettingALL();
		// A missing settings model yields null. LowPower is passed on unchanged, as a string.
		return model == null ? null : model.LowPower;
	}
}
