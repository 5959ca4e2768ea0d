/*
 * Reads the device's current phone-answer setting in the background, shows it as one of two radio
 * buttons, and sends the user's choice back. Both the read and the send use command code "117" and
 * the DeviceID stored in the "globalvariable" preferences. On open, initViews shows the spinner
 * and starts AsyncGetDeviceCommandBy306D, which checks the matching button. The radio listener
 * keeps the chosen value in paramer. Confirm starts AsyncSendDeviceCommandBy306D: a final status
 * from it goes straight to a popup, and any other reply is handed to AsyncGetResponse, which polls
 * and then shows the answer.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceCommandBy306DDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandBy306DDAL;

public class PhoneAnswerSeetingActivity extends Activity{

	private Context context;
	private SharedPreferences globalvariablesp;
	private ProgressDialog mProgressDialogSend;
	private PopupWindow popupWindow;
	
	private AsyncGetDeviceCommandBy306D asyncGetDeviceCommandBy306D;
	private GetDeviceCommandBy306DDAL getDeviceCommandBy306DDAL;
	
	private AsyncSendDeviceCommandBy306D asyncSendDeviceCommandBy306D;
	private SendDeviceCommandBy306DDAL sendDeviceCommandBy306DDAL;
	
	private AsyncGetResponse asyncGetResponse;
	private GetResponseDAL getResponseDAL;
	
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	/**
	 * Holds "0" or "1" for the last checked button and stays null until one is checked. The device
	 * read also sets it, because its setChecked calls fire the listener.
	 */
	private String paramer;
	
	private ImageView button_Back;//返回按钮
	private TextView textview_title;

	private TextView configTextView;//确认按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_answer_layout);
		
		initTitleMenu();
		initViews();
	}
	
	private void initViews()
	{
		context = PhoneAnswerSeetingActivity.this;
		// DeviceID falls back to -1 when it was never stored, and that value is passed to the DAL
		// calls unchanged.
		globalvariablesp = getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		
		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(
				getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 設定對話盒是否可以被取消
		mProgressDialogSend.setCancelable(false);
		mProgressDialogSend.setOnCancelListener(new OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				asyncGetDeviceCommandBy306D.cancel(true);
				asyncSendDeviceCommandBy306D.cancel(true);
			}
		});
		
		configTextView = (TextView) findViewById(R.id.confirmText);
		configTextView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Nothing is sent until one of the buttons has set paramer.
				if (paramer == null)
				{
					return;
				}
				mProgressDialogSend.show();
				asyncSendDeviceCommandBy306D = new AsyncSendDeviceCommandBy306D();
				asyncSendDeviceCommandBy306D.execute(0);
			}
		});

		radioButton1 = (RadioButton) this.findViewById(R.id.qing_qin_hao_ma_check);
		radioButton2 = (RadioButton) this.findViewById(R.id.lai_dian_quan_jie_check);
		
		radioButton1.setOnCheckedChangeListener(checkedChangedListener);
		radioButton2.setOnCheckedChangeListener(checkedChangedListener);
		
		// The spinner is dismissed in onPostExecute whether or not the read returned 100.
		mProgressDialogSend.show();
		asyncGetDeviceCommandBy306D = new AsyncGetDeviceCommandBy306D();
		asyncGetDeviceCommandBy306D.execute(0);
	}

	//初始化头部
	private void initTitleMenu() {
		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		// The title comes from the "TitleText" intent extra, so the opener of this screen decides
		// it.
		textview_title.setText(getIntent().getStringExtra("TitleText"));
		textview_title.setVisibility(View.VISIBLE);

		// 后退按钮
		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * Mutual exclusion between the two buttons is done by hand. Checking one unchecks the other,
	 * which calls back in with the other id; that call changes nothing because its isChecked test
	 * is false, so paramer keeps the newly chosen value.
	 */
	private OnCheckedChangeListener checkedChangedListener =
		new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switch (buttonView.getId()) {
				case R.id.qing_qin_hao_ma_check:
					if(radioButton1.isChecked()){
						
						if(radioButton2.isChecked()){
							radioButton2.setChecked(false);
						}
						paramer = "0";
					}
					break;
				case R.id.lai_dian_quan_jie_check:
					if(radioButton2.isChecked()){
						
						if(radioButton1.isChecked()){
							radioButton1.setChecked(false);
						}
						paramer = "1";
					}
					break;
				}
			}
		};
	
	//自定义对话框
		private void NormalpopoFilterMenu(String titleStr,int mark) {

			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal,
					null, true);

			final TextView titleTxt = (TextView) menuView
					.findViewById(R.id.dialog_title);

			Button confirm = (Button) menuView.findViewById(R.id.confirm);

			Button cancle = (Button) menuView.findViewById(R.id.cancle);
			
			// Every caller in this class passes 100, so only the confirm button shows, and it just
			// dismisses the popup.
			if (mark == 100) { // 100 不显示取消 采用确定一个按钮
				cancle.setVisibility(View.GONE);
			}
			
			titleTxt.setText(titleStr);

			confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			// The popup is focusable and centred on the window through the title view; a later
			// call replaces the popupWindow field.
			popupWindow = new PopupWindow(menuView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
			popupWindow.update();
		}
	
		class AsyncGetDeviceCommandBy306D extends
			AsyncTask<Integer, Integer, Integer>
		{
			@Override
			protected Integer doInBackground(Integer... params)
			{
				getDeviceCommandBy306DDAL = new GetDeviceCommandBy306DDAL();
				getDeviceCommandBy306DDAL.getDeviceCommandBy306DData(context,
						globalvariablesp.getInt("DeviceID", -1), "117");
				// The int state is compared with 100 in onPostExecute, which treats that value as
				// a successful read.
				return getDeviceCommandBy306DDAL.returnState();
			}
			
			@Override
			protected void onPostExecute(Integer result)
			{
				if (result == 100)
				{
					// A reply of "0" checks the first button and "1" the second; any other value
					// leaves both as they were and paramer unchanged.
					String deviceCommandInfo = getDeviceCommandBy306DDAL.
							returnDeviceCommandBy306DInfo();
					
					Log.i("WebServiceObject", deviceCommandInfo);
					
					if(deviceCommandInfo.equals("0")){
						radioButton1.setChecked(true);
						radioButton2.setChecked(false);
					}else if(deviceCommandInfo.equals("1")){
						radioButton2.setChecked(true);
						radioButton1.setChecked(false);
					}
				}
				mProgressDialogSend.dismiss();
				super.onPostExecute(result);
			}
		}
		
		class AsyncGetResponse extends AsyncTask<String, Integer, String>
		{
			@Override
			protected String doInBackground(String... params)
			{
				String temp = "";

				// 最多轮询12次，每次间隔5秒
				for (int i = 1; i <= 12; i++)
				{
					// A fresh DAL is built on every pass, so no reply carries over between polls.
					getResponseDAL = new GetResponseDAL();
					
					getResponseDAL.getResponse(context, params[0]);
					temp = getResponseDAL.returnStateStr(context);

					// "Error" ends polling at once with a timeout message, and any non-blank reply
					// ends it with that text. A blank reply waits 5 s; after 12 blank replies the
					// loop has slept 12 times, about 60 s, and returns the blank string.
					if (temp.trim().equals("Error"))
					{
						temp = "网络连接超时....";
						break;
					}
					else
					{
						if (temp.trim().length() > 0)
						{
							break;
						}

						try
						{
							Thread.sleep(5000);  
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}

				return temp;
			}

			@Override
			protected void onPostExecute(String resultStr)
			{

				try
				{
					// A blank result shows the no-device-reply string instead of the result text.
					Log.i("WebServiceObject", resultStr);

					if (resultStr.trim().length() > 0)
					{
						NormalpopoFilterMenu(resultStr,100);
						mProgressDialogSend.dismiss();
					}
					else
					{
						NormalpopoFilterMenu(
								context.getResources().getString(
										R.string.nodevicereturn),100);
						mProgressDialogSend.dismiss();
					}
				}
				catch (Exception e)
				{
					Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
					mProgressDialogSend.dismiss();
				}
			}
		}

		class AsyncSendDeviceCommandBy306D extends
				AsyncTask<Integer, Integer, String>
		{
			@Override
			protected String doInBackground(Integer... params)
			{
				
				sendDeviceCommandBy306DDAL = new SendDeviceCommandBy306DDAL();
				sendDeviceCommandBy306DDAL.sendDeviceCommandBy306DData(context,
						globalvariablesp.getInt("DeviceID", -1), "117", paramer);
				return sendDeviceCommandBy306DDAL.returnState();
			}
			
			@Override
			protected void onPostExecute(String result) {
				try {
					Log.i("WebServiceObject", result);

					// These four trimmed replies are final and are shown at once, with "Error"
					// replaced by a timeout message. Any other reply is passed as params[0] to
					// AsyncGetResponse, and the spinner stays up until polling ends.
					if (result.trim().equals("设备不在线!")
							|| result.trim().equals("DeviceID无效")
							|| result.trim().equals("设备无返回")
							|| result.trim().equals("Error")) {

						if (result.trim().equals("Error")) {
							NormalpopoFilterMenu("网络连接超时...", 100);
							mProgressDialogSend.dismiss();
						} else
						{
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
