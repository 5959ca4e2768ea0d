/*
 * Settings screen for push notifications, sound, vibration and a do-not-disturb window, kept in
 * sync with a server through UserPushDAL. onCreate reads the login type and id from the
 * "globalvariable" preferences, binds the views and their listeners, then runs a type 2 load whose
 * result sets the switches, the time fields and some local preferences. Switch changes and time
 * picks send every current field in a type 1 save and report the result code as a toast. isFirst
 * holds back switch-triggered saves until a load has succeeded, so that setChecked calls made
 * while applying loaded settings do not send saves.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.UserPushDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.UserPushDALModel;
import com.peltera.NewestGps2013_Baidu_JM.util.CheckSwitchButton;
import com.peltera.NewestGps2013_Baidu_JM.util.ToolClass;

/**
 * 信息推送开关
 */
public class InformationPushNewActivity extends Activity {
	
	private Context context;
	private SharedPreferences globalvariablesp;
	private ToolClass appData;
	
	/**
	 * Flags sent to the server as 0 or 1, each starting at 1; acc is never changed here, so it is
	 * always sent as 1.
	 */
	private int isPush=1,sound=1,shock=1,allDayPush=1,acc=1;
	/**
	 * loginType 1 means userID holds the stored UserID, 2 means it holds the DeviceID.
	 */
	private int userID,loginType;
	/**
	 * Quiet-window bounds as "HH:mm" text sent with every save; they stay empty until a load, the
	 * do-not-disturb switch or a picker sets them.
	 */
	private String starTime="",endTime="";
	/**
	 * Picker values, defaulting to a 22:00 to 08:00 window; the load handler resets them to these
	 * defaults when the server reports no quiet window.
	 */
	private int startHour=22;
	private int startMinute=0;
	
	private int endHour=8;
	private int endMinute=0;
	
	/**
	 * Cleared only after a load returns 10000; while true, switch listeners update fields without
	 * saving.
	 */
	private boolean isFirst=true;
	
	private TextView textview_title;
	private ImageView button_Back;
	private CheckSwitchButton NewsCheckSwitchButton,SoundCheckSwitchButton,ShockCheckSwitchButton,NoDisturbCheckSwitchButton;
	
	/**
	 * Reassigned before every request because an AsyncTask instance can be executed only once.
	 */
	private AsyncUserPushDAL asyncUserPushDAL;
	private UserPushDAL userPushDAL;
	private UserPushDALModel userPushDALModel;
	
	private StartTimePickerFragment startTimePickerFragment;
	private EndTimePickerFragment endTimePickerFragment;
	
