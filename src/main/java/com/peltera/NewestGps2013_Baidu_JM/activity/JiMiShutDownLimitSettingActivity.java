package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;

/**
 * 限制关机: command 18, Param1 1 = the watch cannot be switched off, 0 = it can; current value ShutdownSet.
 */
public class JiMiShutDownLimitSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(18, new String[] { "禁止关机", "允许关机" }, SWITCH_VALUES);
	}

	@Override
	protected String loadValue() {
		DeviceSettingModel model = loadDeviceSetting();
		return model == null ? null : String.valueOf(model.ShutdownSet);
	}
}
