/*
 * Checks that both fields are filled, then runs Login2DAL off the UI thread. On success it writes
 * the session to the globalvariable prefs and passes the credentials to TrackingActivity. The
 * username box starts with the last account saved in MY_GPS_UserInfo. A second button opens
 * SettingActivity, the screen that MoreActivity lists as server settings.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.Login2DAL;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.UserInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.util.CaseData;

/**
 * The module's own login (account or device IMEI), opened by ShowActivity when there is nothing
 * saved to log in with. Stores what ShowActivity stores and opens TrackingActivity.
 */
public class LoginActivity extends Activity {
	/**
	 * Session values read by other screens: LoginType, UserID or DeviceID, TimeZone, DeviceName,
	 * Imei, Password and LoginSuccess.
	 */
	private SharedPreferences globalvariablesp;
	/**
	 * Remembers the last account and password entered. Only the account is read back, to pre-fill
	 * the name box.
	 */
	private SharedPreferences sp;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private ProgressDialog mProgressDialog;
	private String userName;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gpsloginlayout);
		globalvariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		sp = getSharedPreferences("MY_GPS_UserInfo", MODE_PRIVATE);

		((TextView) findViewById(R.id.main_title_textview_center)).setText("登录");
		userNameEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		userNameEdit.setText(sp.getString("userAccount", ""));

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.app_dialog_loading));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userName = userNameEdit.getText().toString().trim();
				password = passwordEdit.getText().toString().trim();
				// Empty input after trimming never reaches the network. The spinner is shown only
				// when a request starts.
				if (userName.equals("") || password.equals("")) {
					Toast.makeText(LoginActivity.this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
				} else {
					mProgressDialog.show();
					new AsyncLogin().execute(0);
				}
			}
		});
		findViewById(R.id.login_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, SettingActivity.class));
			}
		});
	}

	class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {
		private Login2DAL login2dal;

		@Override
		protected Integer doInBackground(Integer... params) {
			login2dal = new Login2DAL();
			login2dal.getLoginData(LoginActivity.this, userName, password, 0);
			return login2dal.returnState();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The spinner is closed before any result handling, so an error toast never sits
			// behind it.
			mProgressDialog.dismiss();
			// 0 means success and 100 means a network timeout. Any other code is turned into
			// message text by CaseData under "state".
			if (result == 0) {
				int LoginType = login2dal.returnLoginType();
				// The typed account is stored whatever LoginType comes back, so the name box is
				// pre-filled next time.
				sp.edit().putString("userAccount", userName).putString("userPassword_Account", password).commit();
				// Type 0 is an account login and stores UserID. Type 1 is a device login and
				// stores DeviceID, DeviceName and the typed name as Imei. Any other type stores
				// neither, but LoginSuccess is still set.
				if (LoginType == 0) {
					UserInfoModel userInfo = login2dal.returnUserModel();
					globalvariablesp.edit().putInt("UserID", userInfo.userID).putInt("LoginType", LoginType)
							.putString("TimeZone", userInfo.timeZone).putString("Password", password).commit();
				} else if (LoginType == 1) {
					DeviceInfoModel deviceInfo = login2dal.returnDeviceModel();
					globalvariablesp.edit().putInt("DeviceID", deviceInfo.deviceID).putInt("LoginType", LoginType)
							.putString("TimeZone", deviceInfo.timeZone).putString("DeviceName", deviceInfo.deviceName)
							.putString("Password", password).putString("Imei", userName).commit();
				}
				// ShowActivity logs in with the saved account from now on.
				globalvariablesp.edit().putBoolean("LoginSuccess", true).commit();
				// TrackingActivity loads the device list itself when it is given the credentials.
				Intent intent = new Intent(LoginActivity.this, TrackingActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("password", password);
				startActivity(intent);
				// Finishing removes the login screen from the back stack, so Back from
				// TrackingActivity does not return to it.
				finish();
			} else if (result == 100) {
				Toast.makeText(LoginActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(LoginActivity.this, new CaseData().returnStr(LoginActivity.this, "state", result),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
