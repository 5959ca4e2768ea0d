package com.peltera.NewestGps2013_Baidu_JM.activity;

/**
 * 追踪模式 (GT400): command 32, Param1 = mode; the current mode is the stored value of type 32.
 */
public class JiMiTrackingModeActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(32, new String[] { "实时追踪", "定时追踪", "智能追踪" }, new String[] { "1", "2", "3" });
	}

	@Override
	protected String loadValue() {
		return loadCommandValue(32);
	}
}
