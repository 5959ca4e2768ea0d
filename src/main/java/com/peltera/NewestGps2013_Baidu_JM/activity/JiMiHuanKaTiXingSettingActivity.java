/*
 * Offers on and off for the SIM-change reminder as command 22, and takes the current state from
 * the device's all-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingALLModel;

/**
 * 换卡提醒设置: command 22, Param1 1 on / 0 off; current value ChangeCard.
 */
public class JiMiHuanKaTiXingSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(22, new String[] { "开启换卡提醒", "关闭换卡提醒" }, SWITCH_VALUES);
	}

	@Override
	protected String loadValue() {
		DeviceSettingALLModel model = loadDeviceSettingALL();
		// A missing settings model yields null. ChangeCard is passed on unchanged, as a string.
		return model == null ? null : model.ChangeCard;
	}
}
