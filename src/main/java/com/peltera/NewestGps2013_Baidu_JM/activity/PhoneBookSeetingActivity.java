/*
 * Lets the user view and edit a device's phone book of twenty name and number pairs, loading it
 * from a server and sending it back. onCreate builds the views, then shows a shared progress
 * dialog and starts AsyncGetDeviceCommandBy306D, which splits a comma-separated reply into the
 * forty fields. The confirm view checks every number with isMin3, then runs
 * AsyncSendDeviceCommandBy306D with the getDate payload. On a non-error reply it chains
 * AsyncGetResponse, which polls for the device's answer. The one progress dialog stays up across
 * this chain and is dismissed at its end, with results shown through NormalpopoFilterMenu.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceCommandBy306DDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandBy306DDAL;

/**
 * The device is identified by the "DeviceID" int in the "globalvariable" preferences, read with a
 * default of -1 on each request; the fetch and send tasks both pass the command code "113".
 */
public class PhoneBookSeetingActivity extends Activity {
	private ImageView button_Back;
	private TextView textview_title;
	private Context context;
	private SharedPreferences globalvariablesp;
	private ProgressDialog mProgressDialogSend;
	private AsyncGetDeviceCommandBy306D asyncGetDeviceCommandBy306D;
	private GetDeviceCommandBy306DDAL getDeviceCommandBy306DDAL;
	private AsyncSendDeviceCommandBy306D asyncSendDeviceCommandBy306D;
	private SendDeviceCommandBy306DDAL sendDeviceCommandBy306DDAL;
	private AsyncGetResponse asyncGetResponse;
	private GetResponseDAL getResponseDAL;
	private PopupWindow popupWindow;

	private EditText name1;
	private EditText name2;
	private EditText name3;
	private EditText name4;
	private EditText name5;
	private EditText name6;
	private EditText name7;
	private EditText name8;
	private EditText name9;
	private EditText name10;
	private EditText name11;
	private EditText name12;
	private EditText name13;
	private EditText name14;
	private EditText name15;
	private EditText name16;
	private EditText name17;
	private EditText name18;
	private EditText name19;
	private EditText name20;
	private EditText sos1;
	private EditText sos2;
	private EditText sos3;
	private EditText sos4;
	private EditText sos5;
	private EditText sos6;
	private EditText sos7;
	private EditText sos8;
	private EditText sos9;
	private EditText sos10;
	private EditText sos11;
	private EditText sos12;
	private EditText sos13;
	private EditText sos14;
	private EditText sos15;
	private EditText sos16;
	private EditText sos17;
	private EditText sos18;
	private EditText sos19;
	private EditText sos20;
	private TextView configTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, since features
		// must be set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jimi_phone_book_layout);
		// initViews must run first: it sets context, which initTitleMenu passes to the
		// ProgressDialog constructor. initTitleMenu must run before the show call below, because
		// it creates mProgressDialogSend.
		initViews();
		initTitleMenu();

