/*
 * Changes the password of the logged-in account once the three form fields pass a check. A
 * LoginType of 0 in the shared preferences selects the user path, which uses UserID and
 * ChangePasswordDAL. Any other value, including a missing one (-1), selects the device path, which
 * uses DeviceID and ChangeDevicePasswordDAL. The button runs AsyncChangePassword, which records
 * the DAL's state in the state field, and onPostExecute reports that state with a toast.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.ChangeDevicePasswordDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.ChangePasswordDAL;

public class ChangePasswordActivity extends Activity{
	private TextView textview_title;
	private ImageView button_Back;
	private Button changepassword;
	private EditText oldpassword,newpassword,confirmpassword;
	private SharedPreferences globalvariablesp;
	private ChangePasswordDAL changePasswordDAL;
	private ChangeDevicePasswordDAL changeDevicePasswordDAL;
	/**
	 * Holds UserID or DeviceID depending on LoginType, read once in onCreate; it is -1 if the
	 * chosen key is missing.
	 */
	private int UserID;
	/**
	 * Written in doInBackground and read in onPostExecute. It is set from the DAL when the call
	 * returns, or to -1 when the call throws.
	 */
	private int state;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepasswordlayout);
		globalvariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		changePasswordDAL=new ChangePasswordDAL();
		changeDevicePasswordDAL=new ChangeDevicePasswordDAL() ;
		if(globalvariablesp.getInt("LoginType", -1) == 0) {
			UserID = globalvariablesp.getInt("UserID", -1);
		} else {
			UserID = globalvariablesp.getInt("DeviceID", -1);
		}
		// initView must run before the listeners below are set, because initView is what assigns
		// button_Back and changepassword.
		initView();
		
		button_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChangePasswordActivity.this.finish();
			}
		});
		
		changepassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// All three fields must be non-blank after trimming. The new/confirm match
				// compares the untrimmed text, while the task sends trimmed values, so "abc " and
				// "abc" are rejected here as different.
				if(!oldpassword.getText().toString().trim().equals("")&&!newpassword.getText().toString().trim().equals("")&&!confirmpassword.getText().toString().trim().equals("")){
					if(!newpassword.getText().toString().equals(confirmpassword.getText().toString())) {
						Toast.makeText(ChangePasswordActivity.this, R.string.warming_change_password_equal, Toast.LENGTH_LONG).show();
					} else {
						// The task reads the fields again in the background instead of taking them
						// as arguments; the 0 is unused.
						new AsyncChangePassword().execute(0);
					}
				}else{
					Toast.makeText(ChangePasswordActivity.this, R.string.warming_change_password_null, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void initView(){
		textview_title = (TextView)findViewById(R.id.main_title_textview_center);
		textview_title.setText(R.string.app_changepassword);
		textview_title.setVisibility(View.VISIBLE);

		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		
		oldpassword=(EditText)findViewById(R.id.oldpassword);
		newpassword=(EditText)findViewById(R.id.newpassword);
		confirmpassword=(EditText)findViewById(R.id.confirmpassword);
		changepassword=(Button)findViewById(R.id.changepassword_btn);
	}
	
	
	class AsyncChangePassword extends AsyncTask<Integer,Integer,String>{

		@Override
		protected String doInBackground(Integer... arg0) {
			try {
				// Uses the same LoginType test as onCreate, so the DAL chosen matches the kind of
				// ID held in UserID.
				if(globalvariablesp.getInt("LoginType", -1)==0){
					changePasswordDAL.getChangePasswordData(ChangePasswordActivity.this, UserID, 
							oldpassword.getText().toString().trim(), newpassword.getText().toString().trim());
					state=changePasswordDAL.returnState();
				}
				else{
					changeDevicePasswordDAL.getChangeDevicePasswordData(ChangePasswordActivity.this, UserID, 
							oldpassword.getText().toString().trim(), newpassword.getText().toString().trim());
					state=changeDevicePasswordDAL.returnState();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception counts as failure: -1 is not 0, so the fail toast shows.
				state=-1;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Only state 0 counts as success; the result string is always null and is not used.
			if(state==0){
				Toast.makeText(ChangePasswordActivity.this, R.string.warming_change_password_sucess, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(ChangePasswordActivity.this, R.string.warming_change_password_fail, Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
		
	}
}
