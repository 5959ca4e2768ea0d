/*
 * Shows one time box filled from the stored value, and on confirm accepts only a strict 24-hour
 * time before sending it as command 33.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 基准时间点 (GT400): command 33, Param1 = "HH:mm" the timed uploads count from; the current
 * value is the stored value of type 33.
 */
public class JiMiReferenceTimeActivity extends JiMiCommandSettingActivity {
	private EditText timeEdit;
	private String timeStr;

	@Override
	protected void initContent() {
		timeEdit = addEdit(addRow("基准时间点："), "例如 08:00", InputType.TYPE_CLASS_DATETIME);
	}

	@Override
	protected String loadValue() {
		return loadCommandValue(33);
	}

	@Override
	protected void showValue(String value) {
		timeEdit.setText(value);
	}

	@Override
	protected boolean checkInput() {
		timeStr = timeEdit.getText().toString().trim();
		// Both fields must have two digits within 24-hour range. "08:00" and "23:59" pass; "8:00",
		// "24:00" and "12:60" fail.
		if (!timeStr.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
			Toast.makeText(context, "请输入正确的时间，如08:00", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected String sendOrder() {
		// Param2 is left empty. timeStr holds the value checked by the last successful checkInput.
		return sendCommand(33, timeStr, "");
	}
}
