/*
 * Shows three phone boxes filled from the watch's answer on open. On confirm it checks each
 * entry's length and sends all three through the SOS number call.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.SOSNumberAddDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SOSQueryForJiMiDAL;

/**
 * SOS号码设置: the watch is asked for its numbers on open (SOSQueryForJiMi, answer "n1,n2,n3")
 * and confirm sets them with SOSNumberAdd.
 */
public class JiMiSOSNumberSettingActivity extends JiMiCommandSettingActivity {
	private EditText[] numberEdits = new EditText[3];
	private String[] numbers = new String[3];

	@Override
	protected void initContent() {
		for (int i = 0; i < numberEdits.length; i++) {
			numberEdits[i] = addEdit(addRow("SOS号码" + (i + 1) + "："), "", InputType.TYPE_CLASS_PHONE);
		}
	}

	@Override
	protected String loadValue() {
		SOSQueryForJiMiDAL sosQueryForJiMiDAL = new SOSQueryForJiMiDAL();
		sosQueryForJiMiDAL.sosQueryForJiMi(context, deviceIDInt);
		return queryReply(sosQueryForJiMiDAL.returnStateStr(context).trim());
	}

	@Override
	protected void showValue(String value) {
		// Fields beyond the third are ignored, and boxes with no field keep their text. For
		// example, "110,120" fills only the first two boxes.
		String[] values = value.split(",");
		for (int i = 0; i < values.length && i < numberEdits.length; i++) {
			numberEdits[i].setText(values[i].trim());
		}
	}

	@Override
	protected boolean checkInput() {
		for (int i = 0; i < numberEdits.length; i++) {
			numbers[i] = numberEdits[i].getText().toString().trim();
			// An empty box passes, so a slot can be sent blank. A non-empty entry under three
			// characters, such as "12", stops the send with a toast.
			if (numbers[i].length() < 3 && !numbers[i].equals("")) {
				Toast.makeText(context, getString(R.string.orderset_phonebook_min_3), Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	@Override
	protected String sendOrder() {
		SOSNumberAddDAL sosNumberAddDAL = new SOSNumberAddDAL();
		// The numbers array holds the values read by the last successful checkInput, in box order.
		sosNumberAddDAL.sosNumberAdd(context, deviceIDInt, numbers[0], numbers[1], numbers[2]);
		return sosNumberAddDAL.returnStateStr(context);
	}
}
