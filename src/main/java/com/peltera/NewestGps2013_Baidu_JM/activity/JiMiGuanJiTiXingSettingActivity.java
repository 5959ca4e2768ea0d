/*
 * Offers on and off for the power-off reminder as command 26, and takes the current state from the
 * device's all-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingALLModel;

/**
 * 关机提醒设置: command 26, Param1 1 on / 0 off; current value PowerOff.
 */
public class JiMiGuanJiTiXingSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(26, new String[] { "开启关机提醒", "关闭关机提醒" }, SWITCH_VALUES);
	}

	@Override
	protected String loadValue() {
		DeviceSettingALLModel model = loadDeviceSettingALL();
		// A missing settings model yields null. PowerOff is passed on unchanged, as a string.
		return model == null ? null : model.PowerOff;
	}
}