		mProgressDialogSend.show();
		asyncGetDeviceCommandBy306D = new AsyncGetDeviceCommandBy306D();
		asyncGetDeviceCommandBy306D.execute(0);
	}

	/**
	 * Binds the twenty number fields (sos) and twenty name fields, and wires the confirm view that
	 * starts the send.
	 */
	private void initViews() {
		context = this;
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		sos1 = (EditText) findViewById(R.id.sos1);
		sos2 = (EditText) findViewById(R.id.sos2);
		sos3 = (EditText) findViewById(R.id.sos3);
		sos4 = (EditText) findViewById(R.id.sos4);
		sos5 = (EditText) findViewById(R.id.sos5);
		sos6 = (EditText) findViewById(R.id.sos6);
		sos7 = (EditText) findViewById(R.id.sos7);
		sos8 = (EditText) findViewById(R.id.sos8);
		sos9 = (EditText) findViewById(R.id.sos9);
		sos10 = (EditText) findViewById(R.id.sos10);
		sos11 = (EditText) findViewById(R.id.sos11);
		sos12 = (EditText) findViewById(R.id.sos12);
		sos13 = (EditText) findViewById(R.id.sos13);
		sos14 = (EditText) findViewById(R.id.sos14);
		sos15 = (EditText) findViewById(R.id.sos15);
		sos16 = (EditText) findViewById(R.id.sos16);
		sos17 = (EditText) findViewById(R.id.sos17);
		sos18 = (EditText) findViewById(R.id.sos18);
		sos19 = (EditText) findViewById(R.id.sos19);
		sos20 = (EditText) findViewById(R.id.sos20);
		name1 = (EditText) findViewById(R.id.name1);
		name2 = (EditText) findViewById(R.id.name2);
		name3 = (EditText) findViewById(R.id.name3);
		name4 = (EditText) findViewById(R.id.name4);
		name5 = (EditText) findViewById(R.id.name5);
		name6 = (EditText) findViewById(R.id.name6);
		name7 = (EditText) findViewById(R.id.name7);
		name8 = (EditText) findViewById(R.id.name8);
		name9 = (EditText) findViewById(R.id.name9);
		name10 = (EditText) findViewById(R.id.name10);
		name11 = (EditText) findViewById(R.id.name11);
		name12 = (EditText) findViewById(R.id.name12);
		name13 = (EditText) findViewById(R.id.name13);
		name14 = (EditText) findViewById(R.id.name14);
		name15 = (EditText) findViewById(R.id.name15);
		name16 = (EditText) findViewById(R.id.name16);
		name17 = (EditText) findViewById(R.id.name17);
		name18 = (EditText) findViewById(R.id.name18);
		name19 = (EditText) findViewById(R.id.name19);
		name20 = (EditText) findViewById(R.id.name20);

		configTextView = (TextView) findViewById(R.id.confirmText);
		configTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the exact payload that will be sent, so it can be compared with what the
				// fetch task later splits.
				Log.i("WebServiceObject", getDate());
				// && stops at the first failing field, so at most one toast appears per click and
				// later fields are not checked. Only the number fields are validated; names are
				// sent as typed. If any check fails, nothing is sent and no dialog is shown.
				if (isMin3(sos1.getText().toString().trim())
						&& isMin3(sos2.getText().toString().trim())
						&& isMin3(sos3.getText().toString().trim())
						&& isMin3(sos4.getText().toString().trim())
						&& isMin3(sos5.getText().toString().trim())
						&& isMin3(sos6.getText().toString().trim())
						&& isMin3(sos7.getText().toString().trim())
						&& isMin3(sos8.getText().toString().trim())
						&& isMin3(sos9.getText().toString().trim())
						&& isMin3(sos10.getText().toString().trim())
						&& isMin3(sos11.getText().toString().trim())
						&& isMin3(sos12.getText().toString().trim())
						&& isMin3(sos13.getText().toString().trim())
						&& isMin3(sos14.getText().toString().trim())
						&& isMin3(sos15.getText().toString().trim())
						&& isMin3(sos16.getText().toString().trim())
						&& isMin3(sos17.getText().toString().trim())
						&& isMin3(sos18.getText().toString().trim())
						&& isMin3(sos19.getText().toString().trim())
						&& isMin3(sos20.getText().toString().trim())) {
					mProgressDialogSend.show();
					asyncSendDeviceCommandBy306D = new AsyncSendDeviceCommandBy306D();
					asyncSendDeviceCommandBy306D.execute(0);
				}
			}
		});
	}

	/**
	 * Rejects a number of one or two characters and shows a toast. An empty string passes, so
	 * slots may be left blank. Examples: "12" gives false, "" gives true, "123" gives true. The
	 * caller passes trimmed text, so "  " counts as empty.
	 */
	private boolean isMin3(String phone) {
		boolean mark= false;
		if (phone.length()<3&&(!phone.equals(""))) {
			Toast.makeText(context, context.getString(R.string.orderset_phonebook_min_3), Toast.LENGTH_SHORT).show();
		}else {
			mark=true;
		}
		return mark;
	}

	/**
	 * Builds the 40-field payload as name1,sos1,name2,sos2,…,name20,sos20. Empty slots leave
	 * adjacent commas, for example "Ann,123,,,…". Commas typed into a field are removed, so each
	 * field stays one entry when the string is split back in AsyncGetDeviceCommandBy306D.
	 */
	private String getDate() {
		// Each field goes through field(), so the slot order here must match the indices 0..39
		// that AsyncGetDeviceCommandBy306D reads back.
		String date = field(name1) + "," + field(sos1) + ","
				+ field(name2) + "," + field(sos2) + ","
				+ field(name3) + "," + field(sos3) + ","
				+ field(name4) + "," + field(sos4) + ","
				+ field(name5) + "," + field(sos5) + ","
				+ field(name6) + "," + field(sos6) + ","
				+ field(name7) + "," + field(sos7) + ","
				+ field(name8) + "," + field(sos8) + ","
				+ field(name9) + "," + field(sos9) + ","
				+ field(name10) + "," + field(sos10) + ","
				+ field(name11) + "," + field(sos11) + ","
				+ field(name12) + "," + field(sos12) + ","
				+ field(name13) + "," + field(sos13) + ","
				+ field(name14) + "," + field(sos14) + ","
				+ field(name15) + "," + field(sos15) + ","
				+ field(name16) + "," + field(sos16) + ","
				+ field(name17) + "," + field(sos17) + ","
				+ field(name18) + "," + field(sos18) + ","
				+ field(name19) + "," + field(sos19) + ","
				+ field(name20) + "," + field(sos20);
		return date;

	}

	/**
	 * Removes every comma, then trims the ends. Example: " 1,23 " becomes "123". Only the ends are
	 * trimmed, so inner spaces such as "Ann Lee" are kept.
	 */
	private String field(EditText edit) {
		return edit.getText().toString().replace(",", "").trim();
	}

	/**
	 * Sets the title from the "TitleText" intent extra, makes the back image close the screen, and
	 * builds the shared progress dialog.
	 */
	private void initTitleMenu() {
		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		textview_title.setText(getIntent().getStringExtra("TitleText"));
		textview_title.setVisibility(View.VISIBLE);
		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be dismissed by the user, so each task path must dismiss it itself;
		// otherwise the screen stays blocked.
		mProgressDialogSend.setCancelable(false);
		mProgressDialogSend.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				asyncGetDeviceCommandBy306D.cancel(true);
				asyncSendDeviceCommandBy306D.cancel(true);
			}
		});
	}

	/**
	 * Fetches the stored phone book. doInBackground returns the DAL's state code, and
	 * onPostExecute treats only 100 as success.
	 */
	class AsyncGetDeviceCommandBy306D extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			getDeviceCommandBy306DDAL = new GetDeviceCommandBy306DDAL();
			getDeviceCommandBy306DDAL.getDeviceCommandBy306DData(context,
					globalvariablesp.getInt("DeviceID", -1), "113");
			int state = getDeviceCommandBy306DDAL.returnState();
			return state;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// On success, the reply is split again for each field and fills name1, sos1, name2,
			// sos2 … in the same order that getDate writes.
			if (result == 100) {
				String info = getDeviceCommandBy306DDAL.returnDeviceCommandBy306DInfo();
				Log.i("WebServiceObject", info);
				// String.split drops trailing empty strings. A reply whose last slots are blank,
				// such as "Ann,123,,,…", yields fewer than 40 parts. The first missing index
				// throws, and the empty catch stops filling, so the remaining fields keep their
				// layout text. A fully filled reply sets all forty.
				try {
					name1.setText(info.split(",")[0]);
					sos1.setText(info.split(",")[1]);
					name2.setText(info.split(",")[2]);
					sos2.setText(info.split(",")[3]);
					name3.setText(info.split(",")[4]);
					sos3.setText(info.split(",")[5]);
					name4.setText(info.split(",")[6]);
					sos4.setText(info.split(",")[7]);
					name5.setText(info.split(",")[8]);
					sos5.setText(info.split(",")[9]);
					name6.setText(info.split(",")[10]);
					sos6.setText(info.split(",")[11]);
					name7.setText(info.split(",")[12]);
					sos7.setText(info.split(",")[13]);
					name8.setText(info.split(",")[14]);
					sos8.setText(info.split(",")[15]);
					name9.setText(info.split(",")[16]);
					sos9.setText(info.split(",")[17]);
					name10.setText(info.split(",")[18]);
					sos10.setText(info.split(",")[19]);
					name11.setText(info.split(",")[20]);
					sos11.setText(info.split(",")[21]);
					name12.setText(info.split(",")[22]);
					sos12.setText(info.split(",")[23]);
					name13.setText(info.split(",")[24]);
					sos13.setText(info.split(",")[25]);
					name14.setText(info.split(",")[26]);
					sos14.setText(info.split(",")[27]);
					name15.setText(info.split(",")[28]);
					sos15.setText(info.split(",")[29]);
					name16.setText(info.split(",")[30]);
					sos16.setText(info.split(",")[31]);
					name17.setText(info.split(",")[32]);
					sos17.setText(info.split(",")[33]);
					name18.setText(info.split(",")[34]);
					sos18.setText(info.split(",")[35]);
					name19.setText(info.split(",")[36]);
					sos19.setText(info.split(",")[37]);
					name20.setText(info.split(",")[38]);
					sos20.setText(info.split(",")[39]);
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(context, context.getString(R.string.orderset_get_date_failure), Toast.LENGTH_SHORT)
						.show();
			}
			// Dismissed on both success and failure, ending the load started in onCreate.
			mProgressDialogSend.dismiss();
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends the current field contents. The returned string is either a failure status or a value
	 * passed on to AsyncGetResponse for polling.
	 */
	class AsyncSendDeviceCommandBy306D extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			sendDeviceCommandBy306DDAL = new SendDeviceCommandBy306DDAL();
			sendDeviceCommandBy306DDAL.sendDeviceCommandBy306DData(context, globalvariablesp.getInt("DeviceID", -1),
					"113", getDate());
			String state = sendDeviceCommandBy306DDAL.returnState();
			return state;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Log.i("WebServiceObject", result);
				// Four fixed strings count as failure. "Error" is shown as a timeout message, and
				// the other three are shown as received. In these cases the chain ends here and
				// the dialog is dismissed.
				if (result.trim().equals("设备不在线!") || result.trim().equals("DeviceID无效")
						|| result.trim().equals("设备无返回") || result.trim().equals("Error")) {
					if (result.trim().equals("Error")) {
						NormalpopoFilterMenu("网络连接超时...", 100);
						mProgressDialogSend.dismiss();
					} else {
						NormalpopoFilterMenu(result, 100);
						mProgressDialogSend.dismiss();
					}
				} else {
					// Any other reply is passed on as the polling parameter. The progress dialog
					// is left showing, because AsyncGetResponse dismisses it when polling ends.
					asyncGetResponse = new AsyncGetResponse();
					asyncGetResponse.execute(result);
				}
			} catch (Exception e) {

				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Polls for the device's answer to the sent command, using the value returned by the send
	 * step.
	 */
	class AsyncGetResponse extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// Tries up to 12 times and sleeps 5000 ms after each empty reply, so an unanswered
			// command waits about 60 seconds before returning "". A fresh GetResponseDAL is made
			// on each pass.
			for (int i = 1; i <= 12; i++) {
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context, params[0]);
				result = getResponseDAL.returnStateStr(context);
				// "Error" ends polling at once with a timeout message. It is never retried, unlike
				// an empty reply.
				if (result.trim().equals("Error")) {
					result = "网络连接超时....";
					break;
				}
				if (result.trim().length() > 0) {
					break;
				} else {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}

			}
			return result;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			try {
				Log.i("WebServiceObject", resultStr);
				if (resultStr.trim().length() > 0) {
					// Only the exact string "PHB=Success!" is turned into "ok". Any other
					// non-empty reply is shown as received.
					if (resultStr.equals("PHB=Success!")) {
						NormalpopoFilterMenu("ok", 100);
					} else {
						NormalpopoFilterMenu(resultStr, 100);
					}
					mProgressDialogSend.dismiss();

				} else {
					// An empty result means all twelve polls came back blank, so the "no device
					// return" resource text is shown.
					NormalpopoFilterMenu(context.getResources().getString(R.string.nodevicereturn), 100);
					mProgressDialogSend.dismiss();
				}
			} catch (Exception e) {

				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}
		}
	}

	/**
	 * Shows a message popup with a confirm button. A mark of 100 hides the cancel button, and
	 * every caller here passes 100.
	 */
	private void NormalpopoFilterMenu(String title, int mark) {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取服务
		final View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null, true);
		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		if (mark == 100) {
			cancle.setVisibility(View.GONE);
		}
		titleTxt.setText(title);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The true argument makes the popup focusable, so it takes input while shown. Each call
		// replaces the popupWindow field, and confirm dismisses whichever popup the field holds
		// when it is clicked.
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// textview_title is only the anchor that gives access to the window. Gravity.CENTER with a
		// 0,0 offset places the popup in the middle of the screen.
		popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);

		popupWindow.update();
	}
}
