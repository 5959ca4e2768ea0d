/*
 * Lets the user view and change a tracked device's LBS and GPS reporting intervals, and sends the
 * chosen pair to the device as command 13. On start it fetches the device's stored settings in the
 * background and turns them into "LBSTimer,GPSTimer". It then checks the matching radio button for
 * the visible tab. Two tab labels switch between the LBS options (radioClose, radio1M to radio60M)
 * and the GPS options (radio20S to radio100S), and the radio listeners keep parmar1 and parmar2 in
 * step with the checked buttons. The confirm label sends both values plus a tab flag, and a send
 * that returns a key is followed by polling for the device's reply. One shared progress dialog
 * spans each round, and the outcome appears in a centered popup or a toast.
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
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceSettingDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;

public class GpsLbsTimeActivity extends Activity {
	private Context context;
	private SharedPreferences globalvariablesp;
	private ProgressDialog mProgressDialogSend;
	private LinearLayout gps_LinearLayout,lbs_LinearLayout;
	/**
	 * Active tab: "1" shows the LBS options and "2" the GPS options. It decides which field
	 * setLbsGpsState restores, which group the GPS listener clears and the third send argument (0
	 * or 1).
	 */
	private String whichTextChose = "1";
	private ImageView button_Back;
	private TextView textview_title;
	private GetDeviceSettingDAL getDeviceSettingDAL;
	private GetResponseDAL getResponseDAL;
	private SendDeviceCommandDAL sendDeviceCommandDAL;
	private DeviceSettingModel deviceSetting;
	private AsyncGetResponse asyncGetResponse;
	private AsyncLBSGetDeviceSetting asyncLBSGetDeviceSetting;
	private AsyncSendOrder asyncSendOrder;
	
	/**
	 * Value of the checked LBS option, from 0 for radioClose up to 60; sent as the first command
	 * argument.
	 */
	private int parmar1 = 0;
	
	/**
	 * Value of the checked GPS option (20 to 100); starts at 20 and is overwritten from the
	 * device's GPSTimer once the settings load.
	 */
	private int parmar2=20;
	  private TextView lbsTextView,gpsTextView,configTextView;
	  private RadioButton radioButton20S,radioButton40S,radioButton60S,radioButton80S,radioButton100S,radioButtonClose,radioButton1M,radioButton2M,radioButton3M,radioButton5M,radioButton10M,radioButton20M,radioButton30M,radioButton60M;
	  private PopupWindow popupWindow;
	  /**
	   * Device settings as "LBSTimer,GPSTimer", assigned only when AsyncLBSGetDeviceSetting
	   * finishes; the tab labels re-read it, so they depend on that fetch having completed.
	   */
	  private String resultString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_lbs_time_layout);
		initViews();
		initTitleMenu();
	}
	
	private void initViews() {
		context = this;
		
		globalvariablesp = getSharedPreferences(
				"globalvariable", Context.MODE_PRIVATE);
		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialogSend.setCancelable(false);
		
		mProgressDialogSend.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncSendOrder.cancel(true);
				asyncLBSGetDeviceSetting.cancel(true);
			}
		});
		
		configTextView=(TextView) this.findViewById(R.id.confirmText);
		configTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the shared dialog before starting the send; AsyncSendOrder dismisses it on
				// a failure text, otherwise AsyncGetResponse does after polling. Example: with
				// radio5M and radio40S checked on the GPS tab the task receives 5, 40, 1. A new
				// task is built on each click because an AsyncTask can be executed only once.
				mProgressDialogSend.show();
				asyncSendOrder = new AsyncSendOrder();
				 if (whichTextChose.equals("1")) {
				asyncSendOrder.execute(parmar1,parmar2,0);
				 }else if (whichTextChose.equals("2")) {
					 asyncSendOrder.execute(parmar1,parmar2,1);
				}
			}
		});
		lbsTextView=(TextView) this.findViewById(R.id.lbs_text);
		gpsTextView=(TextView) this.findViewById(R.id.gps_text);
		
		lbs_LinearLayout=(LinearLayout) findViewById(R.id.LBS_time);
		gps_LinearLayout=(LinearLayout) findViewById(R.id.GPS_time);
		
		radioButton20S=(RadioButton) this.findViewById(R.id.radio20S);
		radioButton40S=(RadioButton) this.findViewById(R.id.radio40S);
		radioButton60S=(RadioButton) this.findViewById(R.id.radio60S);
		radioButton80S=(RadioButton) this.findViewById(R.id.radio80S);
		radioButton100S=(RadioButton) this.findViewById(R.id.radio100S);
		radioButtonClose=(RadioButton) this.findViewById(R.id.radioClose);
		radioButton1M=(RadioButton) this.findViewById(R.id.radio1M);
		radioButton2M=(RadioButton) this.findViewById(R.id.radio2M);
		radioButton3M=(RadioButton) this.findViewById(R.id.radio3M);
		radioButton5M=(RadioButton) this.findViewById(R.id.radio5M);
		radioButton10M=(RadioButton) this.findViewById(R.id.radio10M);
		radioButton20M=(RadioButton) this.findViewById(R.id.radio20M);
		radioButton30M=(RadioButton) this.findViewById(R.id.radio30M);
		radioButton60M=(RadioButton) this.findViewById(R.id.radio60M);
		
		// The five GPS options share onCheckChangeListener and write parmar2; the nine LBS options
		// below share onCheckChangeListener1 and write parmar1.
		radioButton20S.setOnCheckedChangeListener(onCheckChangeListener);
		radioButton40S.setOnCheckedChangeListener(onCheckChangeListener);
		radioButton60S.setOnCheckedChangeListener(onCheckChangeListener);
		radioButton80S.setOnCheckedChangeListener(onCheckChangeListener);
		radioButton100S.setOnCheckedChangeListener(onCheckChangeListener);
		radioButtonClose.setOnCheckedChangeListener(onCheckChangeListener1);
		radioButton1M.setOnCheckedChangeListener(onCheckChangeListener1);
		radioButton2M.setOnCheckedChangeListener(onCheckChangeListener1);
		radioButton3M.setOnCheckedChangeListener(onCheckChangeListener1);
		radioButton5M.setOnCheckedChangeListener(onCheckChangeListener1);
		radioButton10M.setOnCheckedChangeListener(onCheckChangeListener1);
		radioButton20M.setOnCheckedChangeListener(onCheckChangeListener1);
		radioButton30M.setOnCheckedChangeListener(onCheckChangeListener1);
		radioButton60M.setOnCheckedChangeListener(onCheckChangeListener1);
		
		lbsTextView.setOnClickListener(onClickListener);
		gpsTextView.setOnClickListener(onClickListener);
		
		// Loads the current intervals as soon as the views exist; the dialog stays up until
		// AsyncLBSGetDeviceSetting.onPostExecute dismisses it.
		mProgressDialogSend.show();
		asyncLBSGetDeviceSetting=new AsyncLBSGetDeviceSetting();
		asyncLBSGetDeviceSetting.execute();
		
	}
	
	private View.OnClickListener onClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Resets both labels first so only the tapped one ends up highlighted.
			setChoseButtonNormal();
			
			switch (v.getId()) {
			case R.id.lbs_text:
				lbsTextView.setBackgroundResource(R.color.huang);
				
				lbs_LinearLayout.setVisibility(View.VISIBLE);
				gps_LinearLayout.setVisibility(View.GONE);
				whichTextChose="1";
				// Re-checks the device's stored option for the newly shown group, so an unsent
				// choice in that group is replaced by the stored value.
				setLbsGpsState(resultString);
				break;
			case R.id.gps_text:
				gpsTextView.setBackgroundResource(R.color.huang);
				
				gps_LinearLayout.setVisibility(View.VISIBLE);
				lbs_LinearLayout.setVisibility(View.GONE);
				whichTextChose="2";
				setLbsGpsState(resultString);
				break;
			default:
				break;
			}
		}
	};
	private void setChoseButtonNormal() {
		lbsTextView.setBackgroundResource(R.color.word_normal);
		gpsTextView.setBackgroundResource(R.color.word_normal);
	}
	private OnCheckedChangeListener onCheckChangeListener1 = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int id = buttonView.getId();
			// Clears every LBS option, then re-checks the button that fired and stores its value,
			// so only that LBS option stays checked; for example radio10M gives parmar1 = 10.
			setMeterRadioNormal();
			switch (id) {
			case R.id.radioClose:
				if (isChecked) {
					radioButtonClose.setChecked(true);
					parmar1 = 0;
				}
			
				break;
			case R.id.radio1M:
				if (isChecked) {
					radioButton1M.setChecked(true);
					parmar1 = 1;
				}
			
				break;
			case R.id.radio2M:
				if (isChecked) {
					radioButton2M.setChecked(true);
					parmar1 = 2;
					
				}
				
				break;
			case R.id.radio3M:
				if (isChecked) {
					radioButton3M.setChecked(true);
					parmar1 = 3;
				
				}
				
				break;
			case R.id.radio5M:
				if (isChecked) {
					radioButton5M.setChecked(true);
					parmar1 =5;
		
				}
		
				break;
			case R.id.radio10M:
				if (isChecked) {
					radioButton10M.setChecked(true);
					parmar1=10;
			
				}
			
				break;
			case R.id.radio20M:
				if (isChecked) {
					radioButton20M.setChecked(true);
					parmar1 =20;
			
				}
			
				break;
			case R.id.radio30M:
				if (isChecked) {
					radioButton30M.setChecked(true);
					parmar1 =30;
		
				}
		
				break;
			case R.id.radio60M:
				if (isChecked) {
					radioButton60M.setChecked(true);
					parmar1=60;
			
				}
			
				break;
			}
		}
	};
	private OnCheckedChangeListener onCheckChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Clears the LBS options when whichTextChose is "1" and the GPS options when it is
			// "2". It then re-checks the button that fired and stores its number in parmar2; for
			// example radio60S gives 60.
			if (whichTextChose.equals("1")) {
		        setMeterRadioNormal();
			} else if (whichTextChose.equals("2")) {
	        setSecondRadioNormal();
			}
			int id = buttonView.getId();
			switch (id) {
			case R.id.radio20S:
				if (isChecked) {
					radioButton20S.setChecked(true);
					parmar2 = 20;
					
				}
				
				break;
			case R.id.radio40S:
				if (isChecked) {
					radioButton40S.setChecked(true);
					parmar2 = 40;
				
				}
				
				break;
			case R.id.radio60S:
				if (isChecked) {
					radioButton60S.setChecked(true);
					parmar2 = 60;
					
				}
				
				break;
			case R.id.radio80S:
				if (isChecked) {
					radioButton80S.setChecked(true);
					parmar2 = 80;
				
				}
				
				break;
			case R.id.radio100S:
				if (isChecked) {
					radioButton100S.setChecked(true);
					
					parmar2 =100;
				}
				
				break;
			}
		}
	};
	/**
	 * Each uncheck fires onCheckChangeListener with isChecked false, which stores nothing.
	 */
	private void setSecondRadioNormal() {
		radioButton20S.setChecked(false);
		radioButton40S.setChecked(false);
		radioButton60S.setChecked(false);
		radioButton80S.setChecked(false);
		radioButton100S.setChecked(false);
		
	}
	/**
	 * Each uncheck fires onCheckChangeListener1 with isChecked false, which leaves parmar1
	 * unchanged.
	 */
	private void setMeterRadioNormal() {
		radioButtonClose.setChecked(false);
		radioButton1M.setChecked(false);
		radioButton2M.setChecked(false);
		radioButton3M.setChecked(false);
		radioButton5M.setChecked(false);
		radioButton10M.setChecked(false);
		radioButton20M.setChecked(false);
		radioButton30M.setChecked(false);
		radioButton60M.setChecked(false);
	}
	/**标题栏按钮*/
	private void initTitleMenu() {
		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		textview_title.setText(this.getIntent().getStringExtra("TitleText"));
		textview_title.setVisibility(View.VISIBLE);
		
		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GpsLbsTimeActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Checks the option matching one field of deviceSetting for the active tab and parses that
	 * field into parmar1 or parmar2. Example: "5,40" on tab "1" checks radio5M and sets parmar1 to
	 * 5. A value with no matching option checks nothing but is still stored, and a non-numeric
	 * field makes parseInt throw NumberFormatException.
	 */
	private void setLbsGpsState(String deviceSetting) {
		String [] strings=deviceSetting.split(",");
		if (whichTextChose.equals("1")) {
			if (strings[0].equals("0")) {
				radioButtonClose.setChecked(true);
			}else if (strings[0].equals("1")) {
				radioButton1M.setChecked(true);
			}else if (strings[0].equals("2")) {
				radioButton2M.setChecked(true);
			}else if (strings[0].equals("3")) {
				radioButton3M.setChecked(true);
			}else if (strings[0].equals("5")) {
				radioButton5M.setChecked(true);
			}else if (strings[0].equals("10")) {
				radioButton10M.setChecked(true);
			}else if (strings[0].equals("20")) {
				radioButton20M.setChecked(true);
			}else if (strings[0].equals("30")) {
				radioButton30M.setChecked(true);
			}else if (strings[0].equals("60")) {
				radioButton60M.setChecked(true);
			}
			parmar1 =Integer.parseInt(strings[0]);
		}else if (whichTextChose.equals("2")) {
		if (strings[1].equals("20")) {
			radioButton20S.setChecked(true);
		}else if (strings[1].equals("40")) {
			radioButton40S.setChecked(true);
		}
		else if (strings[1].equals("60")) {
			radioButton60S.setChecked(true);
		}else if (strings[1].equals("80")) {
			radioButton80S.setChecked(true);
		}else if (strings[1].equals("100")) {
			radioButton100S.setChecked(true);
		}
		parmar2 =Integer.parseInt(strings[1]);
		
	}
	}
	
	/**
	 * Sends command 13 for the device ID saved under "DeviceID" (-1 if absent), with the three
	 * integers as strings. It returns the status from returnStateStr, which onPostExecute treats
	 * either as a failure text or as a key to poll with.
	 */
	class AsyncSendOrder extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// Stays empty if whichTextChose is neither "1" nor "2"; both branches issue the same
			// call.
			String result = "";
			sendDeviceCommandDAL = new SendDeviceCommandDAL();
			if (whichTextChose.equals("1")) {
		
				 sendDeviceCommandDAL.sendDeviceCommand(context,
							globalvariablesp.getInt(
									"DeviceID",
									-1), 13,
									params[0]+"",params[1]+"",params[2]+"");
				 
				 
						result = sendDeviceCommandDAL.returnStateStr(context);
				 
			}
			if (whichTextChose.equals("2")) {
				
						sendDeviceCommandDAL.sendDeviceCommand(context,
								globalvariablesp.getInt(
										"DeviceID",
										-1), 13,										
										params[0]+"",params[1]+"",params[2]+"");
						result = sendDeviceCommandDAL.returnStateStr(context);

				
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			try {
			
				// Four exact status texts, compared after trimming, count as failures and end the
				// round with a popup; "Error" is replaced by a fixed timeout message. Any other
				// text is handed to AsyncGetResponse while the dialog stays up. A null result
				// throws here and lands in the catch, which shows a "Wrong" toast.
				if (resultStr.trim().equals("设备不在线!")
						|| resultStr.trim().equals("DeviceID无效")
						|| resultStr.trim().equals("设备无返回")
						|| resultStr.trim().equals("Error")) {
					if (resultStr.trim().equals("Error")) {
						NormalpopoFilterMenu("网络连接超时...",100);
						mProgressDialogSend.dismiss();
					} else {
						NormalpopoFilterMenu(resultStr,100);
						mProgressDialogSend.dismiss();
					}
				} else {
					asyncGetResponse = new AsyncGetResponse();
					asyncGetResponse.execute(resultStr);
				}
			} catch (Exception e) {
				Toast toast = Toast.makeText(context, "Wrong", Toast.LENGTH_LONG);
				toast.show();
				mProgressDialogSend.dismiss();
			}
		}
	}
	
	/**
	 * Polls getResponse with the key from AsyncSendOrder until non-empty text comes back, at most
	 * 12 times.
	 */
	class AsyncGetResponse extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// An empty reply waits 5 s before the next try, including after the twelfth, so a
			// silent device keeps the dialog up for about 60 s of sleeping plus request time.
			// "Error" stops polling at once with a timeout message, and an interrupted sleep is
			// logged while polling continues.
			for (int i = 1; i <= 12; i++) {
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context, params[0]);
				result = getResponseDAL.returnStateStr(context);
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
				// Non-empty text, including the timeout message, is shown as is; an empty result
				// after all polls shows the nodevicereturn string.
				if (resultStr.trim().length() > 0) {
					NormalpopoFilterMenu(resultStr,100);
					mProgressDialogSend.dismiss();
				} else {
					NormalpopoFilterMenu(context.getResources().getString(
							R.string.nodevicereturn),100);
					mProgressDialogSend.dismiss();
				}
			} catch (Exception e) {
				Toast toast = Toast.makeText(context, "Wrong", Toast.LENGTH_LONG);
				toast.show();
				mProgressDialogSend.dismiss();
			}
		}
	}
	
	/**
	 * Fetches the device's stored settings in the background. doInBackground returns null, and the
	 * model is read from getDeviceSettingDAL on the UI thread.
	 */
	class AsyncLBSGetDeviceSetting extends AsyncTask<String,Integer,String>
	{
		@Override
		protected String doInBackground(String... arg0) {
			getDeviceSettingDAL = new GetDeviceSettingDAL();
			getDeviceSettingDAL.getGetDeviceSettingData(context, globalvariablesp.getInt("DeviceID", -1));
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			deviceSetting = getDeviceSettingDAL.returnDeviceSettingModel();
			// With whichTextChose still "1", only the LBS option gets checked, so parmar2 is
			// parsed from the second field here. A send then carries the device's GPS value even
			// before the GPS tab is opened.
			resultString=deviceSetting.LBSTimer+","+deviceSetting.GPSTimer;
			setLbsGpsState(resultString);
			parmar2 =Integer.parseInt(resultString.split(",")[1]);
			
			mProgressDialogSend.dismiss();
			super.onPostExecute(result);
		}
	}
	/**
	 * Shows contentStr in a focusable popup centered on the title view's window; mark 100 hides
	 * the cancel button, and every call in this class passes 100. Confirm dismisses whichever
	 * popup popupWindow holds when tapped, and each later call replaces it.
	 */
	private void NormalpopoFilterMenu(String contentStr,int mark) {
		 LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	     View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null,true);
	     TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
	     Button confirm = (Button) menuView.findViewById(R.id.confirm);
	     Button cancle=(Button) menuView.findViewById(R.id.cancle);
	     if (mark==100) {
			cancle.setVisibility(View.GONE);
		}
	     titleTxt.setText(contentStr);
	     confirm.setOnClickListener(new android.view.View.OnClickListener() {
	       public void onClick(View v) {
	    	   popupWindow.dismiss();
	       }
	     });
	     popupWindow = new PopupWindow(menuView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
	     popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
	     popupWindow.update();
	 }
}
