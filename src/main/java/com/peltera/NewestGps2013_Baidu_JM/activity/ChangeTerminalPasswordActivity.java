/*
 * Lets the user change the password of the device whose ID is stored under "DeviceID" in the
 * "globalvariable" preferences. A confirm click checks the three fields, shows the sending spinner
 * and starts AsyncSendDeviceCommandBy306D, which sends command "120" with the "old,new" text from
 * getParamer. A send result that is not one of the known failure strings is handed to
 * AsyncGetResponse. AsyncGetResponse polls the server for the device's reply and shows it in a
 * popup built by NormalpopoFilterMenu. The branches that end the flow dismiss the spinner.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
 * @ClassName: ChangeTerminalPasswordActivity 
 * @Description: 修改终端密码
 */
public class ChangeTerminalPasswordActivity extends Activity {

	private ImageView button_Back;
	private TextView textview_title;

	private EditText oldPasswordEditText, newPasswordEditText,
			configPasswordEditText;

	private TextView configTextView;

	/**
	 * Set in AsyncGetDeviceCommandBy306D.doInBackground and read back in its onPostExecute, so one
	 * task run owns it from start to finish.
	 */
	private GetDeviceCommandBy306DDAL getDeviceCommandBy306DDAL;

	private Context context;
	private SharedPreferences globalvariablesp;

	private ProgressDialog mProgressDialogSend;

	/**
	 * Holds the most recently built popup; the confirm button dismisses through this field, so it
	 * must refer to the window just shown.
	 */
	private PopupWindow popupWindow;

	private AsyncGetDeviceCommandBy306D asyncGetDeviceCommandBy306D;
	private SendDeviceCommandBy306DDAL sendDeviceCommandBy306DDAL;
	private AsyncSendDeviceCommandBy306D asyncSendDeviceCommandBy306D;

	private GetResponseDAL getResponseDAL;

