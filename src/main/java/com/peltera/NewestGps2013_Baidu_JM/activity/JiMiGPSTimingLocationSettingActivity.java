/*
 * Offers timed GPS fixes as command 17 with a choice of interval, and takes the current interval
 * from the device-settings model.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;

/**
 * GPS定时定位: command 17, Param1 = minutes between fixes (0 = off); current value TimingSet.
 */
public class JiMiGPSTimingLocationSettingActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(17, new String[] { "关闭定时定位", "每5分钟定位一次", "每10分钟定位一次", "每30分钟定位一次", "每60分钟定位一次" }, new String[] { "0", "5", "10", "30", "60" });
	}

	@Override
	protected String loadValue() {
		DeviceSettingModel model = loadDeviceSetting();
		// TimingSet is numeric, so it is turned into the option-value form. For example, 30
		// becomes "30", which matches 每30分钟定位一次.
		return model == null ? null : String.valueOf(model.TimingSet);
	}
}