	private RelativeLayout StarTime_RelativeLayout;
	private RelativeLayout EndTime_RelativeLayout;
	private TextView StarTime_TextView;
	private TextView EndTime_TextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.informationpushlayoutnew);
		context=this;
		
		//GLOBALVARIABLE
		globalvariablesp  = getSharedPreferences("globalvariable", MODE_PRIVATE);
		appData=new ToolClass(globalvariablesp, context);
		
		userPushDALModel=new UserPushDALModel();
		
		// Stored LoginType 0 selects loginType 1 with UserID; any other value, including a missing
		// key (-1), selects 2 with DeviceID.
		if(globalvariablesp.getInt("LoginType", -1)==0){
			loginType=1;
			userID=globalvariablesp.getInt("UserID", -1);
		}else{
			loginType=2;
			userID=globalvariablesp.getInt("DeviceID", -1);
		}
		
		userPushDAL=new UserPushDAL();
		
		asyncUserPushDAL=new AsyncUserPushDAL();
		
		//查看布局
		getView();
		
		//获取推送设置
		asyncUserPushDAL=new AsyncUserPushDAL();
		// Type 2 asks for the saved settings; onPostExecute applies them to the switches.
		asyncUserPushDAL.execute(2);
		
	}
	
	public void getView(){
		
        textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		
		textview_title.setText("信息推送开关");
		textview_title.setVisibility(View.VISIBLE);
		
		  //左边title键
		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);

		button_Back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();	
			}
		});
		
		NewsCheckSwitchButton=(CheckSwitchButton) findViewById(R.id.NewsCheckSwitchButton);
		// The starting state comes from the local preference, defaulting to on, and is overwritten
		// if the load succeeds.
		NewsCheckSwitchButton.setChecked(globalvariablesp.getBoolean("NewsswitchOpen", true));
		
		NewsCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				try {
					if(!isChecked)
					{
						isPush=0;
					}else {
						isPush=1;
					}
					
					// Without this guard, the load's setChecked calls could trigger a save of
					// half-applied values.
					if(!isFirst){
						asyncUserPushDAL=new AsyncUserPushDAL();
						asyncUserPushDAL.execute(1);
					}
					
				} catch (Exception e) {
				}
			}
		});
		
		SoundCheckSwitchButton=(CheckSwitchButton) findViewById(R.id.SoundCheckSwitchButton);
		SoundCheckSwitchButton.setChecked(globalvariablesp.getBoolean("SoundswitchOpen", true));
		
		SoundCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				// The preference is written before the save is attempted, so it changes even if
				// the server rejects the save.
				globalvariablesp.edit().putBoolean("SoundswitchOpen",isChecked).commit();
				if(!isChecked)
				{
					sound=0;
				}else {
					sound=1;
				}	
				
				try {
					globalvariablesp.getInt("LoginType", -1);
				} catch (Exception e) {
				}
				
				if(!isFirst){
					asyncUserPushDAL=new AsyncUserPushDAL();
					asyncUserPushDAL.execute(1);
				}
			}
		});
		
		ShockCheckSwitchButton=(CheckSwitchButton) findViewById(R.id.ShockCheckSwitchButton);
		ShockCheckSwitchButton.setChecked(globalvariablesp.getBoolean("ShockswitchOpen", true));
	
		ShockCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				globalvariablesp.edit().putBoolean("ShockswitchOpen",isChecked).commit();
				
				if(!isChecked)
				{
					shock=0;
				}else {
					shock=1;
				}	
				
				try {
					globalvariablesp.getInt("LoginType", -1);
				} catch (Exception e) {
				}
				
				if(!isFirst){
					asyncUserPushDAL=new AsyncUserPushDAL();
					asyncUserPushDAL.execute(1);
				}
				
			}
		});
		
		
		
		// No starting state is read from preferences here; the switch reflects only what the load
		// sets.
		NoDisturbCheckSwitchButton=(CheckSwitchButton) findViewById(R.id.NoDisturbCheckSwitchButton);
		
		
		NoDisturbCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				globalvariablesp.edit().putBoolean("NoDisturswitchOpen",isChecked).commit();
				if(isChecked)
				{
					allDayPush=0;
					// Enabling takes whatever times the text views show, so a load that sets the
					// text first and then checks the switch leaves starTime and endTime equal to
					// the loaded values.
					starTime=StarTime_TextView.getText().toString().trim();
					endTime=EndTime_TextView.getText().toString().trim();
					
					
					StarTime_RelativeLayout.setVisibility(View.VISIBLE);
					EndTime_RelativeLayout.setVisibility(View.VISIBLE);
				}else{
					// Disabling leaves starTime and endTime as they were; they are still sent with
					// allDayPush 1.
					allDayPush=1;
					StarTime_RelativeLayout.setVisibility(View.GONE);
					EndTime_RelativeLayout.setVisibility(View.GONE);
				}	
				
				if(!isFirst){
					asyncUserPushDAL=new AsyncUserPushDAL();
					asyncUserPushDAL.execute(1);
				}
			}
		});
		
		// These views are assigned after the listener above that uses them, which works only
		// because that listener runs on later toggles, never during getView.
		StarTime_RelativeLayout=(RelativeLayout)findViewById(R.id.StarTime_RelativeLayout);
		EndTime_RelativeLayout=(RelativeLayout)findViewById(R.id.EndTime_RelativeLayout);
		
		StarTime_TextView=(TextView)findViewById(R.id.StarTime_TextView);
		
		StarTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// onCreateDialog is called directly and its dialog shown, so the fragment is never
				// attached through a fragment manager.
				startTimePickerFragment=new StartTimePickerFragment(startHour, startMinute);
				startTimePickerFragment.onCreateDialog(null).show();
			}
		});
		
		EndTime_TextView=(TextView)findViewById(R.id.EndTime_TextView);
		
		EndTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				endTimePickerFragment=new EndTimePickerFragment(endHour, endMinute);
				endTimePickerFragment.onCreateDialog(null).show();
			}
		});
		
	}
	
	/**
	 * 异步获取数据
	 */
	class AsyncUserPushDAL extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Lets onPostExecute tell a save (1) from a load (2).
		 */
		private int getType;
		/**
		 * A fresh instance per task; onPostExecute reads the loaded model from this instance, not
		 * from the activity's userPushDAL field.
		 */
		private UserPushDAL userPushDAL;
		
		@Override
		protected Integer doInBackground(Integer... arg0) {
			getType=arg0[0];
			
			userPushDAL=new UserPushDAL();
			
			try {
				// Field values are read on the background thread when the task runs, so a save
				// sends the state at that moment.
				userPushDAL.getUserPushDAL(context, arg0[0], userID, loginType, isPush, sound, shock, allDayPush, acc, starTime, endTime);
				
				return userPushDAL.returnState();
				
			} catch (Exception e) {
				// Any exception becomes 100, which a save reports as a network error.
				return 100;
			}
			
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			
			// For saves, 20005 means success, 100 a caught exception, anything else failure.
			if(getType==1){
				if(result==20005){
					Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
				}else if(result==100){
					Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
				}
			}else if(getType==2){
				// Any other load result leaves the switches as read from preferences and isFirst
				// true, so later switch changes are not saved.
				if(result==10000){
					
					userPushDALModel=userPushDAL.returnUserPushDALModel();
					
					try {
						// Values other than 0 and 1 leave the switch unchanged.
						if(userPushDALModel.IsPush==0){
							NewsCheckSwitchButton.setChecked(false);
						}else if(userPushDALModel.IsPush==1){
							NewsCheckSwitchButton.setChecked(true);
						}
					} catch (Exception e) {
					}
					
					try {
						if(userPushDALModel.Sound==0){
							SoundCheckSwitchButton.setChecked(false);
							globalvariablesp.edit().putBoolean("SoundswitchOpen",false).commit();
							
						}else if(userPushDALModel.Sound==1){
							SoundCheckSwitchButton.setChecked(true);
							globalvariablesp.edit().putBoolean("SoundswitchOpen",true).commit();
						}
						
					} catch (Exception e) {
					}
					
					try {
						if(userPushDALModel.Shock==0){
							ShockCheckSwitchButton.setChecked(false);
							globalvariablesp.edit().putBoolean("ShockswitchOpen",false).commit();
							
						}else if(userPushDALModel.Shock==1){
							ShockCheckSwitchButton.setChecked(true);
							globalvariablesp.edit().putBoolean("ShockswitchOpen",true).commit();
						}
						
					} catch (Exception e) {
					}
					
					try {
						if(userPushDALModel.AllDayPush==0){
							
							try {
								// Expects "HH:mm": characters 0–2 give the hour and 3–5 the
								// minute, so "22:30" yields 22 and 30; a parse failure keeps the
								// previous values.
								startHour=Integer.valueOf(userPushDALModel.StarTime.subSequence(0, 2).toString());
								startMinute=Integer.valueOf(userPushDALModel.StarTime.subSequence(3, 5).toString());
							} catch (Exception e) {
							}
							
							try {
								endHour=Integer.valueOf(userPushDALModel.EndTime.subSequence(0, 2).toString());
								endMinute=Integer.valueOf(userPushDALModel.EndTime.subSequence(3, 5).toString());
							} catch (Exception e) {
							}
							// The raw strings are kept even if parsing failed, so the text views
							// show exactly what the server returned.
							starTime=userPushDALModel.StarTime;
							endTime=userPushDALModel.EndTime;
							Log.i("WebServiceObject",starTime+"   "+endTime);
							
							StarTime_RelativeLayout.setVisibility(View.VISIBLE);
							EndTime_RelativeLayout.setVisibility(View.VISIBLE);
							
							StarTime_TextView.setText(starTime);
							EndTime_TextView.setText(endTime);
							
							// Checked last so its listener reads the text views just set above.
							NoDisturbCheckSwitchButton.setChecked(true);
														
						}else if(userPushDALModel.AllDayPush==1){
							NoDisturbCheckSwitchButton.setChecked(false);
							StarTime_RelativeLayout.setVisibility(View.GONE);
							EndTime_RelativeLayout.setVisibility(View.GONE);
							
							// Restores the picker defaults so a later enable starts from
							// 22:00–08:00.
							startHour=22;
							startMinute=0;
							
							endHour=8;
							endMinute=0;
							
							StarTime_TextView.setText("22:00");
							EndTime_TextView.setText("08:00");
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
					// From here on, switch changes send saves.
					isFirst=false;
				}
			}
			
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@SuppressLint("ValidFragment")
	public class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener 
	{
		
		/**
		 * Start time captured when the row is tapped.
		 */
		int thisHour;
		int thisMinute;
		
		public StartTimePickerFragment(int hour, int minute) {
			thisHour = hour;
			thisMinute = minute;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
			// Copies the captured time back into the activity fields before building a 24-hour
			// picker.
			startHour=thisHour;
			startMinute=thisMinute;
			
			return new TimePickerDialog(context, this, startHour, startMinute, true);
			
		}
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{	
			// The chosen time is zero-padded to "HH:mm", so 7 and 5 become "07:05".
			startHour = hourOfDay;	
			startMinute = minute;		
					
			String strHour="";
			String strMinute="";
			
			if(startHour<10){
				strHour="0"+startHour;
			}else{
				strHour=""+startHour;
			}
			if(startMinute<10){
				strMinute="0"+startMinute;
			}else{
				strMinute=""+startMinute;
			}
			
			StarTime_TextView.setText(strHour+":"+strMinute);
			
			starTime=strHour+":"+strMinute;
			
			// Saves immediately, without the isFirst check and whether or not do-not-disturb is
			// on.
			asyncUserPushDAL=new AsyncUserPushDAL();
			asyncUserPushDAL.execute(1);
		}
	}
	
	@SuppressLint("ValidFragment")
	public class EndTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener 
	{
		
		int thisHour;
		int thisMinute;
		
		public EndTimePickerFragment(int hour, int minute) {
			thisHour = hour;
			thisMinute = minute;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
			// Mirrors the start picker but for the end bound.
			endHour=thisHour;
			endMinute=thisMinute;
			
			return new TimePickerDialog(context, this, endHour, endMinute, true);
		}
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{	
			endHour = hourOfDay;
			endMinute = minute;
			
			String strHour="";
			String strMinute="";
			
			if(endHour<10){
				strHour="0"+endHour;
			}else{
				strHour=""+endHour;
			}
			if(endMinute<10){
				strMinute="0"+endMinute;
			}else{
				strMinute=""+endMinute;
			}
			
			EndTime_TextView.setText(strHour+":"+strMinute);
			// Same padding as the start time; the save below sends the new end with the current
			// start.
			endTime=strHour+":"+strMinute;
			
			asyncUserPushDAL=new AsyncUserPushDAL();
			asyncUserPushDAL.execute(1);
		}
	}

}