	private AsyncGetResponse asyncGetResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_terminal_password_layout);

		initTitleMenu();

		initViews();
	}

	private void initViews() {
		context = ChangeTerminalPasswordActivity.this;
		globalvariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);

		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the back key cannot close the spinner; each task's own result path
		// must dismiss it.
		mProgressDialogSend.setCancelable(false);
		mProgressDialogSend.setOnCancelListener(new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {

				// 取消AsyncTask
				asyncGetDeviceCommandBy306D.cancel(true);
				asyncSendDeviceCommandBy306D.cancel(true);
			}
		});

		// 确认修改密码
		configTextView = (TextView) findViewById(R.id.confirmText);
		configTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Fields are trimmed first, so a field holding only spaces counts as empty.
				if (oldPasswordEditText.getText().toString().trim().equals("")
						|| newPasswordEditText.getText().toString().trim().equals("") || configPasswordEditText.getText().toString().trim().equals("")) {

					Toast.makeText(
							context,
							context.getString(R.string.orderset_password_not_enpty),
							Toast.LENGTH_SHORT).show();
				} else {

					// Both values are compared after trimming, so "1234 " and "1234" count as a
					// match.
					if (newPasswordEditText.getText().toString().trim().equals(configPasswordEditText.getText().toString().trim())) {
						
						mProgressDialogSend.show();

						// An AsyncTask instance can run only once, so each click builds a new one;
						// the argument 0 is not read by doInBackground.
						asyncSendDeviceCommandBy306D = new AsyncSendDeviceCommandBy306D();
						asyncSendDeviceCommandBy306D.execute(0); 							// 发送设备命令

					} else {

						Toast.makeText(
								context,
								context.getString(R.string.orderset_password_is_different),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		oldPasswordEditText = (EditText) findViewById(R.id.old_password_edittext);
		newPasswordEditText = (EditText) findViewById(R.id.new_password_edittext);
		configPasswordEditText = (EditText) findViewById(R.id.config_password_edittext);
	}

	// 获取参数
	private String getParamer() {
		// 参数格式：oldPassword,newPassword
		String paramer = new StringBuilder(oldPasswordEditText.getText()
				.toString().trim()).append(",")
				.append(newPasswordEditText.getText().toString().trim())
				.toString();

		// Joins the trimmed old and new passwords with a comma, e.g. old "1234" and new "5678"
		// give "1234,5678".
		return paramer;
	}

	/**
	 * 初始化标题
	 */
	private void initTitleMenu() {
		// 设置Title中间
		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		// The title comes from the "TitleText" extra set by whoever started this screen.
		textview_title.setText(getIntent().getStringExtra("TitleText"));
		textview_title.setVisibility(View.VISIBLE);

		// 左边按钮
		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				ChangeTerminalPasswordActivity.this.finish();
			}
		});
	}

	/**
	 * PopupWindow
	 * @param titleText
	 * @param mark:100:取消按钮不显示，其他值显示
	 */
	private void NormalpopoFilterMenu(String titleText, int mark) {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null,
				true);

		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);

		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);

		if (mark == 100) {
			cancle.setVisibility(View.GONE);
		}

		titleTxt.setText(titleText);

		confirm.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// The focusable flag (true) lets the popup take touches and keys while shown.
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// The title view supplies only the window token; Gravity.CENTER with zero offsets centres
		// the popup in the window.
		popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	/**
	 * 获取设备命令
	 * */
	class AsyncGetDeviceCommandBy306D extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			getDeviceCommandBy306DDAL = new GetDeviceCommandBy306DDAL();
			// A missing "DeviceID" gives -1, which is passed on unchanged.
			getDeviceCommandBy306DDAL.getDeviceCommandBy306DData(context,
					globalvariablesp.getInt("DeviceID", -1), "120"); 			// 获取设备命令

			return getDeviceCommandBy306DDAL.returnState();
		}

		@Override
		protected void onPostExecute(Integer result) {

			// Only state 100 leads to reading and logging the returned command info; the spinner
			// is dismissed either way.
			if (result == 100)
			{
				String str = getDeviceCommandBy306DDAL
						.returnDeviceCommandBy306DInfo();

				Log.i("WebServiceObject", str);

				if (!str.equals("0"))
				{
					if (!str.equals("1")) {

					}
				}
			}

			mProgressDialogSend.dismiss();

			super.onPostExecute(result);
		}

	}

	/**
	 * 发送设备命令到服务器
	 * */
	class AsyncSendDeviceCommandBy306D extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			sendDeviceCommandBy306DDAL = new SendDeviceCommandBy306DDAL();
			// Runs on the worker thread with a new DAL per run; "120" is the command code and
			// getParamer supplies its "old,new" argument.
			sendDeviceCommandBy306DDAL.sendDeviceCommandBy306DData(context,
					globalvariablesp.getInt("DeviceID", -1), "120",getParamer()); // 发送设备命令

			return sendDeviceCommandBy306DDAL.returnState();
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				// A null result makes the trim calls throw; the catch below turns any exception
				// into a "Wrong" toast and dismisses the spinner.
				Log.i("WebServiceObject", result);

				// Four exact trimmed strings mark a failed send; "Error" is shown as a network
				// timeout, and the other three are shown as they are.
				if (result.trim().equals("设备不在线!") || result.trim().equals("DeviceID无效") 
						|| result.trim().equals("设备无返回") || result.trim().equals("Error")) 
				{
					if (result.trim().equals("Error")) 
					{
						NormalpopoFilterMenu("网络连接超时...", 100);
						mProgressDialogSend.dismiss();

					} else {
						NormalpopoFilterMenu(result, 100);
						mProgressDialogSend.dismiss();
					}

				} else {

					// Any other send result is passed on as the key that AsyncGetResponse polls
					// with, e.g. an identifier for the queued command.
					asyncGetResponse = new AsyncGetResponse();
					asyncGetResponse.execute(result); 					// 等待服务器返回信息
				}

			} catch (Exception e) {
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * 发送设备命令后,等待服务器返回消息
	 * */
	class AsyncGetResponse extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String resultStr = "";
			// Polls up to 12 times, sleeping 5 seconds after each empty reply; twelve empty
			// replies mean 12 sleeps, about 60 seconds, before the loop ends with "".
			for (int i = 1; i <= 12; i++) {
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context, params[0]);

				resultStr = getResponseDAL.returnStateStr(context);

				// The string "Error" stops polling at once and becomes the timeout text shown to
				// the user.
				if (resultStr.trim().equals("Error")) {
					resultStr = "网络连接超时....";
					break;

				} else {
					// Any non-empty reply ends the loop early and becomes the result.
					if (resultStr.trim().length() > 0) {
						break;

					} else {
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}

			return resultStr;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			try {

				Log.i("WebServiceObject", resultStr);

				if (resultStr.trim().length() > 0) {
					// "ERROR:109" is swapped for the localized wrong-old-password message; any
					// other reply is shown as it is.
					if (resultStr.equals("ERROR:109")) // 修改密码的error
					{
						NormalpopoFilterMenu(
								context.getString(R.string.early_password_error),
								100);
					} else if (resultStr.equals("")) {
						NormalpopoFilterMenu(resultStr, 100);
					} else {
						NormalpopoFilterMenu(resultStr, 100);
					}

					mProgressDialogSend.dismiss();

				} else {

					// Reached only when every poll came back empty, so the user sees the
					// no-device-reply message.
					NormalpopoFilterMenu(
							context.getResources().getString(
									R.string.nodevicereturn), 100);

					mProgressDialogSend.dismiss();
				}

			} catch (Exception e) {
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}
		}

	}

}
