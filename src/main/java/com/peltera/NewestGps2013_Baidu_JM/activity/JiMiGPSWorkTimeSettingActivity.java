/*
 * Lets the user edit a GPS device's working time windows and an on/off status, then save them to
 * the device or fetch them from it. There are eight start/end pairs each for workdays, Saturday
 * and Sunday. A fetch or a save sets orderMark, starts AsyncSendOrder and shows a blocking
 * progress dialog. The send task calls a DAL and, unless the reply is a known failure text, hands
 * that reply to AsyncGetResponse, which polls GetResponseDAL with it. A fetched reply is parsed
 * into JiMiStealthTimeModel and written into the 48 time texts; other results appear in a message
 * popup. Times are entered through one shared wheel picker popup, and onResume starts a fetch
 * unless the screen has been locked or unlocked since the activity was created.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.WheelView.ArrayWheelAdapter;
import com.peltera.NewestGps2013_Baidu_JM.WheelView.WheelView;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GpsClassDaySetDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.JiMiStealthTimeModel;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.ScreenListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiMiGPSWorkTimeSettingActivity extends Activity implements OnClickListener{
	/**
	 * Spinner dialog shown for the whole send-then-poll sequence. The send task dismisses it only
	 * on its failure paths; AsyncGetResponse.onPostExecute dismisses it on every path.
	 */
	private ProgressDialog mProgressDialogSend;
	private Context context;
	/**
	 * Preferences read for "DeviceID". When no id is stored, -1 is passed to the DALs.
	 */
	private SharedPreferences globalvariablesp;
	
	/**
	 * Picker layout inflated once and reused by every time picker popup.
	 */
	private View timePickView; 
	/**
	 * popupWindow holds the latest message popup and TimePickPopupWindow the latest picker; both
	 * are replaced each time one is opened.
	 */
	private PopupWindow popupWindow,TimePickPopupWindow;
	private Button popWinComfirmBtn,popWinCancelBtn; 
	
	/**
	 * Each request creates a fresh task before calling execute. The fields let dismissDialog and
	 * the cancel listener cancel whichever pair is current.
	 */
	private AsyncSendOrder asyncSendOrder;
	private AsyncGetResponse asyncGetResponse;
	
	private TextView Workday,Saturday,Sunday;
	private ImageView openBtn,closeBtn;
	
	private LinearLayout WorkdayLinearLayout,SaturdayLinearLayout,SundayLinearLayout;
	
	/**
	 * 48 time texts: indexes 0–15 are workday, 16–31 Saturday and 32–47 Sunday. An even index is a
	 * window's start and the next odd index is that window's end.
	 */
	private TextView[] timeTexts;
	/**
	 * Maps each index to the same view held in timeTexts. The handlers read through the map, so
	 * both must hold the same views.
	 */
	private Map<Integer, TextView> timeTextsMap;
	private TextView getNewsSetting;
	
	/**
	 * 24 clear buttons, one per window. Button j belongs to time texts 2j and 2j+1.
	 */
	private TextView[] emptyTexts;
	private Map<Integer, TextView> emptyTextsMap;
	
	private GetResponseDAL getResponseDAL;
	private SendDeviceCommandDAL sendDeviceCommandDAL;
	private GpsClassDaySetDAL gpsClassDaySetDAL;
	private ResolveData resolveData;
	
	/**
	 * ClassStatus is 1 when open is selected, 0 when closed is selected, and -1 when unknown (at
	 * start, or when a fetched status is neither). TimeInt is 1, 2 or 3 for the visible workday,
	 * Saturday or Sunday tab.
	 */
	private int ClassStatus =-1,TimeInt=1;
	/**
	 * istimeFormat turns false when a window has only one end filled. solution stays true until a
	 * screen-off or user-present event, and it gates the fetch in onResume.
	 */
	private boolean istimeFormat = true,solution = true;
	private TextView confirmText,textview_title;
	private ImageView button_Back;	
	
	/**
	 * The 24 window strings built by the confirm handler, in time text order. The send task reads
	 * them by index 0–23.
	 */
	private List<String> Params;

	
	private WheelView timePicker_Hour = null;
	private WheelView timePicker_Min = null;
	
	/**
	 * Chooses the request: "GetNewsSetting" fetches and "GPSSetting" saves. It is read when
	 * sending and again when the polled response is handled, so it must still hold the value set
	 * when the request began.
	 */
	private String type,orderMark="";
	
	private ScreenListener screenListener;
	
	/**
	 * Arrays loaded from resources; the wheel positions index into them.
	 */
	private String[] hour;
	private String[] mins;

	/**
	 * Builds the helpers, the progress dialog and the views. The first fetch happens later, in
	 * onResume.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jimigpsworktimesetting);
        context = this;
        screenListener = new ScreenListener(context);
        globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        sendDeviceCommandDAL = new SendDeviceCommandDAL();
        gpsClassDaySetDAL = new GpsClassDaySetDAL();
        getResponseDAL =new GetResponseDAL();
        // Initial task instances give the cancel and dismiss code non-null objects before any
        // request has run.
        asyncSendOrder = new AsyncSendOrder();
        asyncGetResponse = new AsyncGetResponse();
        resolveData = new ResolveData();
        mProgressDialogSend = new ProgressDialog(context);
        mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
        mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialogSend.setCancelable(false);
        mProgressDialogSend.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) interrupts a thread sleeping in the polling loop, which makes that
				// loop stop.
				asyncSendOrder.cancel(true);
				asyncGetResponse.cancel(true);
			}
		});
        // The dialog is not cancelable, so this key listener is what lets the back key close it.
        mProgressDialogSend.setOnKeyListener(onKeyListener);
		   
        initView();
    }
    
    /**
     * 初始化 view
     */
    private void initView() {
    	// Open/close buttons: the open drawable marks the selected one and the closed drawable the
    	// other.
    	openBtn =(ImageView) findViewById(R.id.openBtn);
    	openBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skips the update when open is already selected, so repeated taps change nothing.
				if(ClassStatus != 1){
					openBtn.setImageResource(R.drawable.openbtn);
					closeBtn.setImageResource(R.drawable.closebtn);
					ClassStatus =1;
				}

			}
		});
    	closeBtn =(ImageView) findViewById(R.id.closeBtn);
    	closeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps the drawables so closeBtn shows the selected image, and records closed as
				// the state.
				openBtn.setImageResource(R.drawable.closebtn);
				closeBtn.setImageResource(R.drawable.openbtn);
				ClassStatus =0;
				
			}
		});
    	getNewsSetting = (TextView) findViewById(R.id.getNewsSetting);
    	getNewsSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears all 48 texts before a fetch, so windows that the reply lacks or that fail
				// to parse stay blank.
				for (int i = 0; i < timeTexts.length; i++) {
					timeTextsMap.get(i).setText("");
				}
				orderMark ="GetNewsSetting";
				asyncSendOrder = new AsyncSendOrder();
				asyncSendOrder.execute(0);
				mProgressDialogSend.show();
				
			}
		});
    	Workday =(TextView) findViewById(R.id.Workday);
    	Workday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tab handler: highlights the tapped tab, resets the other two and shows only its
				// layout. The TimeInt check skips all of this when the tab is already selected.
				if(TimeInt != 1){
					Workday.setBackgroundColor(context.getResources().getColor(R.color.huang));
					Workday.setTextColor(context.getResources().getColor(R.color.white));
					Saturday.setBackgroundColor(context.getResources().getColor(R.color.white));
					Saturday.setTextColor(context.getResources().getColor(R.color.black));
					Sunday.setBackgroundColor(context.getResources().getColor(R.color.white));
					Sunday.setTextColor(context.getResources().getColor(R.color.black));
					TimeInt = 1;
					WorkdayLinearLayout.setVisibility(View.VISIBLE);
					SaturdayLinearLayout.setVisibility(View.GONE);
					SundayLinearLayout.setVisibility(View.GONE);
				}
			}
		});
    	Saturday =(TextView) findViewById(R.id.Saturday);
    	Saturday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TimeInt != 2){
					Saturday.setBackgroundColor(context.getResources().getColor(R.color.huang));
					Saturday.setTextColor(context.getResources().getColor(R.color.white));
					Workday.setBackgroundColor(context.getResources().getColor(R.color.white));
					Workday.setTextColor(context.getResources().getColor(R.color.black));
					Sunday.setBackgroundColor(context.getResources().getColor(R.color.white));
					Sunday.setTextColor(context.getResources().getColor(R.color.black));
					TimeInt = 2;
					SundayLinearLayout.setVisibility(View.GONE);
					WorkdayLinearLayout.setVisibility(View.GONE);
					SaturdayLinearLayout.setVisibility(View.VISIBLE);
				}

			}
		});
    	Sunday =(TextView) findViewById(R.id.Sunday);
    	Sunday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TimeInt != 3){
					Sunday.setBackgroundColor(context.getResources().getColor(R.color.huang));
					Sunday.setTextColor(context.getResources().getColor(R.color.white));
					Workday.setBackgroundColor(context.getResources().getColor(R.color.white));
					Workday.setTextColor(context.getResources().getColor(R.color.black));
					Saturday.setBackgroundColor(context.getResources().getColor(R.color.white));
					Saturday.setTextColor(context.getResources().getColor(R.color.black));
					TimeInt = 3;
					SundayLinearLayout.setVisibility(View.VISIBLE);
					SaturdayLinearLayout.setVisibility(View.GONE);
					WorkdayLinearLayout.setVisibility(View.GONE);
				}
			}
		});
    	WorkdayLinearLayout = (LinearLayout) findViewById(R.id.WorkdayLinearLayout);
    	SaturdayLinearLayout = (LinearLayout) findViewById(R.id.SaturdayLinearLayout);
    	SundayLinearLayout = (LinearLayout) findViewById(R.id.SundayLinearLayout);
    	// The order of these assignments fixes the index layout used by the clear buttons, by the
    	// confirm loop and by parsing. IDs ending 11/12 are window 1 start/end, and so on up to
    	// 81/82 for window 8.
    	timeTexts = new TextView[48];
    	//工作日
    	timeTexts[0] = (TextView) findViewById(R.id.WorkdayTime11);
    	timeTexts[1] = (TextView) findViewById(R.id.WorkdayTime12);
    	timeTexts[2] = (TextView) findViewById(R.id.WorkdayTime21);
    	timeTexts[3] = (TextView) findViewById(R.id.WorkdayTime22);
    	timeTexts[4] = (TextView) findViewById(R.id.WorkdayTime31);
    	timeTexts[5] = (TextView) findViewById(R.id.WorkdayTime32);
    	timeTexts[6] = (TextView) findViewById(R.id.WorkdayTime41);
    	timeTexts[7] = (TextView) findViewById(R.id.WorkdayTime42);
    	timeTexts[8] = (TextView) findViewById(R.id.WorkdayTime51);
    	timeTexts[9] = (TextView) findViewById(R.id.WorkdayTime52);
    	timeTexts[10] = (TextView) findViewById(R.id.WorkdayTime61);
    	timeTexts[11] = (TextView) findViewById(R.id.WorkdayTime62);
    	timeTexts[12] = (TextView) findViewById(R.id.WorkdayTime71);
    	timeTexts[13] = (TextView) findViewById(R.id.WorkdayTime72);
    	timeTexts[14] = (TextView) findViewById(R.id.WorkdayTime81);
    	timeTexts[15] = (TextView) findViewById(R.id.WorkdayTime82);
    	//周六
    	timeTexts[16] = (TextView) findViewById(R.id.SaturdayTime11);
    	timeTexts[17] = (TextView) findViewById(R.id.SaturdayTime12);
    	timeTexts[18] = (TextView) findViewById(R.id.SaturdayTime21);
    	timeTexts[19] = (TextView) findViewById(R.id.SaturdayTime22);
    	timeTexts[20] = (TextView) findViewById(R.id.SaturdayTime31);
    	timeTexts[21] = (TextView) findViewById(R.id.SaturdayTime32);
    	timeTexts[22] = (TextView) findViewById(R.id.SaturdayTime41);
    	timeTexts[23] = (TextView) findViewById(R.id.SaturdayTime42);
    	timeTexts[24] = (TextView) findViewById(R.id.SaturdayTime51);
    	timeTexts[25] = (TextView) findViewById(R.id.SaturdayTime52);
    	timeTexts[26] = (TextView) findViewById(R.id.SaturdayTime61);
    	timeTexts[27] = (TextView) findViewById(R.id.SaturdayTime62);
    	timeTexts[28] = (TextView) findViewById(R.id.SaturdayTime71);
    	timeTexts[29] = (TextView) findViewById(R.id.SaturdayTime72);
    	timeTexts[30] = (TextView) findViewById(R.id.SaturdayTime81);
    	timeTexts[31] = (TextView) findViewById(R.id.SaturdayTime82);
    	// 周日
    	timeTexts[32] = (TextView) findViewById(R.id.SundayTime11);
    	timeTexts[33] = (TextView) findViewById(R.id.SundayTime12);
    	timeTexts[34] = (TextView) findViewById(R.id.SundayTime21);
    	timeTexts[35] = (TextView) findViewById(R.id.SundayTime22);
    	timeTexts[36] = (TextView) findViewById(R.id.SundayTime31);
    	timeTexts[37] = (TextView) findViewById(R.id.SundayTime32);
    	timeTexts[38] = (TextView) findViewById(R.id.SundayTime41);
    	timeTexts[39] = (TextView) findViewById(R.id.SundayTime42);
    	timeTexts[40] = (TextView) findViewById(R.id.SundayTime51);
    	timeTexts[41] = (TextView) findViewById(R.id.SundayTime52);
    	timeTexts[42] = (TextView) findViewById(R.id.SundayTime61);
    	timeTexts[43] = (TextView) findViewById(R.id.SundayTime62);
    	timeTexts[44] = (TextView) findViewById(R.id.SundayTime71);
    	timeTexts[45] = (TextView) findViewById(R.id.SundayTime72);
    	timeTexts[46] = (TextView) findViewById(R.id.SundayTime81);
    	timeTexts[47] = (TextView) findViewById(R.id.SundayTime82);
    	timeTextsMap = new HashMap<Integer, TextView>();
    	// The activity itself handles clicks on every time text; onClick finds the tapped text by
    	// comparing view ids.
    	for (int i = 0; i < timeTexts.length; i++) {
    		timeTexts[i].setOnClickListener(this);
			timeTextsMap.put(i, timeTexts[i]);
		}
    	
    	//清空按钮
    	emptyTexts = new TextView[24];
        // The order must follow the windows: Empty1 affects texts 0 and 1, and Empty9 affects
        // texts 16 and 17 (Saturday window 1).
        emptyTexts[0] = (TextView) findViewById(R.id.Empty1);
    	emptyTexts[1] = (TextView) findViewById(R.id.Empty2);
    	emptyTexts[2] = (TextView) findViewById(R.id.Empty3);
    	emptyTexts[3] = (TextView) findViewById(R.id.Empty4);
    	emptyTexts[4] = (TextView) findViewById(R.id.Empty5);
    	emptyTexts[5] = (TextView) findViewById(R.id.Empty6);
    	emptyTexts[6] = (TextView) findViewById(R.id.Empty7);
    	emptyTexts[7] = (TextView) findViewById(R.id.Empty8);
    	emptyTexts[8] = (TextView) findViewById(R.id.Empty9);
    	emptyTexts[9] = (TextView) findViewById(R.id.Empty10);
    	emptyTexts[10] = (TextView) findViewById(R.id.Empty11);
    	emptyTexts[11] = (TextView) findViewById(R.id.Empty12);
    	emptyTexts[12] = (TextView) findViewById(R.id.Empty13);
    	emptyTexts[13] = (TextView) findViewById(R.id.Empty14);
    	emptyTexts[14] = (TextView) findViewById(R.id.Empty15);
    	emptyTexts[15] = (TextView) findViewById(R.id.Empty16);
    	emptyTexts[16] = (TextView) findViewById(R.id.Empty17);
    	emptyTexts[17] = (TextView) findViewById(R.id.Empty18);
    	emptyTexts[18] = (TextView) findViewById(R.id.Empty19);
    	emptyTexts[19] = (TextView) findViewById(R.id.Empty20);
    	emptyTexts[20] = (TextView) findViewById(R.id.Empty21);
    	emptyTexts[21] = (TextView) findViewById(R.id.Empty22);
    	emptyTexts[22] = (TextView) findViewById(R.id.Empty23);
    	emptyTexts[23] = (TextView) findViewById(R.id.Empty24);
    	emptyTextsMap = new HashMap<Integer, TextView>();
    	for (int j = 0; j < emptyTexts.length; j++) {
    		emptyTexts[j].setOnClickListener(this);
    		emptyTextsMap.put(j, emptyTexts[j]);
    		Log.i("j", "j="+j);
		}
    	
    	// 时间选择器
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root and kept. Its buttons get new listeners each time a picker
		// opens.
		timePickView = mLayoutInflater.inflate(R.layout.hour_minute_timepicker_view, null, true);
		popWinComfirmBtn = (Button) timePickView.findViewById(R.id.timepicker_comfirmbtn);
		popWinCancelBtn = (Button) timePickView.findViewById(R.id.timepicker_cancelbtn);
		timePicker_Hour = (WheelView)timePickView.findViewById(R.id.timepicker_hours);
		timePicker_Min = (WheelView)timePickView.findViewById(R.id.timepicker_minutes);
		// Loads the hour and minute arrays and configures both wheels before any picker can be
		// shown.
		initiWheelView();
        textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		// The title comes from the launching intent's "TitleText" extra.
		textview_title.setText(getIntent().getStringExtra("TitleText"));
		textview_title.setVisibility(View.VISIBLE);
		button_Back=(ImageView)findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unregisters the screen listener before finishing; onDestroy unregisters it too.
				screenListener.unregisterListener();
				JiMiGPSWorkTimeSettingActivity.this.finish();
			}
		});
		
		confirmText = (TextView) findViewById(R.id.confirmText);
		confirmText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset on each confirm, so an earlier failed check does not block a corrected
				// one.
				istimeFormat = true;
				Params = new ArrayList<String>();
				// i advances by 2 per pass over 0..46, giving exactly 24 entries. Start "08:00"
				// and end "12:00" become "08:00-12:00". Two blanks become "". One blank beside a
				// filled text becomes "" and clears the flag.
				for (int i = 0; i < timeTexts.length - 1; i++,i++) {
					if(timeTextsMap.get(i).getText().toString().trim().equals("") && timeTextsMap.get(i+1).getText().toString().trim().equals("")){
						Params.add("");
					}
					else if (!timeTextsMap.get(i).getText().toString().trim().equals("") && timeTextsMap.get(i+1).getText().toString().trim().equals("")) {
						Params.add("");
						istimeFormat  = false;
					}
					else if (timeTextsMap.get(i).getText().toString().trim().equals("") && !timeTextsMap.get(i+1).getText().toString().trim().equals("")) {
						Params.add("");
						istimeFormat  = false;
					}
					else {
						Params.add(timeTextsMap.get(i).getText().toString()+"-"+timeTextsMap.get(i+1).getText().toString());
					}
				}
				// Any half-filled window blocks the whole save with a toast, and nothing is sent.
				if(!istimeFormat){
					Toast.makeText(context, "请选择正确的时间格式!", Toast.LENGTH_SHORT).show();
				}
				else {
					// Params is complete before execute, because doInBackground reads it on the
					// worker thread.
					orderMark ="GPSSetting";
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(0);
					mProgressDialogSend.show();
				}
				
			}
		});
    }
    
    
    /**
     * Shared click handler for time texts and clear buttons, told apart by view id. Both loops run
     * for every click.
     */
    public void onClick(View v) {
    	for (int i = 0; i < timeTextsMap.size(); i++) {
    		if(timeTextsMap.get(i).getId() == v.getId()){
    			// Opens the picker bound to the tapped text, so confirming writes into that text.
    			popoFilterTimePicker(timeTextsMap.get(i));
    		}
		}
    	for (int i = 0; i < emptyTextsMap.size(); i++) {
    		if(emptyTextsMap.get(i).getId() == v.getId()){
    			// Clear button i writes "00:00" into both ends of its window. For example, i=3
    			// sets texts 6 and 7 (workday window 4). Both ends are filled, so the confirm
    			// check accepts that window.
    			timeTextsMap.get(i*2).setText("00:00");
    			timeTextsMap.get(i*2+1).setText("00:00");
    		}
		}
    	
	}
    
    
    private OnKeyListener onKeyListener = new OnKeyListener() {

        // A back key press while the dialog shows stops the request. Returning false leaves the
        // event unconsumed.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
            	dismissDialog();
            }
            return false;
        }

    };
    
    /**
     * Acts only while the activity is not finishing and the dialog is showing. It closes the
     * dialog, then cancels both tasks.
     */
    public void dismissDialog() {
        if (!JiMiGPSWorkTimeSettingActivity.this.isFinishing() && mProgressDialogSend != null
                && mProgressDialogSend.isShowing()) {
        	mProgressDialogSend.dismiss();
        	asyncSendOrder.cancel(true);
			asyncGetResponse.cancel(true);
        }
    }

    /**
     * While a request is running, back only stops it; the next back press leaves the activity.
     */
    public void onBackPressed() {

        if (mProgressDialogSend != null && mProgressDialogSend.isShowing()) {

        	dismissDialog();
        } else {
            super.onBackPressed();
        }

    }
    
	/**
	 * Sends the request chosen by orderMark off the UI thread, then either ends with a message or
	 * starts polling.
	 */
	class AsyncSendOrder extends AsyncTask<Integer, Integer, String> {
        @Override   
        protected String doInBackground(Integer... params) {
        	String result = "";
        	if(orderMark.equals("GetNewsSetting")){
        		sendDeviceCommandDAL = new SendDeviceCommandDAL();
            	// Fetch: command code 10 for the stored device id, with three empty arguments. The
            	// result is read back from the same DAL.
            	sendDeviceCommandDAL.sendDeviceCommand(context, globalvariablesp.getInt("DeviceID", -1), 10, "", "", "");
            	result = sendDeviceCommandDAL.returnStateStr(context);
        	}
            else if (orderMark.equals("GPSSetting")) {
            	// Save: passes the 24 window strings in order. Params must hold 24 entries, which
            	// the confirm loop always produces.
            	gpsClassDaySetDAL=new GpsClassDaySetDAL();
    			gpsClassDaySetDAL.gpsClassDaySet(context, globalvariablesp.getInt("DeviceID", -1), Params.get(0), Params.get(1), Params.get(2), Params.get(3), 
    					Params.get(4), Params.get(5), Params.get(6), Params.get(7), Params.get(8), Params.get(9), Params.get(10), Params.get(11),
    					Params.get(12), Params.get(13), Params.get(14), Params.get(15),Params.get(16), Params.get(17), Params.get(18), Params.get(19),
    					Params.get(20), Params.get(21), Params.get(22), Params.get(23));
    			result = gpsClassDaySetDAL.returnStateStr(context);
			}
			// Returns "" when orderMark matches neither request.
			return result;                    
        }

		
        @Override
        protected void onPostExecute(String resultStr) {
        	           
        	  try{   
        	   
	    	  // Four fixed failure texts end the sequence with a message, and "Error" is replaced
	    	  // by a timeout text. Any other result, including "", becomes the parameter for
	    	  // polling.
	    	  if(resultStr.trim().equals("设备不在线!")||resultStr.trim().equals("DeviceID无效")||resultStr.trim().equals("设备无返回")||resultStr.trim().equals("Error")){
	    		  
	    		  if (resultStr.trim().equals("Error")) {
	    			  NormalpopoFilterMenu("网络连接超时...", 100);
	    			  mProgressDialogSend.dismiss();
				} else {
					NormalpopoFilterMenu(resultStr, 100);
					mProgressDialogSend.dismiss();
				}
	  	      }
	  	      else{
	  	    	  asyncGetResponse = new AsyncGetResponse();
	  	    	  asyncGetResponse.execute(resultStr);
	  	      }
	    	  
        	  }catch(Exception ex){
        		  // Any exception here, such as a null result, shows a toast and closes the
        		  // dialog.
        		  Toast.makeText(context, "Wrong" ,Toast.LENGTH_LONG).show();
        		  mProgressDialogSend.dismiss();
        	  }
        	 
         }
    }	
    
	/**
	 * Polls GetResponseDAL with the value returned by the send, then applies or shows the answer.
	 */
	class AsyncGetResponse extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// Up to 12 attempts. Each empty result is followed by a 5 s sleep, so all-empty
			// replies mean about 60 s of waiting.
			for (int i = 1; i<=12 ; i++){
				// A new DAL is created for each attempt, so no state carries over between tries.
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context, params[0]);
				
					
					  result = getResponseDAL.returnStateStr(context);
			 
			
				   // "Error" stops polling at once and is replaced by a timeout text. That text is
				   // non-empty, so onPostExecute shows it as a message.
				   if(result.trim().equals("Error")){
					
					   result = "网络连接超时....";
					   break;
				   }else if(result.trim().length() > 0){
					   
					   break;
					   
				   }else{
				
					   try {
		                    Thread.sleep(5000);
		                } catch (InterruptedException e) {
		                    e.printStackTrace();
		                    // An interrupt, for example from cancel(true), ends polling and keeps
		                    // the last result.
		                    break;
		                }
					
				}
				   
				   
			 
			}
			
			// Ends as "" when every attempt came back empty.
			return result;
		}

		@Override
        protected void onPostExecute(String resultStr) {
        	   
        	   try{        		   
	    		   // An empty result shows the no-device-return message instead.
	    		   if(resultStr.trim().length() > 0){
	    			   // For a fetch, any non-empty result other than the timeout text is parsed as
	    			   // settings. Otherwise the result text is only shown to the user.
	    			   if (orderMark.equals("GetNewsSetting") && !resultStr.trim().equals("网络连接超时....")) {
	    				Toast.makeText(context, "获取GPS工作时间设置成功....",
							Toast.LENGTH_SHORT).show();
	    			   // The new model is replaced at once by the parsed result.
	    			   JiMiStealthTimeModel jiMiStealthTimeModel = new JiMiStealthTimeModel();
	    			   jiMiStealthTimeModel = resolveData.returnJiMiStealthTimeModel(resultStr);
	    			   // Status 1 selects open and status 0 selects closed. Any other value shows
	    			   // both buttons unselected and sets -1.
	    			   if (jiMiStealthTimeModel.status == 1) {
   							openBtn.setImageResource(R.drawable.openbtn);
   							closeBtn.setImageResource(R.drawable.closebtn);
   							ClassStatus =1;
	    			   }
	    			   else if (jiMiStealthTimeModel.status == 0) {
   							closeBtn.setImageResource(R.drawable.openbtn);
   							openBtn.setImageResource(R.drawable.closebtn);
   							ClassStatus =0;
						}
	    			   else {
   							closeBtn.setImageResource(R.drawable.closebtn);
   							openBtn.setImageResource(R.drawable.closebtn);
   							ClassStatus =-1;
						}
   			      // i runs over 0..46 and gains 2 per pass (the i++ at the end plus the loop's
   			      // own), so only even cases run. For example, i=16 reads SaturdayS1 into texts 16
   			      // and 17.
   			      for (int i = 0; i < timeTexts.length-1 ; i++) {
   			    	Log.v("i", "------"+i);
   			    	Log.v("timeTexts.length", "--"+timeTexts.length);
					switch (i) {
					case 0:
						// Each field is expected as "start-end": "08:00-12:00" splits into "08:00"
						// and "12:00". A null field throws and leaves both texts as they were; a
						// field without "-" sets only the start. The error is swallowed.
						try{
			    			String[] str0 = jiMiStealthTimeModel.WorkS1.split("-");
				    		timeTextsMap.get(i).setText(str0[0]);
				    		timeTextsMap.get(i+1).setText(str0[1]);
				    		Log.v("WorkS1", "i="+i);
				    		Log.v("WorkS1", "time1="+timeTextsMap.get(i).getText().toString());
				    		Log.v("WorkS1", "time1="+timeTextsMap.get(i+1).getText().toString());
		    			}
		    			catch (Exception e) {
						}
						break;
					case 2:
						try{
			    			String[] str2 = jiMiStealthTimeModel.WorkS2.split("-");
				    		timeTextsMap.get(i).setText(str2[0]);
				    		timeTextsMap.get(i+1).setText(str2[1]);
		    			}
		    			catch (Exception e) {
						}
						break;
					case 4:
						try{
			    			String[] str4 = jiMiStealthTimeModel.WorkS3.split("-");
				    		timeTextsMap.get(i).setText(str4[0]);
				    		timeTextsMap.get(i+1).setText(str4[1]);
		    			}
		    			catch (Exception e) {
						}
						break;
					case 6:
						try{
			    			String[] str6 = jiMiStealthTimeModel.WorkS4.split("-");
				    		timeTextsMap.get(i).setText(str6[0]);
				    		timeTextsMap.get(i+1).setText(str6[1]);
		    			}
		    			catch (Exception e) {
						}
						break;
					case 8:
						try{
			    			String[] str8 = jiMiStealthTimeModel.WorkS5.split("-");
				    		timeTextsMap.get(i).setText(str8[0]);
				    		timeTextsMap.get(i+1).setText(str8[1]);
		    			}
		    			catch (Exception e) {
						}
						break;
					case 10:
						try{
			    			String[] str10 = jiMiStealthTimeModel.WorkS6.split("-");
				    		timeTextsMap.get(i).setText(str10[0]);
				    		timeTextsMap.get(i+1).setText(str10[1]);
		    			}
		    			catch (Exception e) {
						}
						break;
					case 12:
						try{
			    			String[] str12 = jiMiStealthTimeModel.WorkS7.split("-");
				    		timeTextsMap.get(i).setText(str12[0]);
				    		timeTextsMap.get(i+1).setText(str12[1]);
		    			}
		    			catch (Exception e) {
						}
						break;
					case 14:
						try{
			    			String[] str14 = jiMiStealthTimeModel.WorkS8.split("-");
				    		timeTextsMap.get(i).setText(str14[0]);
				    		timeTextsMap.get(i+1).setText(str14[1]);
		    			}
		    			catch (Exception e) {
						}
						break;
					case 16:
						try{
			    			String[] str16 = jiMiStealthTimeModel.SaturdayS1.split("-");
				    		timeTextsMap.get(i).setText(str16[0]);
				    		timeTextsMap.get(i+1).setText(str16[1]);
		    				Log.v("SaturdayS1", "i="+i);
				    		Log.v("SaturdayS1", "time1="+timeTextsMap.get(i).getText().toString());
				    		Log.v("SaturdayS1", "time1="+timeTextsMap.get(i+1).getText().toString());
		    			}
		    			catch (Exception e) {
						}
						break;
					case 18:
						try{
			    			String[] str18 = jiMiStealthTimeModel.SaturdayS2.split("-");
				    		timeTextsMap.get(i).setText(str18[0]);
				    		timeTextsMap.get(i+1).setText(str18[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 20:
						try{
			    			String[] str20 = jiMiStealthTimeModel.SaturdayS3.split("-");
				    		timeTextsMap.get(i).setText(str20[0]);
				    		timeTextsMap.get(i+1).setText(str20[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 22:
						try{
			    			String[] str22 = jiMiStealthTimeModel.SaturdayS4.split("-");
				    		timeTextsMap.get(i).setText(str22[0]);
				    		timeTextsMap.get(i+1).setText(str22[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 24:
						try{
			    			String[] str24 = jiMiStealthTimeModel.SaturdayS5.split("-");
				    		timeTextsMap.get(i).setText(str24[0]);
				    		timeTextsMap.get(i+1).setText(str24[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 26:
						try{
			    			String[] str26 = jiMiStealthTimeModel.SaturdayS6.split("-");
				    		timeTextsMap.get(i).setText(str26[0]);
				    		timeTextsMap.get(i+1).setText(str26[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 28:
						try{
			    			String[] str28 = jiMiStealthTimeModel.SaturdayS7.split("-");
				    		timeTextsMap.get(i).setText(str28[0]);
				    		timeTextsMap.get(i+1).setText(str28[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 30:
						try{
			    			String[] str30 = jiMiStealthTimeModel.SaturdayS8.split("-");
				    		timeTextsMap.get(i).setText(str30[0]);
				    		timeTextsMap.get(i+1).setText(str30[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 32:
						try{
			    			String[] str32 = jiMiStealthTimeModel.SunDayS1.split("-");
				    		timeTextsMap.get(i).setText(str32[0]);
				    		timeTextsMap.get(i+1).setText(str32[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 34:
						try{
			    			String[] str34 = jiMiStealthTimeModel.SunDayS2.split("-");
				    		timeTextsMap.get(i).setText(str34[0]);
				    		timeTextsMap.get(i+1).setText(str34[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 36:
						try{
			    			String[] str36 = jiMiStealthTimeModel.SunDayS3.split("-");
				    		timeTextsMap.get(i).setText(str36[0]);
				    		timeTextsMap.get(i+1).setText(str36[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 38:
						try{
			    			String[] str38 = jiMiStealthTimeModel.SunDayS4.split("-");
				    		timeTextsMap.get(i).setText(str38[0]);
				    		timeTextsMap.get(i+1).setText(str38[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 40:
						try{
			    			String[] str40 = jiMiStealthTimeModel.SunDayS5.split("-");
				    		timeTextsMap.get(i).setText(str40[0]);
				    		timeTextsMap.get(i+1).setText(str40[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 42:
						try{
			    			String[] str42 = jiMiStealthTimeModel.SunDayS6.split("-");
				    		timeTextsMap.get(i).setText(str42[0]);
				    		timeTextsMap.get(i+1).setText(str42[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 44:
						try{
			    			String[] str44 = jiMiStealthTimeModel.SunDayS7.split("-");
				    		timeTextsMap.get(i).setText(str44[0]);
				    		timeTextsMap.get(i+1).setText(str44[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					case 46:
						try{
			    			String[] str46 = jiMiStealthTimeModel.SunDayS8.split("-");
				    		timeTextsMap.get(i).setText(str46[0]);
				    		timeTextsMap.get(i+1).setText(str46[1]);
		    			}
		    			catch (Exception e) {
						}
					  break;
					// Odd indexes never reach the switch, so this branch only completes the
					// switch.
					default:
						break;
					}
					// Second increment, so the next pass starts at the following window's start
					// index.
					i++;
					Log.v("i2", "-----"+i);
				  }
				}
	    			   else {
	    				   NormalpopoFilterMenu(resultStr, 100);
	    			   }
	    			   // Dismissed after either the parse or the message.
	    			   mProgressDialogSend.dismiss();
	    		   }
	    		   else {
	    			   NormalpopoFilterMenu(context.getResources().getString(R.string.nodevicereturn), 100);
	    			   mProgressDialogSend.dismiss();
	    		   }
	    	  }catch(Exception ex){
	    		  Toast.makeText(context, "Wrong" ,Toast.LENGTH_LONG).show();
	              mProgressDialogSend.dismiss();
    	  }           
		}
	}
    
    /**
     * Opens a new focusable popup over the shared picker view. It rebinds the confirm and cancel
     * listeners so confirm writes into the given text and closes this popup.
     */
    private void popoFilterTimePicker(final TextView textView) {
		  
    	try{  

			TimePickPopupWindow = new PopupWindow(timePickView,LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT, true);	
    	
			popWinComfirmBtn.setOnClickListener(new OnClickListener() {

				@Override
                public void onClick(View v) {
					String minStr,hourStr;
					// Takes the strings at the wheel positions. A one-character hour is
					// zero-padded, so "7" becomes "07"; the minute string is used as it is.
					hourStr = hour[timePicker_Hour.getCurrentItem()];
					minStr = mins[timePicker_Min.getCurrentItem()];
					if (hourStr.length() == 1) {
						hourStr = "0"+hourStr;
					}
					textView.setText(hourStr + ":" + minStr);
					TimePickPopupWindow.dismiss();
				}
			});
		
			popWinCancelBtn.setOnClickListener(new OnClickListener() {                               
                @Override
                public void onClick(View v) {    
                	TimePickPopupWindow.dismiss();                     
                }
			});
			
			// The title view is only an anchor for the window token; the popup sits at the bottom
			// of the screen.
			TimePickPopupWindow.showAtLocation(textview_title, Gravity.BOTTOM, 0, 0);
			TimePickPopupWindow.update();
			
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Both wheels show 5 items and wrap around. They start at the index equal to the current hour
     * (0–23) and minute (0–59).
     */
    private void initiWheelView() {
		hour = getResources().getStringArray(R.array.timepicker_hour_array);
		mins = getResources().getStringArray(R.array.timepicker_mins_array);
		timePicker_Hour.setAdapter(new ArrayWheelAdapter<String>(hour));
		timePicker_Hour.setVisibleItems(5);
		timePicker_Hour.setCyclic(true);
		timePicker_Hour.setCurrentItem(new Date().getHours());
		timePicker_Hour.setLabel(getResources().getString(R.string.deviceshistorytimepick_timeset_hour));

		timePicker_Min.setAdapter(new ArrayWheelAdapter<String>(mins));
		timePicker_Min.setVisibleItems(5);
		timePicker_Min.setCyclic(true);
		timePicker_Min.setCurrentItem(new Date().getMinutes());	
		timePicker_Min.setLabel(getResources().getString(R.string.deviceshistorytimepick_timeset_minute));
	}
    
    /**
     * Shows a message popup in the centre. Mark 100 hides the cancel button, so confirm is the
     * only button.
     */
    private void NormalpopoFilterMenu(String titleText, int mark) {
    	
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null, true);
		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		if (mark == 100) {
			cancle.setVisibility(View.GONE);
		}
		titleTxt.setText(titleText);
		
		confirm.setOnClickListener(new OnClickListener() {                               
            @Override
            public void onClick(View v) {    
            	// Dismisses whatever popupWindow holds when clicked, which is this popup unless a
            	// newer message has replaced it.
            	popupWindow.dismiss();                     
            }
		});
		
		popupWindow = new PopupWindow(menuView,LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT, true);

		popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}
    
    /**
     * Registers the screen listener on each resume. After a screen-off or user-present event,
     * solution stays false, so later resumes do not refetch; before that, every resume starts a
     * fetch and shows the dialog.
     */
    protected void onResume() {
		screenListener.begin(new ScreenListener.ScreenStateListener() {
			
			@Override
			public void onUserPresent() {
				solution = false;
				Log.v("-----", "解屏");
			}
			
			@Override
			public void onScreenOn() {
				Log.v("-----", "开屏");
			}
			
			@Override
			public void onScreenOff() {
				solution = false;
				Log.v("-----", "锁屏");
			}
		});
		// Fetch path matching the getNewsSetting button, except that the texts are not cleared
		// first.
		if(solution){
			solution = true;
	    	orderMark ="GetNewsSetting";
	        asyncSendOrder = new AsyncSendOrder();
	    	asyncSendOrder.execute(0);
	    	mProgressDialogSend.show();
		}
		super.onResume();
	}

	/**
	 * Unregisters the screen listener here too, in case the activity ends without the back button.
	 */
	@Override
	protected void onDestroy() {
		screenListener.unregisterListener();
		super.onDestroy();
	}
 }
