/*
 * Lets the user choose a device's upload interval in one of two modes, switched by the gps and lbs
 * tabs, and sends that choice to the device as a command. On resume, two tasks fetch the device's
 * current settings and check the matching radio button. A confirm tap maps the checked button's
 * index to an interval and runs AsyncSendOrder; AsyncGetResponse then polls with the string that
 * task returned until the device answers. Results and errors appear in a popup built by
 * NormalpopoFilterMenu. One progress dialog is shared by all four tasks, and TimeInt and
 * timingLocationInt link the clicks, the tasks and the send.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceSettingDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SOSNumberAddDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SOSQueryForJiMiDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself so all sixteen radio buttons share the onClick method below.
 */
public class JiMiGPSLBSUpLoadTimeActivity extends Activity implements OnClickListener {

	private Context context;
	private SharedPreferences globalvariablesp;

	private GetDeviceSettingDAL getDeviceSettingDAL;
	private SendDeviceCommandDAL sendDeviceCommandDAL;
	private SOSNumberAddDAL sosNumberAddDAL;
	private GetResponseDAL getResponseDAL;
	private SOSQueryForJiMiDAL sosQueryForJiMiDAL;
	private DeviceSettingModel deviceSetting;

	private LinearLayout gpsLinearLayout;
	private LinearLayout lbsLinearLayout;
	private TextView gps;
	private TextView lbs;
	
	/**
	 * Only ever set to 1 or 2 in this file; read by the confirm check and by AsyncSendOrder on its
	 * background thread to choose the command.
	 */
	private int TimeInt = 1;//1代表GPS,2代表LBS
	
	
	private TextView textview_title;
	private ImageView button_Back;
	private RadioButton[] radioButtons;
	private Map<Integer, RadioButton> radioButtonsMap;
	 private TextView confirmText;
	
	private ProgressDialog mProgressDialogSend;
	private AsyncSendOrder asyncSendOrder;
	private AsyncGetResponse asyncGetResponse;
	private AsyncGPSGetDeviceSetting asyncGPSGetDeviceSetting;
	private AsyncLBSGetDeviceSetting asyncLBSGetDeviceSetting;
	private PopupWindow popupWindow;
	
