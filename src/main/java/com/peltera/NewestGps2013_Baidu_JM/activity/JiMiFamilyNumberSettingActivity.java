/*
 * Builds three name/number rows and fills them with the watch's own answer on open. On confirm it
 * validates the rows and splits them into six fields, then sends them with the family-number set
 * call. checkInput must succeed before sendOrder, because sendOrder reads the pairs array that
 * checkInput fills.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.widget.EditText;

import com.peltera.NewestGps2013_Baidu_JM.logic.FamilyNumberQueryForJiMiDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.FamilyNumberSetForJiMiDAL;

/**
 * 亲情号码设置 (GS100, GT300 and the other JiMi watches): three name/number pairs, asked of the
 * watch on open (FamilyNumberQueryForJiMi, answer "name,number;...") and set with
 * FamilyNumberSetForJiMi.
 */
public class JiMiFamilyNumberSettingActivity extends JiMiCommandSettingActivity {
	private EditText[] nameEdits = new EditText[3];
	private EditText[] numberEdits = new EditText[3];
	private String[] pairs;

	@Override
	protected void initContent() {
		addPairRows(nameEdits, numberEdits);
	}

	@Override
	protected String loadValue() {
		FamilyNumberQueryForJiMiDAL familyNumberQueryForJiMiDAL = new FamilyNumberQueryForJiMiDAL();
		familyNumberQueryForJiMiDAL.familyNumberQueryForJiMi(context, deviceIDInt);
		// The reply state string is trimmed before queryReply reads it, so surrounding whitespace
		// does not reach the rows.
		return queryReply(familyNumberQueryForJiMiDAL.returnStateStr(context).trim());
	}

	@Override
	protected void showValue(String value) {
		showPairs(value, nameEdits, numberEdits);
	}

	@Override
	protected boolean checkInput() {
		String value = readPairs(nameEdits, numberEdits);
		// readPairs returns pairs as "name,number;...". Turning ';' into ',' and splitting with
		// limit -1 keeps empty fields. For example, "A,1;B,;C,3" gives [A, 1, B, "", C, 3].
		pairs = value == null ? null : value.replace(';', ',').split(",", -1);
		return pairs != null;
	}

	@Override
	protected String sendOrder() {
		FamilyNumberSetForJiMiDAL familyNumberSetForJiMiDAL = new FamilyNumberSetForJiMiDAL();
		// The six fields go in row order, each name followed by its number. pairs is set only by
		// checkInput.
		familyNumberSetForJiMiDAL.familyNumberSetForJiMi(context, deviceIDInt, pairs[0], pairs[1], pairs[2], pairs[3],
				pairs[4], pairs[5]);
		return familyNumberSetForJiMiDAL.returnStateStr(context);
	}
}
