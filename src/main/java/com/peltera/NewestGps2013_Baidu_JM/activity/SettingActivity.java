/*
 * Lets the user edit a server URL kept under the key "url" in the "MY_GPS_UserInfo" preference
 * file. onResume fills the edit box from that file each time the screen comes forward. Save trims
 * the text, commits it and closes the screen, while Cancel closes without writing anything.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.peltera.NewestGps2013_Baidu_JM.R;

public class SettingActivity extends Activity {

	private Context context;
	private Resources res;
	private EditText urlEdit;			    // URL编辑框
	private Button settingSaveBtn;			// 保存按钮
	private Button settingCancelBtn;		// 取消按钮
	private SharedPreferences sp;			// 轻量级文本保存
	/**
	 * Preference file name; ShowActivity opens the same file for its saved login keys, so both
	 * names must stay identical.
	 */
	private final String PREFS_NAME = "MY_GPS_UserInfo";
	private String urlStr;				// URL

	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.settinglayout);
        
        context = this;
        res = context.getResources();
        urlEdit = (EditText) findViewById(R.id.setting_ip);
       
        urlEdit.setHint(R.string.loginIP);
        
        settingSaveBtn = (Button) findViewById(R.id.setting_btn_save);

        settingSaveBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Trimmed so surrounding spaces are never stored; a blank field is saved as an
				// empty string rather than skipped.
				urlStr = urlEdit.getText().toString().trim();
				
				SaveUserData();
				
        		finish();
			}
		});
        
        settingCancelBtn = (Button) findViewById(R.id.setting_btn_cancel);
        
        settingCancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();	
			}
		});
	}
	
	/**
	 * 读取保存的URL
	 */
	private void LoadUserData() {
		try {
			// The file is opened on every call instead of once in onCreate; when "url" has never
			// been saved the default is shown.
			sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

			String urlStr = sp.getString("url", "");


			urlEdit.setText(urlStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 保存URL
	 */
	private void SaveUserData() {
		try {
			sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

			// commit() writes synchronously, so the value is on disk before finish() closes the
			// screen; any exception is printed and swallowed, and the screen still closes.
			sp.edit().putString("url", urlStr).commit();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onResume() {
		
		// Loading here rather than in onCreate refreshes the field each time the screen returns to
		// the foreground.
		LoadUserData();
		
		super.onResume();
	}
	
}
