/*
 * Acts as a start-up screen that waits two seconds, picks credentials, logs in on a background
 * task and then routes to TrackingActivity or back to LoginActivity. Credentials come from the
 * launching intent's extras when present. Otherwise they come from "MY_GPS_UserInfo", but only if
 * the "globalvariable" flag LoginSuccess is true. On success the user or device identity is
 * written into "globalvariable", a device-list fetch is started that records the first device
 * there, and the tracking screen opens. A failed login clears the isAuto and isSave flags and
 * returns to the login screen.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.DeviceDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.Login2DAL;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceStatusModel;
import com.peltera.NewestGps2013_Baidu_JM.model.UserInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.util.CaseData;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;

import java.util.ArrayList;

public class ShowActivity extends Activity {

	private SharedPreferences globalvariablesp;		// 全局变量轻量级文本
	/**
	 * Sent with every login request; nothing in this class changes it from 0.
	 */
	private int loginType = 0; 						// Type=1 表示设备登录；Type=0 表示客户登录
	private SharedPreferences sp;					// 保存用户名密码（数字ID登陆保存“用户名”，设备登陆保存IMEI）
	private final String PREFS_NAME = "MY_GPS_UserInfo";
	private AsyncLogin asyncLogin;
	private AsyncGetDeviceList asyncGetDeviceList;
	private DeviceDAL deviceDAL;					// 设备列表
	private ResolveData resolveData;				// 设备状态(解析)
	/**
	 * Extras from the launching intent; null means this screen was started without credentials
	 * from a login form.
	 */
	private Bundle bundle = null;					// 用户信息（参数传递）
	private Login2DAL login2dal;					// 服务器登陆（数数字ID登陆方式）
	private DeviceInfoModel deviceInfo;				// 设备信息（针对设备登录所采用）
	private UserInfoModel userInfo;					// 用户信息（针对数字ID登录所采用）
	private CaseData caseState;						// 信息（String形式）
	private String toastStr;						// 提示信息
	private Intent intent;							// 跳转

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.show);

		globalvariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);

		// 实例化sp对象
		sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);


		resolveData = new ResolveData();

		//开始线程
		AsyncShowImageView asyncShowImageView = new AsyncShowImageView();
		// The string argument is ignored; the task only provides the two-second delay before
		// routing.
		asyncShowImageView.execute("");
	}
	
	// 线程异步
	class AsyncShowImageView extends AsyncTask<String, Integer, Integer>
	{
		
		@Override
		protected Integer doInBackground(String... params) 
		{
			try {
				// Keeps the start-up layout visible for about two seconds; the null result is
				// never read.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// 获取Bundle对象
			bundle = getIntent().getExtras();
			
			
			// With no extras, the saved credentials are used, but only after a previous login set
			// LoginSuccess in "globalvariable".
			if (bundle == null)
			{
				// 判断是否保存密码，读取保存“用户名”密码。(用户名 === 多个：用户账号、IMEI、用户名)
				if (globalvariablesp.getBoolean("LoginSuccess", false))
				{
					// 连接服务器登陆
					asyncLogin = new AsyncLogin();
					// Saved account and password keys; the account is a user account or an IMEI
					// depending on how it was saved.
					asyncLogin.execute(new String[] {sp.getString("userAccount", ""), sp.getString("userPassword_Account",  "")});			
				}
				else
				{
					// 不保存登陆信息，则直接结束线程，进入登陆界面
					ShowActivity.this.finish();
					Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
					startActivity(intent);		
				}
			}
			else
			{
				// Credentials handed over by the launching activity under "userName" and
				// "password".
				String userName = bundle.getString("userName");
				String password = bundle.getString("password");
				
				// 连接服务器登陆
				asyncLogin = new AsyncLogin();
				asyncLogin.execute(new String[] {userName, password});		
			}
			
			super.onPostExecute(result);
		}
		
	}
	
	// 登陆线程
	class AsyncLogin extends AsyncTask<String, Integer, Integer>
	{
		
		@Override
		protected Integer doInBackground(String... params) 
		{
			// A new instance per attempt; it is kept in a field so onPostExecute can read the user
			// or device model from the same object.
			login2dal = new Login2DAL();
			// 从后台服务器采取数据
			login2dal.getLoginData(ShowActivity.this, params[0], params[1], loginType);
			
			// State code: 0 is success, 100 is handled as a network timeout, and any other value
			// is turned into a message by CaseData.
			return login2dal.returnState();
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			if (result == 0)  // 成功获取数据
			{
				// 获得类型
				int LoginType = login2dal.returnLoginType();
				// 登陆成功，保存登陆信息
				if (LoginType == 0)
				{
					userInfo = login2dal.returnUserModel();

					// UserID and LoginType written here are read back by AsyncGetDeviceList to
					// choose which ID to query.
					globalvariablesp.edit().putInt("UserID", userInfo.userID).putInt("LoginType", LoginType)
						.putString("TimeZone", userInfo.timeZone).putString("Password", sp.getString("userPassword_Account", "")).commit();
				}
				else if (LoginType == 1)
				{
					deviceInfo = new DeviceInfoModel();
					deviceInfo = login2dal.returnDeviceModel();
					
					// A device login stores the device's ID, name and time zone, plus the saved
					// account as the IMEI.
					globalvariablesp.edit().putInt("DeviceID", deviceInfo.deviceID).putInt("LoginType", LoginType)
						.putString("TimeZone", deviceInfo.timeZone).putString("DeviceName", deviceInfo.deviceName)
						.putString("Password", sp.getString("userPassword_Account",  "")).putString("Imei", sp.getString("userAccount",  "")).commit();
				}
				
				// 获取设备列表
				asyncGetDeviceList = new AsyncGetDeviceList();
				// The argument is unused; the task writes only to preferences, so it does not
				// depend on this screen's views after finish().
				asyncGetDeviceList.execute(0);
				
				intent = new Intent();
				// 转向TrackingActivity
				intent.setClass(ShowActivity.this, TrackingActivity.class);
				startActivity(intent);
				// 结束Activity
				ShowActivity.this.finish();
			}
			else if(result == 100){
				Toast.makeText(ShowActivity.this, "网络连接超时",
						Toast.LENGTH_SHORT).show();	
				// Both flags are reset in "MY_GPS_UserInfo" before going back to the login screen.
				sp.edit().putBoolean("isAuto", false).commit();
				sp.edit().putBoolean("isSave", false).commit();
				ShowActivity.this.finish();
				Intent intent = new Intent(ShowActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}else  // 返回错误信息
			{
				caseState = new CaseData();

				// CaseData maps the numeric state to display text under the "state" category.
				toastStr = caseState.returnStr(ShowActivity.this, "state", result);

				Toast.makeText(ShowActivity.this, toastStr, Toast.LENGTH_SHORT).show();
				sp.edit().putBoolean("isAuto", false).commit();
				sp.edit().putBoolean("isSave", false).commit();
				// 结束登陆（返回登陆界面）
				ShowActivity.this.finish();
				Intent intent = new Intent(ShowActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			
		}
	}

    // 获取设备列表
	class AsyncGetDeviceList extends AsyncTask<Integer, Integer, Integer>
	{

		@Override
		protected Integer doInBackground(Integer... params) 
		{
			// UserID is sent for a customer login and DeviceID for a device login, both read from
			// the values committed in AsyncLogin.
			deviceDAL = new DeviceDAL();
			// 从后台服务器采取数据
			if (globalvariablesp.getInt("LoginType", 0) == 0)
			{
				deviceDAL.getDeviceData(ShowActivity.this, globalvariablesp.getInt("UserID", 0), globalvariablesp.getInt("LoginType", 0), true);
			}
			else
			{
				deviceDAL.getDeviceData(ShowActivity.this, globalvariablesp.getInt("DeviceID", 0), globalvariablesp.getInt("LoginType", 0), true);
			}
			
			// 0 means the list was fetched; the parsed list is then read from "DeviceListString"
			// in onPostExecute.
			return deviceDAL.returnState();
		}

		
		@Override
		protected void onPostExecute(Integer result) 
		{
			if (result == 0)  // 成功获取数据
			{
				ArrayList<DeviceStatusModel> deviceStatusModelList = new ArrayList<DeviceStatusModel>();
				
				// Parses the device list string from "globalvariable". The first entry becomes the
				// current device; an empty list leaves the stored device as it is.
				deviceStatusModelList = resolveData.returnDeviceList(globalvariablesp.getString("DeviceListString", ""));
				if (!deviceStatusModelList.isEmpty())
				globalvariablesp.edit().putInt("DeviceID", deviceStatusModelList.get(0).id)
									   .putString("DeviceName", deviceStatusModelList.get(0).name)
									   .putString("DeviceType", deviceStatusModelList.get(0).type)
									   .putInt("DeviceStatus", deviceStatusModelList.get(0).status)
									   .putInt("IsShowAcc", deviceStatusModelList.get(0).isShowAcc)
									   .putInt("IsCarDevice", deviceStatusModelList.get(0).isCarDevice).commit();
			}
		}
	}
	
	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

}
