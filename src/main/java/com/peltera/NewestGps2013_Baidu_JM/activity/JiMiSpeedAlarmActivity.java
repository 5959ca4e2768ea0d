/*
 * Combines the base on/off choice for command 29 with a speed-limit box. Both are filled from the
 * stored "on,speed" value and sent as Param1 and Param2.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 超速报警设置: command 29, Param1 1 on / 0 off, Param2 = speed limit in km/h; the current value
 * is the stored "on,speed" of type 29.
 */
public class JiMiSpeedAlarmActivity extends JiMiCommandSettingActivity {
	private EditText speedEdit;
	private String speedStr;

	@Override
	protected void initContent() {
		setOptions(29, new String[] { "开启超速报警", "关闭超速报警" }, SWITCH_VALUES);
		speedEdit = addEdit(addRow("超速值(km/h)："), "例如 80", InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	protected String loadValue() {
		return loadCommandValue(29);
	}

	@Override
	protected void showValue(String value) {
		// A stored value of "1,80" selects the on option and puts 80 in the box. A value with no
		// comma only sets the choice.
		String[] values = value.split(",");
		super.showValue(values[0]);
		if (values.length > 1) {
			speedEdit.setText(values[1]);
		}
	}

	@Override
	protected boolean checkInput() {
		// The base check runs first; selectedValue is read only after it.
		if (!super.checkInput()) {
			return false;
		}
		speedStr = speedEdit.getText().toString().trim();
		// A speed is required only when turning the alarm on. Switching it off may send an empty
		// Param2.
		if (selectedValue.equals("1") && speedStr.length() == 0) {
			Toast.makeText(context, "请输入超速值!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected String sendOrder() {
		return sendCommand(29, selectedValue, speedStr);
	}
}
