/*
 * Offers four SOS alarm choices as command 21, and derives the current choice from two fields of
 * the device-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;

/**
 * SOS报警模式设置: command 21, Param1 0 off, 1 SMS, 2 call, 3 both; current value SOSAlarm / SOSAlarmMode.
 */
public class JiMiSOSAlarmSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(21, new String[] { "关闭SOS报警", "短信报警", "电话报警", "短信+电话报警" }, new String[] { "0", "1", "2", "3" });
	}

	@Override
	protected String loadValue() {
		DeviceSettingModel model = loadDeviceSetting();
		// When SOSAlarm is 0 the result is "0", whatever SOSAlarmMode holds. Otherwise the mode is
		// the option. For example, SOSAlarm 1 with mode 2 gives "2", which is 电话报警.
		return model == null ? null : (model.SOSAlarm == 0 ? "0" : String.valueOf(model.SOSAlarmMode));
	}
}
