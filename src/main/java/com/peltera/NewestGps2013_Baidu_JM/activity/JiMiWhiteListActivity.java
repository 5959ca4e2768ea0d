package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.widget.EditText;

/**
 * 白名单设置: up to 15 name/number pairs sent as command 28 with Param1 "name,number;..." (the
 * same form as the family number query); the current list is the stored value of type 28.
 */
public class JiMiWhiteListActivity extends JiMiCommandSettingActivity {
	private EditText[] nameEdits = new EditText[15];
	private EditText[] numberEdits = new EditText[15];
	private String whiteListStr;

	@Override
	protected void initContent() {
		addPairRows(nameEdits, numberEdits);
	}

	@Override
	protected String loadValue() {
		return loadCommandValue(28);
	}

	@Override
	protected void showValue(String value) {
		showPairs(value, nameEdits, numberEdits);
	}

	@Override
	protected boolean checkInput() {
		whiteListStr = readPairs(nameEdits, numberEdits);
		return whiteListStr != null;
	}

	@Override
	protected String sendOrder() {
		return sendCommand(28, whiteListStr, "");
	}
}