	/**
	 * -1 while no button is checked, otherwise the index 0 to 15 of the checked button; it briefly
	 * holds the interval value itself while a send starts.
	 */
	private int timingLocationInt = -1;
	/**
	 * Last intervals reported by the device; they are read only inside the settings tasks.
	 */
	private int LBSTimer;
	private int GPSTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jimigpslbsupload);
		context = this;

		globalvariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		sendDeviceCommandDAL = new SendDeviceCommandDAL();
		sosNumberAddDAL = new SOSNumberAddDAL();
		sosQueryForJiMiDAL = new SOSQueryForJiMiDAL();
		getDeviceSettingDAL = new GetDeviceSettingDAL();
		getResponseDAL = new GetResponseDAL();

		// Created here so dismissDialog and the dialog's cancel listener always have tasks to
		// cancel, even before the first send.
		asyncSendOrder = new AsyncSendOrder();
		asyncGetResponse = new AsyncGetResponse();

		asyncGPSGetDeviceSetting = new AsyncGPSGetDeviceSetting();
		asyncLBSGetDeviceSetting = new AsyncLBSGetDeviceSetting();

		initView();
	}

	private void initView() {
		
		gps = (TextView) findViewById(R.id.gps);
		// The tab listeners use lbs and the two layouts, which are assigned further down in
		// initView; this works because clicks only arrive after initView has returned.
		gps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TimeInt != 1) {
					 gps.setBackgroundColor(context.getResources().getColor(R.color.huang));
					 gps.setTextColor(context.getResources().getColor(R.color.white));

					 
					 lbs.setBackgroundColor(context.getResources().getColor(R.color.white));
					 lbs.setTextColor(context.getResources().getColor(R.color.black));
					
					TimeInt = 1;

					gpsLinearLayout.setVisibility(View.VISIBLE);
					lbsLinearLayout.setVisibility(View.GONE);
				}
			}
		});
		
        lbs = (TextView) findViewById(R.id.lbs);
        lbs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TimeInt != 2) {
					 lbs.setBackgroundColor(context.getResources().getColor(R.color.huang));
					 lbs.setTextColor(context.getResources().getColor(R.color.white));

					 
					 gps.setBackgroundColor(context.getResources().getColor(R.color.white));
					 gps.setTextColor(context.getResources().getColor(R.color.black));
					 
					TimeInt = 2;

					gpsLinearLayout.setVisibility(View.GONE);
					lbsLinearLayout.setVisibility(View.VISIBLE);
				
				}
			}
		});
        
        gpsLinearLayout = (LinearLayout) findViewById(R.id.gpsLinearLayout);
        lbsLinearLayout = (LinearLayout) findViewById(R.id.lbsLinearLayout);

		// Indices 0 to 6 are the GPS choices and 7 to 15 the LBS choices, as the confirm check and
		// both settings tasks assume, so the order here must match their mappings.
		radioButtons = new RadioButton[16];
		radioButtons[0] = (RadioButton) findViewById(R.id.radioButton1);
		radioButtons[1] = (RadioButton) findViewById(R.id.radioButton2);
		radioButtons[2] = (RadioButton) findViewById(R.id.radioButton3);
		radioButtons[3] = (RadioButton) findViewById(R.id.radioButton4);
		radioButtons[4] = (RadioButton) findViewById(R.id.radioButton5);
		radioButtons[5] = (RadioButton) findViewById(R.id.radioButton6);
		radioButtons[6] = (RadioButton) findViewById(R.id.radioButton7);
		radioButtons[7] = (RadioButton) findViewById(R.id.radioButton11);
		
		radioButtons[8] = (RadioButton) findViewById(R.id.radioButton22);
		radioButtons[9] = (RadioButton) findViewById(R.id.radioButton33);
		radioButtons[10] = (RadioButton) findViewById(R.id.radioButton44);
		radioButtons[11] = (RadioButton) findViewById(R.id.radioButton55);
		radioButtons[12] = (RadioButton) findViewById(R.id.radioButton66);
		radioButtons[13] = (RadioButton) findViewById(R.id.radioButton77);
		radioButtons[14] = (RadioButton) findViewById(R.id.radioButton88);
		radioButtons[15] = (RadioButton) findViewById(R.id.radioButton99);

		// Keyed by the same index as the array, so radioButtonsMap.get(i) is radioButtons[i].
		radioButtonsMap = new HashMap<Integer, RadioButton>();

		for (int i = 0; i < radioButtons.length; i++) {
			Log.v("radio", i+"");
			radioButtons[i].setOnClickListener(this);
			radioButtonsMap.put(i, radioButtons[i]);
		}

		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the back key does not close it by itself; onKeyListener and
		// onBackPressed send back presses to dismissDialog instead.
		mProgressDialogSend.setCancelable(false);
		mProgressDialogSend
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						asyncSendOrder.cancel(true);
						asyncGetResponse.cancel(true);
					}
				});

		mProgressDialogSend.setOnKeyListener(onKeyListener);

		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		textview_title.setText(getIntent().getStringExtra("TitleText"));
		textview_title.setVisibility(View.VISIBLE);

		 confirmText=(TextView) findViewById(R.id.confirmText);
		 confirmText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 means no radio button has been clicked or restored from the device settings.
				if (timingLocationInt == -1) {
					Toast.makeText(context, "请选择上传时间间隔!", Toast.LENGTH_SHORT).show();
				}
				else if(timingLocationInt == 0 && TimeInt == 2 ||
						timingLocationInt == 1 && TimeInt == 2 ||
						timingLocationInt == 2 && TimeInt == 2 ||
						timingLocationInt == 3 && TimeInt == 2 ||
						timingLocationInt == 4 && TimeInt == 2 ||
						timingLocationInt == 5 && TimeInt == 2 ||
						timingLocationInt == 6 && TimeInt == 2 ||
						timingLocationInt > 6 && TimeInt == 1) {
					// Reached when the checked index belongs to the other tab, e.g. index 3 while
					// the LBS tab is shown, so the same prompt is given as for no selection.
					Log.v("timingLocationInt", timingLocationInt +" "+ TimeInt);
					Toast.makeText(context, "请选择上传时间间隔!", Toast.LENGTH_SHORT).show();
				}
				else {
					Log.v("timingLocationInt", timingLocationInt +" "+ TimeInt);
					// Saved so the index can be put back once the interval has been handed to the
					// task.
					int selected = timingLocationInt;
					// map the selected button index to the interval value sent to the device
					switch (timingLocationInt) {
					case 0:
						timingLocationInt = 10;
						break;
					case 1:
						timingLocationInt = 20;
						break;
					case 2:
						timingLocationInt = 30;
						break;
					case 3:
						timingLocationInt = 40;
						break;
					case 4:
						timingLocationInt = 60;
						break;
					case 5:
						timingLocationInt = 80;
						break;
					case 6:
						timingLocationInt = 100;
						break;
					case 7:
						timingLocationInt = 0;
						break;
					case 8:
						timingLocationInt = 1;
						break;
					case 9:
						timingLocationInt = 2;
						break;
					case 10:
						timingLocationInt = 3;
						break;
					case 11:
						timingLocationInt = 5;
						break;
					case 12:
						timingLocationInt = 10;
						break;
					case 13:
						timingLocationInt = 20;
						break;
					case 14:
						timingLocationInt = 30;
						break;
					case 15:
						timingLocationInt = 60;
						break;
					default:
						break;
					}
					// timingLocationInt holds the interval only for this send, e.g. index 11 sends
					// 5 and index 4 sends 60. The index is kept again right after.
					Log.v("timingLocationInt", "---"+timingLocationInt);
					// A fresh task for each send, since an AsyncTask instance can run only once;
					// replacing the field makes dismissDialog cancel this one. Index 0 and index
					// 12 both send 10; the command number that AsyncSendOrder picks from TimeInt
					// tells them apart.
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(timingLocationInt);
					timingLocationInt = selected;
					mProgressDialogSend.show();
				}
				
			}
		});
		
		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * Shows titleText in a focusable popup centred over the title view. A mark of 100 hides the
	 * cancel button, and each call in this file passes 100. Any popup still open is dismissed
	 * first, so only the newest stays on screen; the confirm button closes it through the
	 * popupWindow field.
	 */
	private void NormalpopoFilterMenu(String titleText,int mark) {
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null, true);
		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		if (mark == 100) {
			cancle.setVisibility(View.GONE);
		}
		titleTxt.setText(titleText);
		if (popupWindow != null) popupWindow.dismiss();
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JiMiGPSLBSUpLoadTimeActivity.this.popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	/**
	 * Handles all sixteen radio buttons: it checks the clicked one, unchecks the other fifteen
	 * across both tabs, and records its index. For example, clicking radioButton33 checks index 9
	 * and sets timingLocationInt to 9.
	 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < radioButtonsMap.size(); i++) {
			if (radioButtonsMap.get(i).getId() == v.getId()) {
				radioButtonsMap.get(i).setChecked(true);
				timingLocationInt = i;
			} else {
				radioButtonsMap.get(i).setChecked(false);
			}
		}
	}

	/**
	 * Closes the progress dialog and cancels both send-side tasks, but only while the dialog is
	 * showing and the activity is not finishing. Cancelling with true interrupts
	 * AsyncGetResponse's sleep, which ends its polling; the settings tasks are not cancelled here.
	 */
	public void dismissDialog() {
		if (!isFinishing() && (mProgressDialogSend != null)
				&& mProgressDialogSend.isShowing()) {

			mProgressDialogSend.dismiss();
			asyncSendOrder.cancel(true);
			asyncGetResponse.cancel(true);

		}
	}

	@Override
	public void onBackPressed() {
		// While a request is in progress, the first back press only stops it; a second press
		// leaves the screen.
		if ((mProgressDialogSend != null) && mProgressDialogSend.isShowing()) {
			dismissDialog();
		} else {
			super.onBackPressed();

		}
	}

	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Acting only on ACTION_DOWN keeps one back press from calling dismissDialog twice;
			// returning false leaves the event unconsumed.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				dismissDialog();
			}
			return false;
		}
	};

	@Override
	protected void onResume() {
		
		// Both settings tasks share deviceSetting and timingLocationInt. The
		// one that finishes last decides which button ends up checked, and the first to finish
		// dismisses the shared dialog.
		asyncGPSGetDeviceSetting = new AsyncGPSGetDeviceSetting();
		// New instances on each resume, because a finished AsyncTask cannot be executed again.
		asyncGPSGetDeviceSetting.execute();
		
		asyncLBSGetDeviceSetting = new AsyncLBSGetDeviceSetting();
		asyncLBSGetDeviceSetting.execute();
		
		// Shown over the whole fetch; the first settings task to finish dismisses it.
		mProgressDialogSend.show();
		super.onResume();
	}

	/**
	 * Sends the interval given as params[0] and returns the server's state string for that
	 * command.
	 */
	class AsyncSendOrder extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			String result = "";

			sendDeviceCommandDAL = new SendDeviceCommandDAL();

			// Command 15 for the GPS tab and 16 for the LBS tab; a missing DeviceID preference is
			// sent as -1.
			if (TimeInt == 1) {// GPS上传时间
				sendDeviceCommandDAL.sendDeviceCommand(context,
						globalvariablesp.getInt("DeviceID", -1), 15,
						params[0] + "", "", "");
				result = sendDeviceCommandDAL.returnStateStr(context);
			}
			
			if (TimeInt == 2) {// LBS上传时间
				sendDeviceCommandDAL.sendDeviceCommand(context,
						globalvariablesp.getInt("DeviceID", -1), 16,
						params[0] + "", "", "");
				result = sendDeviceCommandDAL.returnStateStr(context);
			}
			
			return result;

		}

		@Override
		protected void onPostExecute(String resultStr) {
try {
	// These four strings mean the command was not accepted, so no polling follows; any other
	// string becomes the key that AsyncGetResponse polls with. A null result would throw on trim
	// and land in the catch below.
	if (resultStr.trim().equals("设备不在线!")
			|| resultStr.trim().equals("DeviceID无效")
			|| resultStr.trim().equals("设备无返回")
			|| resultStr.trim().equals("Error")) {
		if (resultStr.trim().equals("Error")) {
			NormalpopoFilterMenu("网络连接超时...",100);
			mProgressDialogSend.dismiss();
		}
		else {
			NormalpopoFilterMenu(resultStr,100);
			mProgressDialogSend.dismiss();
		}
	} else {
		// The progress dialog stays up; AsyncGetResponse dismisses it when polling ends.
		asyncGetResponse = new AsyncGetResponse();
		asyncGetResponse.execute(resultStr);
	}
} catch (Exception e) {
	Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
	mProgressDialogSend.dismiss();
}

		}

	}

	/**
	 * Polls with the string AsyncSendOrder returned until the device answers or twelve tries have
	 * passed.
	 */
	class AsyncGetResponse extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = "";

			// Each empty reply, the last one included, is followed by a 5-second sleep, so a
			// silent device holds the task for about 12 × 5 = 60 seconds plus request time.
			int count = 12;

			// poll for the device's response, waiting 5 seconds between attempts
			for (int i = 1; i <= count; i++) {
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context, params[0]);
				result = getResponseDAL.returnStateStr(context);

				// An Error reply ends the loop at once with a timeout message instead of retrying.
				if (result.trim().equals("Error")) {
					result = "网络连接超时....";
					break;
				} else if (result.trim().length() > 0) {
					break;
				} else {
					// An interrupt, such as cancel(true) from dismissDialog, ends the polling.
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			try {
				// Empty here means every try came back empty, or the sleep was interrupted before
				// any reply arrived.
				if (resultStr.trim().length() > 0) {
					NormalpopoFilterMenu(resultStr,100);
					mProgressDialogSend.dismiss();
				} else {
					NormalpopoFilterMenu(context.getResources().getString(R.string.nodevicereturn),100);
					mProgressDialogSend.dismiss();
							
				}
			} catch (Exception e) {
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}
		}

	}

	/**
	 * Reads the device's current settings and checks the GPS button that matches its GPSTimer.
	 */
	class AsyncGPSGetDeviceSetting extends AsyncTask<String, Integer, String> {
		private GetDeviceSettingDAL getDeviceSettingDAL;	// its own: the two tasks overlap

		@Override
		protected String doInBackground(String... params) {

			getDeviceSettingDAL = new GetDeviceSettingDAL();

			getDeviceSettingDAL.getGetDeviceSettingData(context,
					globalvariablesp.getInt("DeviceID", -1));

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			// deviceSetting is shared with the LBS task, so whichever task finishes later leaves
			// its model there.
			deviceSetting = getDeviceSettingDAL.returnDeviceSettingModel();
			if (deviceSetting != null) {
				
				GPSTimer = deviceSetting.GPSTimer;
				Log.v("GPSTimer", GPSTimer+"");
				// Inverse of the confirm mapping for indices 0 to 6; e.g. GPSTimer 60 selects
				// index 4, which sends 60 again. A value not listed leaves timingLocationInt as it
				// was, possibly set by the LBS task.
				switch (GPSTimer) {
				case 10:
					timingLocationInt = 0;
					break;
				case 20:
					timingLocationInt = 1;
					break;
				case 30:
					timingLocationInt = 2;
					break;
				case 40:
					timingLocationInt = 3;
					break;
				case 60:
					timingLocationInt = 4;
					break;
				case 80:
					timingLocationInt = 5;
					break;
				case 100:
					timingLocationInt = 6;
					break;
				default:
					break;
				}
				// Guarded because -1 is not a key, and the lookup would return null.
				if (timingLocationInt != -1) radioButtonsMap.get(timingLocationInt).setChecked(true);
				mProgressDialogSend.dismiss();
				
			} else {
				asyncGPSGetDeviceSetting.cancel(true);

				NormalpopoFilterMenu(context.getResources().getString(R.string.Pleasedata),100);
				mProgressDialogSend.dismiss();
			}
		}
	}
	
	/**
	 * Same fetch as the GPS task, but checks the LBS button that matches LBSTimer.
	 */
	class AsyncLBSGetDeviceSetting extends AsyncTask<String, Integer, String> {
		private GetDeviceSettingDAL getDeviceSettingDAL;	// its own: the two tasks overlap

		@Override
		protected String doInBackground(String... params) {

			getDeviceSettingDAL = new GetDeviceSettingDAL();

			getDeviceSettingDAL.getGetDeviceSettingData(context,
					globalvariablesp.getInt("DeviceID", -1));

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			deviceSetting = getDeviceSettingDAL.returnDeviceSettingModel();
			if (deviceSetting != null) {
				
				LBSTimer = deviceSetting.LBSTimer;
				Log.v("LBSTimer", LBSTimer+"");
				// Maps LBSTimer to indices 7 to 15, the inverse of confirm's LBS cases; e.g.
				// LBSTimer 5 selects index 11 and LBSTimer 10 selects index 12, while a value such
				// as 4 matches no case.
				switch (LBSTimer) {
				case 0:
					timingLocationInt = 7;
					break;
                case 1:
                	timingLocationInt = 8;
					break;
				case 2:
					timingLocationInt = 9;
					break;
				case 3:
					timingLocationInt = 10;
					break;
				case 5:
					timingLocationInt = 11;
					break;
				case 10:
					timingLocationInt = 12;
					break;
				case 20:
					timingLocationInt = 13;
					break;
				case 30:
					timingLocationInt = 14;
					break;
				case 60:
					timingLocationInt = 15;
					break;
				default:
					break;
				}
				// Here the dialog is dismissed before the button is checked, the reverse of the
				// GPS task; both steps run on the UI thread within one callback.
				mProgressDialogSend.dismiss();
				if (timingLocationInt != -1) radioButtonsMap.get(timingLocationInt).setChecked(true);
				
			} else {
				asyncLBSGetDeviceSetting.cancel(true);

				// Shown when no settings model came back; each task that gets none opens this
				// popup, and the second replaces the first.
				NormalpopoFilterMenu(context.getResources().getString(R.string.Pleasedata),100);
				mProgressDialogSend.dismiss();
			}
		}
	}
}
