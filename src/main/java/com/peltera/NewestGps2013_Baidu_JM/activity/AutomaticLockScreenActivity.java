/*
 * Lets the user view and change a device's automatic screen-lock setting, held as one of the codes
 * "0" to "4", one code per radio button. On creation it shows a spinner and runs
 * AsyncGetDeviceCommandBy306D to read the current code and check the matching button. Checking a
 * button stores its code in paramer and unchecks the other four, so the five buttons behave as one
 * group. Confirm runs AsyncSendDeviceCommandBy306D with that code. Unless the reply is a known
 * failure, AsyncGetResponse then polls for the device's answer and shows it in a popup. The
 * spinner stays up across that whole chain, and each final step dismisses it.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceCommandBy306DDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandBy306DDAL;

public class AutomaticLockScreenActivity extends Activity {

	private TextView configTextView = null;
	private TextView textview_title;
	private ImageView button_Back;
	// 无锁单选键
	private RadioButton radioButtonNoLock = null;
	// 15秒
	private RadioButton radioButton15SLock = null;
	// 30秒
	private RadioButton radioButton30SLock = null;
	// 1分钟
	private RadioButton radioButton1MLock = null;
	// 5分钟
	private RadioButton radioButton5MLock = null;
	private Context context;
	/**
	 * Stays null until a button is checked, either by the user or from the loaded value. Confirm
	 * sends nothing while it is null.
	 */
	private String paramer;
	private SharedPreferences globalvariablesp;
	private PopupWindow popupWindow = null;
	// 开启进度
	private ProgressDialog mProgressDialogSend = null;
	private GetResponseDAL getResponseDAL = null; // 获得设备返回实体类
	private AsyncGetResponse asyncGetResponse = null; // 异步任务 获取设备返回
	private GetDeviceCommandBy306DDAL getDeviceCommandBy306DDAL = null; // 获得设备命令数据
	private AsyncGetDeviceCommandBy306D asyncGetDeviceCommandBy306D = null; // 异步任务
																			// 获取设备命令数据
	private SendDeviceCommandBy306DDAL sendDeviceCommandBy306DDAL = null; // 发送设备命令数据
	private AsyncSendDeviceCommandBy306D asyncSendDeviceCommandBy306D = null; // 异步任务
																				// 发送获取设备命令数据

	private CompoundButton.OnCheckedChangeListener checkedChangedListener = new CompoundButton.OnCheckedChangeListener() {
		// One listener is shared by all five buttons, and only a change to checked does anything.
		// The unchecking done by the setRadioButtonNUnchecked helpers fires this listener again
		// with isChecked false, which is ignored, so there is no loop. For example, checking the
		// 30-second button sets paramer to "2" and clears the other four.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int checkId = buttonView.getId();
			// 点击在非选中状态变成选中
			if (checkId == R.id.auto_unlucked_check) {
				if (isChecked) {
					paramer = "0";
					setRadioButton1Unchecked();
				}
			} else if (checkId == R.id.auto_15second_unlocked_check) {
				if (isChecked) {
					paramer = "1";
					setRadioButton2Unchecked();
				}
			} else if (checkId == R.id.auto_30second_unlocked_check) {
				if (isChecked) {
					paramer = "2";
					setRadioButton3Unchecked();
				}
			} else if (checkId == R.id.auto_1minute_unlocked_check) {
				if (isChecked) {
					paramer = "3";
					setRadioButton4Unchecked();
				}
			} else if (checkId == R.id.auto_5minute_unlocked_check) {
				if (isChecked) {
					paramer = "4";
					setRadioButton5Unchecked();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.automatic_lock_screen_layout);
		initTitleMenu();
		initViews();

	}

	private void initViews() {
		context = this;
		// DeviceID from this preferences file picks the device for both the read and the send
		// below.
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

		// 开启一个进度
		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back presses and outside taps don't close the spinner; the tasks below dismiss it when
		// they finish.
		mProgressDialogSend.setCancelable(false);

		mProgressDialogSend.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// 取消工作
				asyncGetDeviceCommandBy306D.cancel(true);
				asyncSendDeviceCommandBy306D.cancel(true);

			}
		});

		configTextView = (TextView) findViewById(R.id.confirmText);
		configTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning before show() keeps the spinner from appearing with no task running to
				// dismiss it.
				if (paramer == null) {
					return;
				}
				mProgressDialogSend.show();

				asyncSendDeviceCommandBy306D = new AsyncSendDeviceCommandBy306D();
				// The task reads paramer when it runs in the background, so the value sent is
				// whichever button is checked then; the argument 0 is not used.
				asyncSendDeviceCommandBy306D.execute(0);
			}
		});

		// 无锁单选键
		radioButtonNoLock = (RadioButton) findViewById(R.id.auto_unlucked_check);
		// 15秒
		radioButton15SLock = (RadioButton) findViewById(R.id.auto_15second_unlocked_check);
		// 30秒
		radioButton30SLock = (RadioButton) findViewById(R.id.auto_30second_unlocked_check);
		// 1分钟
		radioButton1MLock = (RadioButton) findViewById(R.id.auto_1minute_unlocked_check);
		// 5分钟
		radioButton5MLock = (RadioButton) findViewById(R.id.auto_5minute_unlocked_check);

		// The listener is attached before the load task starts, so checking a button from the
		// loaded value also sets paramer.
		radioButtonNoLock.setOnCheckedChangeListener(checkedChangedListener);
		radioButton15SLock.setOnCheckedChangeListener(checkedChangedListener);
		radioButton30SLock.setOnCheckedChangeListener(checkedChangedListener);
		radioButton1MLock.setOnCheckedChangeListener(checkedChangedListener);
		radioButton5MLock.setOnCheckedChangeListener(checkedChangedListener);

		// AsyncGetDeviceCommandBy306D.onPostExecute dismisses this spinner on both success and
		// failure.
		mProgressDialogSend.show();
		asyncGetDeviceCommandBy306D = new AsyncGetDeviceCommandBy306D();
		asyncGetDeviceCommandBy306D.execute(0);

	}

	// 当设置无锁屏的时候取消其他的
	private void setRadioButton1Unchecked() {
		// Each of the five helpers unchecks every button except its own. None of them checks a
		// button, so callers must check the chosen one first.
		radioButton15SLock.setChecked(false);
		radioButton30SLock.setChecked(false);
		radioButton1MLock.setChecked(false);
		radioButton5MLock.setChecked(false);
	}

	// 15秒自动锁屏
	private void setRadioButton2Unchecked() {
		radioButtonNoLock.setChecked(false);
		radioButton30SLock.setChecked(false);
		radioButton1MLock.setChecked(false);
		radioButton5MLock.setChecked(false);
	}

	// 30秒
	private void setRadioButton3Unchecked() {
		radioButtonNoLock.setChecked(false);
		radioButton15SLock.setChecked(false);
		radioButton1MLock.setChecked(false);
		radioButton5MLock.setChecked(false);
	}

	// 1分钟
	private void setRadioButton4Unchecked() {
		radioButtonNoLock.setChecked(false);
		radioButton15SLock.setChecked(false);
		radioButton30SLock.setChecked(false);
		radioButton5MLock.setChecked(false);
	}

	// 5分钟
	private void setRadioButton5Unchecked() {
		radioButtonNoLock.setChecked(false);
		radioButton15SLock.setChecked(false);
		radioButton30SLock.setChecked(false);
		radioButton1MLock.setChecked(false);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleMenu() {
		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		// The title comes from the launching intent's "TitleText" extra; if that extra is absent,
		// getStringExtra returns null and the title shows empty.
		textview_title.setText(getIntent()
				.getStringExtra("TitleText"));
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
	}

	/**
	 * 通用的弹出提示窗口
	 * 
	 * @param titleText
	 */
	@SuppressWarnings("deprecation")
	private void NormalpopoFilterMenu(String titleText, int mark) {

		// Builds a fresh popup on each call and stores it in popupWindow. Mark 100, which every
		// caller here passes, hides the cancel button so only confirm remains.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null,
				true);
		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		if (mark == 100) {
			cancle.setVisibility(View.GONE);
		}
		titleTxt.setText(titleText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This reads the field at click time, so it closes whichever popup was created
				// last.
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// The title view serves only as the window anchor; Gravity.CENTER places the popup in the
		// middle of the screen.
		popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	// 异步任务 获取设备命令数据 GetDeviceCommandBy306D
	class AsyncGetDeviceCommandBy306D extends
			AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Reads the current value for command "115" of the device stored under DeviceID, which
			// is -1 if the key is missing. The state returned here drives onPostExecute.
			getDeviceCommandBy306DDAL = new GetDeviceCommandBy306DDAL();
			getDeviceCommandBy306DDAL.getDeviceCommandBy306DData(context,
					globalvariablesp.getInt("DeviceID",
							-1), "115");
			return getDeviceCommandBy306DDAL.returnState();
		}

		@Override
		protected void onPostExecute(Integer ID) {
			// Only state 100 applies the value. Any other state shows a failure toast and changes
			// no button, so paramer stays null until the user picks one.
			if (ID == 100) {
				String str = getDeviceCommandBy306DDAL
						.returnDeviceCommandBy306DInfo();
				Log.i("WebServiceObject", str);

				if(str.equals("0")) {
					// setChecked(true) fires the listener, which sets paramer and unchecks the
					// others; the helper call after it repeats that unchecking. A string other
					// than "0" to "4" matches no branch and changes nothing.
					radioButtonNoLock.setChecked(true);
					setRadioButton1Unchecked();
				} else if(str.equals("1")) {
					radioButton15SLock.setChecked(true);
					setRadioButton2Unchecked();
				} else if(str.equals("2")) {
					radioButton30SLock.setChecked(true);
					setRadioButton3Unchecked();
				} else if(str.equals("3")) {
					radioButton1MLock.setChecked(true);
					setRadioButton4Unchecked();
				} else if(str.equals("4")) {
					radioButton5MLock.setChecked(true);
					setRadioButton5Unchecked();
				}
				
				
			} else {
				Toast.makeText(
						context,
						context.getString(R.string.orderset_get_date_failure),
						Toast.LENGTH_SHORT).show();
			}

			// 取消
			mProgressDialogSend.dismiss();
			super.onPostExecute(ID);
		}
	}

	// 异步任务 获取服务器返回 GetResponseDAL
	class AsyncGetResponse extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Polls up to 12 times. "Error" is replaced with a fixed message and ends the loop,
			// and any non-blank reply also ends it. A blank reply waits 5 seconds and retries. If
			// every reply is blank, that comes to 12 calls and 60 seconds of sleep, and "" is
			// returned.
			String str = "";
			for (int i = 1; i <= 12; i++) {
				getResponseDAL = new GetResponseDAL();
				// arg0[0] is the reply string from the send call, which
				// AsyncSendDeviceCommandBy306D passes on.
				getResponseDAL.getResponse(context, arg0[0]);
				str = getResponseDAL.returnStateStr(context);
				if (str.trim().equals("Error")) {
					str = "网络连接超时....";
					break;
				} else if (str.trim().length() > 0) {
					break;
				} else {// 每隔5s循环一次
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Both branches show the popup and dismiss the spinner, which has been showing
				// since Confirm. A blank result means every poll came back blank, so the popup
				// shows the nodevicereturn text instead.
				Log.i("WebServiceObject", result);
				// 取消
				if (result.trim().length() > 0) {
					NormalpopoFilterMenu(result, 100);
					mProgressDialogSend.dismiss();
				} else {
					NormalpopoFilterMenu(context.getResources().getString(
							R.string.nodevicereturn), 100);
					mProgressDialogSend.dismiss();
				}
			} catch (Exception e) {
				// If anything above throws, a toast replaces the popup and the spinner is still
				// dismissed.
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}
		}
	}

	// 异步任务 发送获取设备命令 SendDeviceCommandBy306D
	class AsyncSendDeviceCommandBy306D extends
			AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... arg0) {
			// Sends paramer as the value for command "115" to the device under DeviceID.
			sendDeviceCommandBy306DDAL = new SendDeviceCommandBy306DDAL();
			sendDeviceCommandBy306DDAL.sendDeviceCommandBy306DData(context,
					globalvariablesp.getInt("DeviceID",
							-1), "115",
					paramer);
			return sendDeviceCommandBy306DDAL.returnState();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Four fixed replies end the exchange at once with a popup, and "Error" is swapped
				// for a fixed message first. Any other reply goes to AsyncGetResponse, which keeps
				// the spinner up while it polls.
				Log.i("WebServiceObject", result);
				// 防错误，结果分类
				if (result.trim().equals("设备不在线!")
						|| result.trim().equals("DeviceID无效")
						|| result.trim().equals("设备无返回")
						|| result.trim().equals("Error")) {
					if (result.trim().equals("Error")) {
						result = "网络连接超时...";
						NormalpopoFilterMenu(result, 100);
						mProgressDialogSend.dismiss();
					} else {
						NormalpopoFilterMenu(result, 100);
						mProgressDialogSend.dismiss();
					}
				} else {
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

}
