/*
 * Reads and changes a device's location report setting, held as a mode plus a time index and a
 * distance index. On creation the screen shows the progress dialog and runs
 * AsyncGetDeviceCommandBy306D. setState then splits that task's text result into the three paramer
 * fields, highlights the matching mode and checks the matching radio buttons. Mode taps and radio
 * changes rewrite those fields, and the confirm text sends getParamer through
 * AsyncSendDeviceCommandBy306D. A send reply that is not a known failure text goes to
 * AsyncGetResponse, which polls for the device's answer and shows it in a popup, while the shared
 * progress dialog stays up until each path dismisses it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceCommandBy306DDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandBy306DDAL;

public class LocationReportActivity extends Activity {
	
	private TextView textview_title;
	private TextView confirmTextView;
	private ImageView button_Back;
	private PopupWindow popupWindow;
	private RadioButton  radioButton20S,radioButton40S,radioButton60S,radioButton80S,radioButton100S;
	private RadioButton  radioButton100M,radioButton200M,radioButton300M,radioButton400M,radioButton500M;
	private TextView  dingShiTextView,dingJuTextView,dingShiJuTextView;
	
	private  Context context;
	
	private LinearLayout dingShi_LinearLayout,dingJu_LinearLayout;
	
	private String whichTextChose="1";
	//Timed				1
	//Distance 			2
	//Timed and distance	3
	
	
	private String paramer1="";
	/**
	 * Time index 0..4 (20S to 100S) here and distance index 0..4 (100M to 500M) on the next field.
	 * Both start at index 1 and keep their value until setState, a mode tap or a radio pick
	 * replaces it.
	 */
	private String paramer2="1";
	private String paramer3="1";
	
	private GetDeviceCommandBy306DDAL getDeviceCommandBy306DDAL;
	private SendDeviceCommandBy306DDAL sendDeviceCommandBy306DDAL;
	private AsyncGetDeviceCommandBy306D asyncGetDeviceCommandBy306D;
	private AsyncSendDeviceCommandBy306D asyncSendDeviceCommandBy306D;
	
	
	private SharedPreferences globalvariablesp;
	/**
	 * Shared by the load path and the send path. It is not cancelable, so the back key does not
	 * close it and only the dismiss calls in the task callbacks do.
	 */
	private ProgressDialog mProgressDialogSend;
	
	private AsyncGetResponse asyncGetResponse;
	private GetResponseDAL getResponseDAL;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_report_layout);
		// initViews already starts the load task, but its onPostExecute runs on the main thread
		// only after onCreate returns, so the title views are set by then.
		initViews();	
		initTitleMenu();
	}	


	private void initViews() 
	{
		context=this;
		// Holds the DeviceID that both the load task and the send task read.
		globalvariablesp=getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		
		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialogSend.setCancelable(false);
		mProgressDialogSend
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						asyncGetDeviceCommandBy306D.cancel(true);
						asyncSendDeviceCommandBy306D.cancel(true);
					}
				});
		
		   confirmTextView = (TextView)findViewById(R.id.confirmText);
		   confirmTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				  if(paramer1.equals("")) return;
				  // The dialog stays up through the send and the polling that may follow. It is
				  // dismissed in one of the later onPostExecute branches.
				  mProgressDialogSend.show();
				  asyncSendDeviceCommandBy306D=new AsyncSendDeviceCommandBy306D();
				  // The 0 passed here is not read by doInBackground.
				  asyncSendDeviceCommandBy306D.execute(0);
			}

			});

		   dingShiTextView=(TextView)findViewById(R.id.ding_shi_text);
		   dingJuTextView=(TextView)findViewById(R.id.ding_ju_text);
		   dingShiJuTextView=(TextView)findViewById(R.id.ding_shi_ju_text);
		   
		   radioButton20S=(RadioButton)findViewById(R.id.radio20S);
		   radioButton40S=(RadioButton)findViewById(R.id.radio40S);
		   radioButton60S=(RadioButton)findViewById(R.id.radio60S);
		   radioButton80S=(RadioButton)findViewById(R.id.radio80S);
		   radioButton100S=(RadioButton)findViewById(R.id.radio100S);
		   
		   radioButton100M=(RadioButton)findViewById(R.id.radio100M);
		   radioButton200M=(RadioButton)findViewById(R.id.radio200M);
		   radioButton300M=(RadioButton)findViewById(R.id.radio300M);
		   radioButton400M=(RadioButton)findViewById(R.id.radio400M);
		   radioButton500M=(RadioButton)findViewById(R.id.radio500M);
		   
		   dingShi_LinearLayout=(LinearLayout)findViewById(R.id.ding_shi_LinearLayout);
		   dingJu_LinearLayout=(LinearLayout)findViewById(R.id.ding_ju_LinearLayout);
		   
		   dingShiTextView.setOnClickListener(onClickListener);
		   dingJuTextView.setOnClickListener(onClickListener);
		   dingShiJuTextView.setOnClickListener(onClickListener);
		   
		   radioButton20S.setOnCheckedChangeListener(onCheckChangeListener);
		   radioButton40S.setOnCheckedChangeListener(onCheckChangeListener);
		   radioButton60S.setOnCheckedChangeListener(onCheckChangeListener);
		   radioButton80S.setOnCheckedChangeListener(onCheckChangeListener);
		   radioButton100S.setOnCheckedChangeListener(onCheckChangeListener);

		   radioButton100M.setOnCheckedChangeListener(onCheckChangeListener1);
		   radioButton200M.setOnCheckedChangeListener(onCheckChangeListener1);
		   radioButton300M.setOnCheckedChangeListener(onCheckChangeListener1);
		   radioButton400M.setOnCheckedChangeListener(onCheckChangeListener1);
		   radioButton500M.setOnCheckedChangeListener(onCheckChangeListener1);
		 
		   
		   // The load task's onPostExecute dismisses this on success and on failure alike.
		   mProgressDialogSend.show();
		   asyncGetDeviceCommandBy306D=new AsyncGetDeviceCommandBy306D();
	       asyncGetDeviceCommandBy306D.execute(0);
	}
   
   /**
    * Clears all three highlights so that only the mode set next shows the huang color.
    */
   private void setChoseButtonNormal(){
	      dingShiTextView.setBackgroundResource(R.color.word_normal);
		  dingJuTextView.setBackgroundResource(R.color.word_normal);
		  dingShiJuTextView.setBackgroundResource(R.color.word_normal);
   }
   
   private void setSecondRadioNormal(){
	      radioButton20S.setChecked(false);
		  radioButton40S.setChecked(false);
		  radioButton60S.setChecked(false);
		  radioButton80S.setChecked(false);
		  radioButton100S.setChecked(false);
   }
   private void setMeterRadioNormal(){
	      radioButton100M.setChecked(false);
		  radioButton200M.setChecked(false);
		  radioButton300M.setChecked(false);
		  radioButton400M.setChecked(false);
		  radioButton500M.setChecked(false);
   }
   
   // applies the device's current "mode,time,distance" setting to the views
   private void setState(String state){
	   try {
		   
		   setChoseButtonNormal();
		   // Example: "2,0,3" sets the fields to 2, 0 and 3, highlights the distance text, shows
		   // only the distance row and checks 400M. An empty part keeps the field's earlier value.
		   // With fewer than three parts, including a trailing empty part that split drops, the
		   // index access throws after the earlier fields are set, and the catch leaves the views
		   // as they were.
		   String[] strings=state.split(",");
		   if(!strings[0].equals("")) paramer1=strings[0];
		   if(!strings[1].equals("")) paramer2=strings[1];
		   if(!strings[2].equals("")) paramer3=strings[2];
		   
		   // A mode other than 1, 2 or 3 highlights nothing and leaves the rows as the layout set
		   // them.
		   if(strings[0].equals("1"))
		   {   whichTextChose="1";
			   dingShiTextView.setBackgroundResource(R.color.huang);
			   dingShi_LinearLayout.setVisibility(View.VISIBLE);
			   dingJu_LinearLayout.setVisibility(View.GONE);
			   setRadioButtonCheckState(radioButton20S, radioButton40S, radioButton60S, radioButton80S, radioButton100S, strings[1]);
		   }
		   else if(strings[0].equals("2"))
		   {
			   whichTextChose="2";
			   dingJuTextView.setBackgroundResource(R.color.huang);
			   dingJu_LinearLayout.setVisibility(View.VISIBLE);
			   dingShi_LinearLayout.setVisibility(View.GONE);
			   setRadioButtonCheckState(radioButton100M, radioButton200M, radioButton300M, radioButton400M, radioButton500M, strings[2]);
		   }
		   else if(strings[0].equals("3"))
		   {    whichTextChose="3";
			    dingShiJuTextView.setBackgroundResource(R.color.huang);
			    dingShi_LinearLayout.setVisibility(View.VISIBLE);
			    dingJu_LinearLayout.setVisibility(View.VISIBLE);
			    // Checking buttons here fires the radio listeners. With whichTextChose already set
			    // to 3, those listeners store the same indices again.
			    setRadioButtonCheckState(radioButton100M, radioButton200M, radioButton300M, radioButton400M, radioButton500M, strings[2]);
			    setRadioButtonCheckState(radioButton20S, radioButton40S, radioButton60S, radioButton80S, radioButton100S, strings[1]);
		   }
   
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
   
   
   
   // checks the radio button matching the index "0".."4"
   private void setRadioButtonCheckState(RadioButton radioButton1,RadioButton radioButton2,RadioButton radioButton3,RadioButton radioButton4,RadioButton radioButton5,String state){
	   
	    // Any other text checks nothing, so the row keeps whatever was checked before.
	    if(state.equals("0")) radioButton1.setChecked(true);
	    else if(state.equals("1")) radioButton2.setChecked(true);
	    else if(state.equals("2")) radioButton3.setChecked(true);
	    else if(state.equals("3")) radioButton4.setChecked(true);
	    else if(state.equals("4")) radioButton5.setChecked(true);
	    
   }
   
   private String getParamer(){
	   // The order is mode,time,distance, matching what setState parses. For example, mode 3 with
	   // 60S and 300M gives "3,2,2". Confirm sends nothing while no mode was loaded or tapped.
	   String paramer=paramer1+","+paramer2+","+paramer3;
	   return paramer;
   }
   

   /**
    * Each mode tap clears the rows it shows. Mode 1 and mode 2 reset the hidden row's index to 1,
    * while the shown row keeps its old index until a radio is picked. Example: with 80S stored
    * (paramer2 "3"), tapping the timed text and confirming at once sends "1,3,1".
    */
   private View.OnClickListener onClickListener=new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		setChoseButtonNormal();
		switch (v.getId()) {
		case R.id.ding_shi_text:
		      dingShiTextView.setBackgroundResource(R.color.huang);
		      dingShi_LinearLayout.setVisibility(View.VISIBLE);
		      dingJu_LinearLayout.setVisibility(View.GONE);
		      setSecondRadioNormal();
		      paramer1="1";
		      paramer3="1";
		      whichTextChose="1";
			break;
		case R.id.ding_ju_text:
			  dingJuTextView.setBackgroundResource(R.color.huang);
			  dingJu_LinearLayout.setVisibility(View.VISIBLE);
			  dingShi_LinearLayout.setVisibility(View.GONE);
			  setMeterRadioNormal();
			  paramer1="2";
			  paramer2="1";
			  whichTextChose="2";
			break;
		case R.id.ding_shi_ju_text:
			  dingShiJuTextView.setBackgroundResource(R.color.huang);
		      dingShi_LinearLayout.setVisibility(View.VISIBLE);
		      dingJu_LinearLayout.setVisibility(View.VISIBLE);
		      setSecondRadioNormal();
		      setMeterRadioNormal();
		      // Both rows are cleared, but both earlier indices are kept and sent unless a radio
		      // is picked.
		      paramer1="3";
		      whichTextChose="3";
			break;
		default:
			break;
		}
	}
   };

   /**
    * Clears the row and then re-checks the tapped button, so one button stays checked per row.
    * CompoundButton does not call the listener again for the button whose change it is reporting,
    * so the re-check does not loop back here.
    */
   private OnCheckedChangeListener onCheckChangeListener=new OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(whichTextChose.equals("1")) setSecondRadioNormal();
		else if(whichTextChose.equals("2")) setMeterRadioNormal();
		else if(whichTextChose.equals("3")) setSecondRadioNormal();

		switch (buttonView.getId()) {
		case R.id.radio20S:
			   // The clearing above raises unchecked events for the other buttons. Those events
			   // fall through, so only the newly checked button writes paramer2.
			   if(isChecked)   
			   {
				   radioButton20S.setChecked(true);
				   paramer2="0";
			   }
			break;
		case R.id.radio40S:
			  if(isChecked)
			  {
			      radioButton40S.setChecked(true); 
				  paramer2="1";
			   }
			break;
		case R.id.radio60S:
			  if(isChecked)
			   {
			      radioButton60S.setChecked(true);
				  paramer2="2";
			   }
			break;
		case R.id.radio80S:
			  if(isChecked)
			  {  radioButton80S.setChecked(true);
				 paramer2="3";
			  }
			break;
		case R.id.radio100S:
			   if(isChecked)
			   {
			      radioButton100S.setChecked(true);
			      paramer2="4";
			   }
			break;
		default:
			break;
		}
		
	}
};


	private OnCheckedChangeListener onCheckChangeListener1=new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(whichTextChose.equals("1")) setSecondRadioNormal();
			else if(whichTextChose.equals("2")) setMeterRadioNormal();
			else if(whichTextChose.equals("3")) setMeterRadioNormal();
			
			switch (buttonView.getId()) {
			// The button order maps to index 0..4, the same order setRadioButtonCheckState uses
			// when loading. Example: 100M gives "0" and 500M gives "4".
			case R.id.radio100M:
				  if(isChecked)
				   {
				     radioButton100M.setChecked(true);
				     paramer3="0";
				   }
				break;
			case R.id.radio200M:
				  if(isChecked)
				  {
				      radioButton200M.setChecked(true);
					  paramer3="1";
				  }
				break;
			case R.id.radio300M:
				  if(isChecked) 
				  {
				      radioButton300M.setChecked(true);
					  paramer3="2";
				  }
				break;
			case R.id.radio400M:
				  if(isChecked) 
				  {
				      radioButton400M.setChecked(true);
					  paramer3="3";
				 }
				break;
			case R.id.radio500M:
				   if(isChecked)
				   {
				      radioButton500M.setChecked(true); 
					  paramer3="4";
				   }
				break;
			default:
				break;
			}
			
		}
	};
   
   
   private void initTitleMenu() {     
       textview_title=(TextView)findViewById(R.id.main_title_textview_center);
       // The caller supplies the title through the "TitleText" extra. NormalpopoFilterMenu also
       // anchors its popups to this view.
       textview_title.setText(this.getIntent().getStringExtra("TitleText"));
       textview_title.setVisibility(View.VISIBLE); 
       
       button_Back=(ImageView)findViewById(R.id.main_title_button_left);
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
    * Shows a centered popup with a title and a confirm button. Mark 100 hides the cancel button,
    * and every call shown passes 100. Each call replaces popupWindow, so confirm dismisses the
    * most recent popup.
    */
   private void NormalpopoFilterMenu(String titleText,int mark) { 
	   LayoutInflater mLayoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       View menuView= mLayoutInflater.inflate(R.layout.dialog_nomal, null,true);   
     
       TextView titleTxt=(TextView)menuView.findViewById(R.id.dialog_title);
       Button confirm=(Button)menuView.findViewById(R.id.confirm);
       Button cancle=(Button)menuView.findViewById(R.id.cancle);
       
       if(mark==100) cancle.setVisibility(View.GONE);
       
       titleTxt.setText(titleText);
       confirm.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			
		}
	});
       
       // The final true makes the popup focusable, so it takes input while shown.
       popupWindow = new PopupWindow(menuView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);  
       popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
       popupWindow.update();    
   }  
   
   
   /**
    * Requests command "118" for the stored DeviceID, or -1 when none is stored. A returnState of
    * 100 counts as success, and the info text is then the "mode,time,distance" string that
    * setState parses.
    */
   class AsyncGetDeviceCommandBy306D extends AsyncTask<Integer, Integer, Integer>{
		@Override
		protected Integer doInBackground(Integer... params) {
			getDeviceCommandBy306DDAL=new GetDeviceCommandBy306DDAL();
			getDeviceCommandBy306DDAL.getDeviceCommandBy306DData(context, globalvariablesp.getInt("DeviceID", -1), "118");
			return getDeviceCommandBy306DDAL.returnState();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 100) {
				String info=getDeviceCommandBy306DDAL.returnDeviceCommandBy306DInfo();
				Log.i("WebServiceObject",info);
				setState(info);
	        } else {
	        	Toast.makeText(context, context.getString(R.string.orderset_get_date_failure), Toast.LENGTH_SHORT).show();
			}
			// Runs on both branches, so the dialog shown in initViews always closes here.
			mProgressDialogSend.dismiss();
			super.onPostExecute(result);
		}	   
	}
   

	/**
	 * Sends command "118" with getParamer's text. The reply is either a failure text or a key that
	 * AsyncGetResponse uses to poll for the device's answer.
	 */
	class AsyncSendDeviceCommandBy306D extends AsyncTask<Integer, Integer, String>{
		@Override
		protected String doInBackground(Integer... params) {
			sendDeviceCommandBy306DDAL=new SendDeviceCommandBy306DDAL();
			sendDeviceCommandBy306DDAL.sendDeviceCommandBy306DData(context, globalvariablesp.getInt("DeviceID", -1), "118", getParamer());
			return sendDeviceCommandBy306DDAL.returnState();
		}

		@Override
		protected void onPostExecute(String result) {
			try {			
				Log.i("WebServiceObject",result);
			// Any reply other than the four listed texts is passed on as the polling key, and the
			// dialog stays up. A null reply throws here and ends in the catch below.
			if (!result.trim().equals("设备不在线!") && !result.trim().equals("DeviceID无效") 
					&& !result.trim().equals("设备无返回") && !result.trim().equals("Error")) {				
			   asyncGetResponse=new AsyncGetResponse();
			   asyncGetResponse.execute(result);	
				} 
			else {
				if(result.trim().equals("Error"))//network error
				{
					NormalpopoFilterMenu("网络连接超时...",100);
					mProgressDialogSend.dismiss();
				}
				else{
					NormalpopoFilterMenu(result,100);
					mProgressDialogSend.dismiss();
				}
				
			}		
			} catch (Exception e) {
				// Any exception in this callback still closes the dialog, so the screen is not
				// left blocked.
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();	
				mProgressDialogSend.dismiss();
			}
			super.onPostExecute(result);
		}	   
	}
	
	
	class AsyncGetResponse extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... UID) {
			String resultStr="";
			// Up to 12 tries with a 5000 ms sleep after each empty reply, which makes about 60 s
			// of waiting before it returns an empty string.
			for (int i = 1; i <=12; i++) {
				getResponseDAL=new GetResponseDAL();
				getResponseDAL.getResponse(context, UID[0]);
				resultStr=getResponseDAL.returnStateStr(context);
				// "Error" is replaced by a timeout message so the popup shows readable text, and
				// polling stops at once.
				if(resultStr.trim().equals("Error")){
					resultStr="网络连接超时....";
					break;
				}
				if (resultStr.trim().length() > 0) {
					break;
				}
					// An interruption is only printed, and the loop goes on to the next try.
					try {
					Thread.sleep(5000);
					} catch (InterruptedException in) {
						in.printStackTrace();
					}
			}
			
			return resultStr;
		}
		
		@Override
		protected void onPostExecute(String resultStr) {
			try {
				Log.i("WebServiceObject",resultStr);
				 
				// An empty result means every try came back empty, so the nodevicereturn text is
				// shown instead.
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
}
