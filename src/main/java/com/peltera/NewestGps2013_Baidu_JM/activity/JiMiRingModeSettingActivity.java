/*
 * Offers four ring modes as command 20, and takes the current mode from the device-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;

/**
 * 铃声模式设置: command 20, Param1 0 ring, 1 vibrate, 2 both, 3 silent; current value SelectTinkle.
 */
public class JiMiRingModeSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(20, new String[] { "铃声", "振动", "铃声+振动", "静音" }, new String[] { "0", "1", "2", "3" });
	}

	@Override
	protected String loadValue() {
		DeviceSettingModel model = loadDeviceSetting();
		// SelectTinkle is numeric, so it becomes the option-value form. For example, 2 becomes
		// "2", which selects 铃声+振动.
		return model == null ? null : String.valueOf(model.SelectTinkle);
	}
}
