/*
 * Offers four ringtones as command 19, and takes the current one from the device-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;

/**
 * 铃声设置: command 19, Param1 = ring number; current value TinkleSet.
 */
public class JiMiRingSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(19, new String[] { "铃声一", "铃声二", "铃声三", "铃声四" }, new String[] { "1", "2", "3", "4" });
	}

	@Override
	protected String loadValue() {
		DeviceSettingModel model = loadDeviceSetting();
		// TinkleSet is numeric, so it becomes the option-value form. For example, 3 selects 铃声三.
		return model == null ? null : String.valueOf(model.TinkleSet);
	}
}
