/*
 * Base activity for one device-setting screen. onCreate builds the title bar and the confirm
 * button, and lets the subclass add its controls through initContent. It then shows the progress
 * dialog and runs loadValue in the background. The result goes to showValue, or an error popup
 * appears when the result is null. Confirm runs checkInput on the UI thread, then runs sendOrder
 * and the response polling in AsyncSendOrder, and shows the outcome in a popup. Subclasses either
 * call setOptions to get a radio list with built-in display, check and send logic, or override
 * those hooks and use the row and pair helpers.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceCommandByNewAllDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceSettingALLDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceSettingDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingALLModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;

/**
 * Frame of the setting screens that JiMiOrderSetActivity opens: the title comes from the
 * "TitleText" extra, the current value is loaded on open, and confirm sends the command and polls
 * GetResponse for the watch's answer, as the other setting screens do.
 */
public abstract class JiMiCommandSettingActivity extends Activity {

	/**
	 * Option values for a two-choice switch list, "1" first and "0" second, to pass as the values
	 * of setOptions.
	 */
	protected static final String[] SWITCH_VALUES = { "1", "0" };

	protected Context context;
	protected SharedPreferences globalvariablesp;
	/**
	 * -1 when "DeviceID" is not stored; every request sends it unchanged.
	 */
	protected int deviceIDInt;
	protected LinearLayout contentLayout;
	protected String selectedValue;		// 选中项的参数值

