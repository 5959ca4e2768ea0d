/*
 * Offers on and off for the power-on reminder as command 25, and takes the current state from the
 * device's all-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingALLModel;

/**
 * 开机提醒设置: command 25, Param1 1 on / 0 off; current value PowerOn.
 */
public class JiMiKaiJiTiXingSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(25, new String[] { "开启开机提醒", "关闭开机提醒" }, SWITCH_VALUES);
	}

	@Override
	protected String loadValue() {
		DeviceSettingALLModel model = loadDeviceSettingALL();
		// A missing settings model yields null. PowerOn is passed on unchanged, as a string.
		return model == null ? null : model.PowerOn;
	}
}
