package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;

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
		for (int i = 0; i < nameEdits.length; i++) {
			LinearLayout row = addRow(null);
			nameEdits[i] = addEdit(row, "姓名" + (i + 1), InputType.TYPE_CLASS_TEXT);
			numberEdits[i] = addEdit(row, "号码" + (i + 1), InputType.TYPE_CLASS_PHONE);
		}
	}

	@Override
	protected String loadValue() {
		return loadCommandValue(28);
	}

	@Override
	protected void showValue(String value) {
		String[] entries = value.split(";");
		for (int i = 0; i < entries.length && i < nameEdits.length; i++) {
			String[] entry = entries[i].split(",");
			nameEdits[i].setText(entry[0]);
			numberEdits[i].setText(entry.length > 1 ? entry[1] : "");
		}
	}

	@Override
	protected boolean checkInput() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < nameEdits.length; i++) {
			String number = numberEdits[i].getText().toString().trim();
			if (number.length() < 3 && !number.equals("")) {
				Toast.makeText(context, getString(R.string.orderset_phonebook_min_3), Toast.LENGTH_SHORT).show();
				return false;
			}
			if (i > 0) {
				builder.append(";");
			}
			builder.append(nameEdits[i].getText().toString().trim()).append(",").append(number);
		}
		whiteListStr = builder.toString();
		return true;
	}

	@Override
	protected String sendOrder() {
		return sendCommand(28, whiteListStr, "");
	}
}
