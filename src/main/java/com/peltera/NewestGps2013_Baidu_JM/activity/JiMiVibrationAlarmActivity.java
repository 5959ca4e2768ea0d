package com.peltera.NewestGps2013_Baidu_JM.activity;

import com.peltera.NewestGps2013_Baidu_JM.logic.VibrationSetDAL;

/**
 * 震动报警设置 (GT350), sent through VibrationSetDAL.
 */
public class JiMiVibrationAlarmActivity extends JiMiCommandSettingActivity {

	@Override
	protected void initContent() {
		setOptions(0, new String[] { "开启震动报警", "关闭震动报警" }, new String[] { "ON", "OFF" });
	}

	@Override
	protected String sendOrder() {
		VibrationSetDAL vibrationSetDAL = new VibrationSetDAL();
		vibrationSetDAL.getVibrationSetData(context, deviceIDInt, selectedValue);
		return vibrationSetDAL.returnStateStr(context);
	}
}
