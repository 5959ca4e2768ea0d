package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.logic.VibrationSetDAL;

/**
 * 震动报警设置 (GT350), sent through VibrationSetDAL; the current setting is the arm state that
 * JiMiOrderSetActivity reads as its vibration alarm, type 46 "sheFang,cheFang".
 */
public class JiMiVibrationAlarmActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(0, new String[] { "开启震动报警", "关闭震动报警" }, new String[] { "ON", "OFF" });
	}

	@Override
	protected String loadValue() {
		String value = loadCommandValue(46);
		return value == null || value.isEmpty() ? value : (value.startsWith("1") ? "ON" : "OFF");
	}

	@Override
	protected String sendOrder() {
		VibrationSetDAL vibrationSetDAL = new VibrationSetDAL();
		vibrationSetDAL.getVibrationSetData(context, deviceIDInt, selectedValue);
		return vibrationSetDAL.returnStateStr(context);
	}
}
