package com.peltera.NewestGps2013_Baidu_JM.activity;

/**
 * 工作模式设置 (GT350): command 31, Param1 = mode; the current mode is the stored value of type 31.
 */
public class JiMiOperatingModeActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(31, new String[] { "正常模式", "省电模式", "深度省电模式" }, new String[] { "1", "2", "3" });
	}

	@Override
	protected String loadValue() {
		return loadCommandValue(31);
	}
}