	private TextView textview_title;
	private ProgressDialog mProgressDialogSend;
	private PopupWindow popupWindow;
	private RadioGroup optionGroup;
	private String[] optionValues;
	private int commandType;
	/**
	 * Created up front so that onDestroy and the cancel listener always have a task to cancel.
	 */
	private AsyncLoad asyncLoad = new AsyncLoad();
	private AsyncSendOrder asyncSendOrder = new AsyncSendOrder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jimicommandsetting);
		context = this;
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		deviceIDInt = globalvariablesp.getInt("DeviceID", -1);

		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		textview_title.setText(getIntent().getStringExtra("TitleText"));
		ImageView button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.settingContentLayout);

		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialogSend.setCancelable(true);
		mProgressDialogSend.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) interrupts a running task, which ends a getResponse sleep early; a
				// cancelled task does not reach onPostExecute.
				asyncLoad.cancel(true);
				asyncSendOrder.cancel(true);
			}
		});

		findViewById(R.id.confirmText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInput()) {
					// A new task for each confirm, because an AsyncTask instance can be executed
					// only once.
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(0);
					mProgressDialogSend.show();
				}
			}
		});

		// initContent runs before the load so that showValue finds the controls it fills; the
		// sending dialog doubles as the loading indicator.
		initContent();
		mProgressDialogSend.show();
		asyncLoad.execute(0);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps finished work from opening a popup on a destroyed activity and
		// stops a polling loop early.
		asyncLoad.cancel(true);
		asyncSendOrder.cancel(true);
		mProgressDialogSend.dismiss();
		super.onDestroy();
	}

	/** Adds the screen's controls to contentLayout. */
	protected abstract void initContent();

	/** Background: the current setting, "" when there is nothing to show, null when it failed. */
	protected String loadValue() {
		// The default loads nothing, so showValue gets ""; returning null instead shows the
		// R.string.Pleasedata popup.
		return "";
	}

	/** Shows the loaded setting; by default checks the option with that value. */
	protected void showValue(String value) {
		// Only lists built by setOptions are handled here, and other screens override this method.
		// A match checks the button whose id is its index plus one: a value of " 0 " against
		// SWITCH_VALUES checks id 2.
		if (optionGroup != null) {
			for (int i = 0; i < optionValues.length; i++) {
				if (optionValues[i].equals(value.trim())) {
					optionGroup.check(i + 1);
				}
			}
		}
	}

	/** UI thread, before sending: reads the input into fields; false stops the send. */
	protected boolean checkInput() {
		// -1 means nothing is checked; because button ids are index plus one, the id minus one
		// gives the index in optionValues.
		if (optionGroup.getCheckedRadioButtonId() == -1) {
			Toast.makeText(context, "请选择设置项!", Toast.LENGTH_SHORT).show();
			return false;
		}
		selectedValue = optionValues[optionGroup.getCheckedRadioButtonId() - 1];
		return true;
	}

	/** Background: sends the order, returns the DAL's reply (command ID, 1999 or a failure text). */
	protected String sendOrder() {
		// Sends the selected value as the first parameter, with the command type given to
		// setOptions and an empty second parameter.
		return sendCommand(commandType, selectedValue, "");
	}

	protected void setOptions(int type, String[] labels, String[] values) {
		// Stores the type and values used by the default sendOrder and showValue. Values are
		// looked up by button position, so values must be at least as long as labels.
		commandType = type;
		optionValues = values;
		optionGroup = new RadioGroup(this);
		for (int i = 0; i < labels.length; i++) {
			RadioButton radioButton = new RadioButton(this);
			// Ids start at 1, so the id minus one is the value index, and -1 stays free as
			// RadioGroup's value for no selection.
			radioButton.setId(i + 1);
			radioButton.setText(labels[i]);
			radioButton.setTextSize(16);
			radioButton.setPadding(8, 16, 8, 16);
			optionGroup.addView(radioButton);
		}
		contentLayout.addView(optionGroup);
	}

	protected EditText addEdit(LinearLayout parent, String hint, int inputType) {
		EditText editText = new EditText(this);
		editText.setHint(hint);
		editText.setInputType(inputType);
		editText.setSingleLine(true);
		// A width of 0 with weight 1 makes the edits in one row share its width equally.
		parent.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return editText;
	}

	/** A new horizontal row at the end of contentLayout. */
	protected LinearLayout addRow(String label) {
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		if (label != null) {
			TextView labelTxt = new TextView(this);
			labelTxt.setText(label);
			labelTxt.setTextSize(16);
			row.addView(labelTxt);
		}
		contentLayout.addView(row);
		return row;
	}

	/** One name/number row per pair of edits, at the end of contentLayout. */
	protected void addPairRows(EditText[] nameEdits, EditText[] numberEdits) {
		for (int i = 0; i < nameEdits.length; i++) {
			LinearLayout row = addRow(null);
			// Fills the caller's arrays in place, so both must be allocated with the same length;
			// hints are numbered from 1.
			nameEdits[i] = addEdit(row, "姓名" + (i + 1), InputType.TYPE_CLASS_TEXT);
			numberEdits[i] = addEdit(row, "号码" + (i + 1), InputType.TYPE_CLASS_PHONE);
		}
	}

	/** Fills the rows from "name,number;name,number;..."; an empty part leaves its field empty. */
	protected void showPairs(String value, EditText[] nameEdits, EditText[] numberEdits) {
		// Extra entries are ignored, rows without an entry keep their text, and trailing empty
		// entries are dropped by split. For example, "A,123;;B" gives row 1 A/123, an empty row 2,
		// and row 3 B with an empty number.
		String[] entries = value.split(";");
		for (int i = 0; i < entries.length && i < nameEdits.length; i++) {
			String[] entry = entries[i].split(",", -1);
			nameEdits[i].setText(entry[0]);
			numberEdits[i].setText(entry.length > 1 ? entry[1] : "");
		}
	}

	/** The rows as "name,number;name,number;...", null (with a toast) when a number is too short. */
	protected String readPairs(EditText[] nameEdits, EditText[] numberEdits) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < nameEdits.length; i++) {
			String number = numberEdits[i].getText().toString().trim();
			// An empty number is allowed so a row can stay blank, but one or two characters stop
			// the send.
			if (number.length() < 3 && !number.equals("")) {
				Toast.makeText(context, getString(R.string.orderset_phonebook_min_3), Toast.LENGTH_SHORT).show();
				return null;
			}
			if (i > 0) {
				builder.append(";");
			}
			// Every row is written, even empty ones; with only the first of three rows filled the
			// result is "A,123;,;,".
			builder.append(nameEdits[i].getText().toString().trim()).append(",").append(number);
		}
		return builder.toString();
	}

	protected String sendCommand(int type, String param1, String param2) {
		SendDeviceCommandDAL sendDeviceCommandDAL = new SendDeviceCommandDAL();
		// Called only from the background tasks; the reply string is read from the same DAL after
		// the request.
		sendDeviceCommandDAL.sendDeviceCommand(context, deviceIDInt, type, param1, param2, "");
		return sendDeviceCommandDAL.returnStateStr(context);
	}

	protected boolean isFailure(String result) {
		// These exact strings mark a failed send; callers treat any other reply as a command ID,
		// apart from "1999", which AsyncSendOrder checks first.
		return result.equals("设备不在线!") || result.equals("DeviceID无效") || result.equals("设备无返回")
				|| result.equals("Error");
	}

	/** Background: the watch's answer to a query sent as commandID, null when it failed. */
	protected String queryReply(String commandID) {
		// A failed send gives null, so AsyncLoad shows the error popup. An empty answer after
		// polling passes through as "", which means nothing to show.
		if (isFailure(commandID)) {
			return null;
		}
		String result = getResponse(commandID);
		return result.equals("Error") ? null : result;
	}

	/** Polls the watch's answer 12 times, 5 s apart; "" when it never answered. */
	protected String getResponse(String commandID) {
		String result = "";
		// A sleep follows every try with no answer, including the last, so the worst case waits
		// about 60 seconds plus request time; an interrupt from cancel(true) ends the loop.
		for (int i = 1; i <= 12; i++) {
			GetResponseDAL getResponseDAL = new GetResponseDAL();
			getResponseDAL.getResponse(context, commandID);
			result = getResponseDAL.returnStateStr(context).trim();
			// Any non-empty reply ends polling, including "Error", which callers turn into null or
			// a timeout message.
			if (result.length() > 0) {
				break;
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				break;
			}
		}
		return result;
	}

	protected DeviceSettingModel loadDeviceSetting() {
		GetDeviceSettingDAL getDeviceSettingDAL = new GetDeviceSettingDAL();
		getDeviceSettingDAL.getGetDeviceSettingData(context, deviceIDInt);
		// State 100 yields null here, and any other state yields the DAL's model.
		return getDeviceSettingDAL.returnState() == 100 ? null : getDeviceSettingDAL.returnDeviceSettingModel();
	}

	protected DeviceSettingALLModel loadDeviceSettingALL() {
		GetDeviceSettingALLDAL getDeviceSettingALLDAL = new GetDeviceSettingALLDAL();
		getDeviceSettingALLDAL.getDeviceSettingALLDAL(context, deviceIDInt);
		return getDeviceSettingALLDAL.returnState() == 100 ? null : getDeviceSettingALLDAL.returnDeviceSettingALLModel();
	}

	/** The last value stored for a command type ("p1,p2"), null when it could not be read. */
	protected String loadCommandValue(int type) {
		GetDeviceCommandByNewAllDAL getDeviceCommandByNewAllDAL = new GetDeviceCommandByNewAllDAL();
		getDeviceCommandByNewAllDAL.getGetDeviceCommandByNewAllDAL(context, deviceIDInt, type);
		// Only state 100 returns the stored value, and every other state returns null.
		return getDeviceCommandByNewAllDAL.returnState() == 100
				? getDeviceCommandByNewAllDAL.returnDeviceCommandBy306DInfo() : null;
	}

	protected void NormalpopoFilterMenu(String titleText) {
		View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_nomal, null, true);
		((TextView) menuView.findViewById(R.id.dialog_title)).setText(titleText);
		// Hiding cancel turns the popup into a single-button notice.
		menuView.findViewById(R.id.cancle).setVisibility(View.GONE);
		menuView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// A focusable popup centered on screen; the title view only supplies the window to show it
		// in.
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	class AsyncLoad extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			return loadValue();
		}

		@Override
		protected void onPostExecute(String value) {
			mProgressDialogSend.dismiss();
			// Only null counts as a failed load; "" still goes to showValue, where it matches no
			// option.
			if (value == null) {
				NormalpopoFilterMenu(getString(R.string.Pleasedata));
			} else {
				showValue(value);
			}
		}
	}

	class AsyncSendOrder extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// "Error" becomes a network-timeout text, "1999" the queued-for-delivery text, and
			// known failure strings pass unchanged; any other reply is a command ID whose answer
			// is polled.
			String result = sendOrder().trim();
			if (result.equals("Error")) {
				return "网络连接超时...";
			} else if (result.equals("1999")) {
				return "指令已经存入下发队列";
			} else if (isFailure(result)) {
				return result;
			}
			result = getResponse(result);
			// An empty result means the watch never answered, and onPostExecute replaces it with
			// R.string.nodevicereturn.
			return result.equals("Error") ? "网络连接超时..." : result;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			mProgressDialogSend.dismiss();
			NormalpopoFilterMenu(resultStr.length() > 0 ? resultStr : getString(R.string.nodevicereturn));
		}
	}
}
