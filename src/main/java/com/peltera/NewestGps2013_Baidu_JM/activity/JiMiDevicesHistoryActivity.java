/*
 * Plays back a device's recorded track on a Baidu map, one point per timer tick. The user picks a
 * start and end time (end at most three calendar days after start); a worker thread fetches the
 * points through DeviceHistoryDAL and hands the result to getDataHandler on the main thread. A
 * java.util.Timer posts a message each interval, and UIChangedHandler then draws the next marker
 * and popup. Halfway through each batch it requests the following batch, starting at that batch's
 * last point. Shared state is the point lists, the two counters and several play-state flags, all
 * changed on the main thread. Picked times travel through the "globalvariable" SharedPreferences.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.DeviceHistoryDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceHistoryModel;
import com.peltera.NewestGps2013_Baidu_JM.util.DatePicker_PopView;
import com.peltera.NewestGps2013_Baidu_JM.util.ScreenListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JiMiDevicesHistoryActivity extends Activity {

	/**
	 * Message code the TimerTask sends to handler; handler answers it by prompting
	 * UIChangedHandler for one playback step.
	 */
	private static final int  UpData_UI = 100;
	private MapView mapView;
	private BaiduMap mapController;
	private ImageView deviceHistoryRightBtn,fangda,suoxiao;
	private ImageView deviceHistoryBackBtn;
	private View mPopupW;
	/**
	 * deviceHistoryList holds the latest fetched batch, deviceHistoryListBackUp the batch being
	 * played (indexed by timeCount), and deviceHistoryListClick every batch played so far (indexed
	 * by pointCount).
	 */
	private ArrayList<DeviceHistoryModel> deviceHistoryList,deviceHistoryListBackUp,deviceHistoryListClick;
     
	/**
	 * deviceHistoryM is the point just drawn and shown in the info texts; deviceHistoryclickM is
	 * the point whose details fill the map popup.
	 */
	private DeviceHistoryModel deviceHistoryM,deviceHistoryclickM;
	private DeviceHistoryDAL devicehistoryDal;
	private SharedPreferences globalvariablesp;
	private TextView deviceHistoryLocationTimeTxt;
	private TextView deviceHistoryLatTxt;
	private TextView deviceHistoryLonTxt;
	private TextView deviceHistorySpeedTxt;
	private TextView deviceHistoryTittleTxt,radiusTxt;
	private TextView popHistoryNo;
	private TextView popHistoryTime;
	private TextView popHistoryLat;
	private TextView popHistoryLng;
	//开始时间结束时间
	private int startDay;
	/**
	 * Local day numbers from dayNumber for the picked start and end, used only to limit the range
	 * to under three days.
	 */
	private int endDay;
	private ProgressDialog mProgressDialogSend;
	private TextView endTimeText,startTimeText;
	private DatePicker_PopView datePicker_Pop;
	private TextView startButton;
	private ExecutorService executorService;
	private Handler getDataHandler_2;
	/**
	 * Result code of the last fetch: 0 success, 100 timeout, anything else failure.
	 */
	private int state;
	private TimerTask task;
	private Timer timer;
	Handler handler;
	private Handler UIChangedHandler;
	/**
	 * timeCount restarts at 0 with each batch; pointCount keeps rising across batches and resets
	 * only on a full replay, so popup numbers run on through the whole track.
	 */
	private int timeCount = 0,pointCount=0;
	private String mapTypeStr;
	private SeekBar radiusSeekBar;
	private PopupWindow popupWindow;
	private Resources res;
	private int showLBSInt;
	private Double latitude;
	private Double  longitude;
	private LatLng geoPoint;
	private List<LatLng> geoPointList;
	private Context context;
	private ScreenListener screenListener ;
	/**
	 * Zoom level the zoom buttons step through, kept within 4 to 18.
	 */
	private int zoomlevel = 15;
	/**
	 * Set once playback has run out of points; the next press of play then starts a full replay
	 * instead of resuming.
	 */
	private boolean STOP = false;
	/**
	 * True while playing; the right title button toggles it and swaps its play and pause icons.
	 */
	private boolean isplay = true;
	/**
	 * Lets the end-of-playback popup show only once until its confirm button sets this back to
	 * true.
	 */
	private boolean isshowpopupWindow = true;
	/**
	 * When true, getDataThread starts from StartTimeStr2 (the originally picked start) instead of
	 * the advancing StartTimeStr.
	 */
	private boolean second = false;
	/**
	 * True after the user paused, so onResume does not restart the timer behind their back.
	 */
	private boolean isstope = false;
	private RelativeLayout seekbarRelativeLayout; 
	/**
	 * Tick interval in milliseconds. Until the slider is moved it stays at this initial 650 ms,
	 * even though the slider starts at 2.
	 */
	private int TimeGreed = 650;
	/**
	 * Set to false by the screen-off and user-present callbacks in onResume.
	 */
	private boolean solution = true;
	
	private int size;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Trackinglift", "DevicesHistoryActivity" + "onCreate()");
		// The title bar is removed and the screen is kept on, so playback keeps running while the
		// user watches.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		
		setContentView(R.layout.jimidevicehistory);
		// 这是设备历史数据的一个提示窗口。
		mPopupW = LayoutInflater.from(this).inflate(
				R.layout.popwindowlayout_history, null);
		// DeviceID and TimeZone are read from these preferences, and the picked times are written
		// back to them.
		globalvariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);//读
		//存一些需要的全局变量
		timer = new Timer();
        // Created here but not scheduled; scheduling waits until data arrives, play resumes, the
        // slider moves or onResume finds points to play.
        task = new TimerTask() {
			@Override
			public void run() {
		    Message message = new Message();
			message.what = UpData_UI;
			handler.sendMessage(message);	
			}		
		};
		seekbarRelativeLayout = (RelativeLayout) findViewById(R.id.maplayout);
		seekbarRelativeLayout.setVisibility(View.GONE);		
		context = this;
		screenListener = new ScreenListener(context);

		showLBSInt = 0;
		mapTypeStr = "Baidu";
		geoPointList = new ArrayList<LatLng>();
		deviceHistoryListBackUp = new  ArrayList<DeviceHistoryModel>();
		deviceHistoryListClick = new  ArrayList<DeviceHistoryModel>();
		res = this.getResources();
		getView();
		// Timer tasks run on the Timer's own thread, so they post here. This handler, created on
		// the main thread, forwards to UIChangedHandler, which changes the views and the map.
		handler = new Handler() { 
		       public void handleMessage(Message msg){ 
		           switch(msg.what){ 
		           case UpData_UI: 
						Log.i("task", "更新UI");
						Message msg2 = UIChangedHandler.obtainMessage();
						UIChangedHandler.sendMessage(msg2);							
				default: 
		                         break; 
		           } 
		           super.handleMessage(msg); 
		       } 
		 };	
		//初始化地图
		mapView = (MapView) findViewById(R.id.deviceHistoryMapview_baidu);
		mapController = mapView.getMap();
		mapView.showZoomControls(false);
		
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
		mapController.animateMapStatus(u);

		// 开始进行线程安全处理
		executorService = Executors.newCachedThreadPool();
		//初始化一些变量
		devicehistoryDal = new DeviceHistoryDAL();

		// Both handlers are built on the main thread, so their handleMessage runs there, whatever
		// thread sends to them.
		getDataHandler_2 = new getDataHandler();
        UIChangedHandler = new UIChangedHandler();
		// 创建进度款
		mProgressDialogSend = new ProgressDialog(this);
		mProgressDialogSend.setMessage((String) res
				.getText(R.string.app_dialog_loading));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
	
		// 获取控件
		endTimeText = (TextView) findViewById(R.id.endTimeText);
		startTimeText = (TextView) findViewById(R.id.startTimeText);

		startTimeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				datePicker_Pop = new DatePicker_PopView(JiMiDevicesHistoryActivity.this);
				datePicker_Pop.showAtLocation(deviceHistoryTittleTxt, Gravity.BOTTOM, 0, 0);
				datePicker_Pop.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {	
					   // An empty PickDate means the picker closed without a choice, and the start
					   // stays as it was.
					   if (globalvariablesp.getString("PickDate", "").equals("")) //选择了时间才赋值
					    {	
						} else {
							
							// The start is stored twice: StartTimeStr is moved forward as later
							// batches load, and StartTimeStr2 keeps the chosen start for a replay.
							globalvariablesp.edit().putString("StartTimeStr",globalvariablesp.getString("PickDate", "")).commit();
							globalvariablesp.edit().putString("StartTimeStr2",globalvariablesp.getString("PickDate", "")).commit();
							startTimeText.setText(globalvariablesp.getString("PickDate", ""));
							globalvariablesp.edit().putString("CurrentPickDate",globalvariablesp.getString("PickDate", ""))
							.commit();
							Log.v("设置了开始时间", "设置了开始时间");							
						}
					}
				});
			}
		});
		endTimeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				datePicker_Pop = new DatePicker_PopView(JiMiDevicesHistoryActivity.this);
				datePicker_Pop.showAtLocation(deviceHistoryTittleTxt, Gravity.BOTTOM, 0, 0);
				datePicker_Pop.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
                      if (globalvariablesp.getString("PickDate", "").equals(""))
                       {
						   
						} else {
						   // The placeholder text means no start was picked yet. The end is then
						   // refused with a prompt.
						   if(!"----.--.-- --:--".equals(startTimeText.getText().toString().trim())){
					        try {
							  // A text that does not match this pattern throws, and the empty
							  // catch leaves the end time unset without a message.
							  DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
							  Date date = df.parse(startTimeText.getText().toString().trim());
							    
							  Calendar cal = Calendar.getInstance();  		 
							  cal.setTime(date);
							  startDay = dayNumber(cal);
						  
							Date pickDate = df.parse(globalvariablesp.getString("PickDate", ""));
							cal.setTime(pickDate);
							endDay = dayNumber(cal);
							
						// Only the calendar day is compared and the hours are ignored. A start on
						// day 10 and an end on day 12 gives 2 and is accepted. An end on day 13
						// gives 3 and is rejected.
						if((endDay - startDay) >=3 || pickDate.before(date)){
							popoFilterMenu("选择的天数不能超过3天",100);
							
						}else { 
							endTimeText.setText(globalvariablesp.getString("PickDate", ""));	
							globalvariablesp.edit().putString("CurrentPickDate",globalvariablesp.getString("PickDate", ""))
							.commit();
							globalvariablesp.edit().putString("EndTimeStr",globalvariablesp.getString("PickDate", ""))
							.commit();
							// 获取历史数据
							executorService.submit(new getDataThread());
							mProgressDialogSend.show();
						     }
						    }catch (Exception e) {}
						  }else{
							  popoFilterMenu("请先选择开始时间！",100);
							}
						}
					}							
			});
			}
		});

		startButton = (TextView) findViewById(R.id.startButton);
		// The start button is hidden, so in practice loading is triggered from the end-time
		// picker.
		startButton.setVisibility(View.GONE);
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Each missing time gets its own prompt; a fetch is submitted only when both texts
				// have left the placeholder.
				if (("----.--.-- --:--").equals(startTimeText.getText().toString().trim())
						&& ("----.--.-- --:--").equals(endTimeText.getText().toString().trim())) {
						popoFilterMenu("请选择时间！",100);
						
					} else if (("----.--.-- --:--").equals(startTimeText.getText().toString().trim())) {
							popoFilterMenu("请选择开始时间！",100);
					} else if (("----.--.-- --:--").equals(endTimeText.getText().toString().trim())) {

						popoFilterMenu("请选择结束时间！",100);

					} else {
					executorService.submit(new getDataThread());
					mProgressDialogSend.show();

				}

			}
		});

		radiusTxt = (TextView) findViewById(R.id.SeekBar_CurrentTxt);
		radiusTxt.setText("2");
		radiusSeekBar = (SeekBar) findViewById(R.id.SeekBar);
		radiusSeekBar.setProgress(2);
		radiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				radiusTxt.setText(new StringBuilder().append(progress));
				// Higher slider values give shorter intervals, so playback runs faster. For
				// example, progress 3 gives 600 ms per point. Other values keep the previous
				// interval.
				switch (progress) {
				case 0:
					TimeGreed = 1200;
					break;
				case 1:
					TimeGreed = 1000;
					break;
				case 2:
					TimeGreed = 800;
					break;
				case 3:
					TimeGreed = 600;
					break;
				case 4:
					TimeGreed = 400;
					break;
				}
				// A cancelled Timer cannot schedule again and a TimerTask can be scheduled only
				// once, so both are rebuilt. Any change then restarts ticking at once (delay 0) at
				// the new interval.
				timer.cancel();
				Log.i("task", "timer.cancel()");
				task.cancel();
				Log.i("task", "task.cancel()");
				timer = new Timer();
		        task = new TimerTask() {
					@Override
					public void run() {
				    Message message = new Message();
					message.what = UpData_UI;
					handler.sendMessage(message);	
					}		
				};
				timer.schedule(task, 0, TimeGreed); 				
			}
		});
		//播放暂停按钮
		deviceHistoryRightBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pausing cancels the timer. The counters are kept, so resuming continues from the
				// same point.
				if(isplay){					
					isplay =  isplay == true ? false : true;
					isstope = true;
					deviceHistoryRightBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.playbtn_old));
					timer.cancel();
					Log.i("task", "timer.cancel()");
					task.cancel();
					Log.i("task", "task.cancel()");
				}else{
					isplay =  isplay == true ? false : true;
					isstope = false;
					deviceHistoryRightBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.pausebtn_old));
					
					try {
						// After playback ended, play means a full replay: the counters, lists and
						// map overlays are cleared, and the data is fetched again from
						// StartTimeStr2 because second is true.
						if(STOP){
						
							STOP = false;
							second = true;
							//清空数据
							timeCount = 0 ;pointCount = 0;
							deviceHistoryListClick.clear(); 
							mapController.clear();
							geoPointList.clear();
							deviceHistoryList.clear();
							deviceHistoryListBackUp.clear();
							//重新发送请求
							executorService.submit(new getDataThread());
							mProgressDialogSend = new ProgressDialog(
									JiMiDevicesHistoryActivity.this);
							mProgressDialogSend.setMessage((String) res
									.getText(R.string.app_dialog_loading));
							mProgressDialogSend
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							mProgressDialogSend.show();
						}else{
							// A plain resume just schedules a new timer at the current interval.
							timer= new Timer();
							task = new TimerTask() {
								@Override
								public void run() {
							    Message message = new Message();
								message.what = UpData_UI;
								handler.sendMessage(message);	
								}		
							};
							timer.schedule(task, 0, TimeGreed);
						    Log.i("task", "timer.schedule(task,0,1000)");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		});
		//放大按钮
		fangda = (ImageView)findViewById(R.id.fangda);
		fangda.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stepping past 18 lands on 19, which is set back to 18 with a notice; the
				// zoom-out button likewise turns 3 back into 4.
				zoomlevel++;
				if(zoomlevel == 19){
			    	zoomlevel = 18;
			    	Toast.makeText(context, "已放大到最大级别", Toast.LENGTH_SHORT).show();
			    }
				setZoom(zoomlevel);
		    }
		});
		//缩小按钮
		suoxiao = (ImageView)findViewById(R.id.suoxiao);
		suoxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	zoomlevel--;
		    	if(zoomlevel == 3){
		    		zoomlevel = 4;
		    		Toast.makeText(context, "已缩小到最小级别", Toast.LENGTH_SHORT).show();
		    	}
				setZoom(zoomlevel);
			}
		});
		
		deviceHistoryBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 获取控件.
	private void getView() {
		deviceHistoryLocationTimeTxt = (TextView) findViewById(R.id.deviceHistoryLocationTime);
		deviceHistoryLatTxt = (TextView) findViewById(R.id.deviceHistoryLat);
		deviceHistoryLonTxt = (TextView) findViewById(R.id.deviceHistoryLon);
		deviceHistorySpeedTxt = (TextView) findViewById(R.id.deviceHistorySpeed);
		
		deviceHistoryTittleTxt = (TextView) this
				.findViewById(R.id.main_title_textview_center);
		deviceHistoryTittleTxt.setVisibility(View.VISIBLE);
		deviceHistoryTittleTxt.setText("轨迹回放");

		deviceHistoryBackBtn = (ImageView) this
				.findViewById(R.id.main_title_button_left);
		deviceHistoryBackBtn.setVisibility(View.VISIBLE);
		deviceHistoryBackBtn.setImageResource(R.drawable.backbaijiantou);

		deviceHistoryRightBtn = (ImageView) this
				.findViewById(R.id.main_title_button_right);
		deviceHistoryRightBtn.setVisibility(View.VISIBLE);
		deviceHistoryRightBtn.setImageResource(R.drawable.pausebtn_old);
		
		popHistoryTime = (TextView) mPopupW.findViewById(R.id.history_time);
		popHistoryLat = (TextView) mPopupW.findViewById(R.id.deviceHistoryLat);
		popHistoryLng = (TextView) mPopupW.findViewById(R.id.deviceHistoryLon);
		popHistoryNo = (TextView) mPopupW.findViewById(R.id.history_no);
		
	}
	// 设置数值。
	private void setView() {
		deviceHistoryLocationTimeTxt.setText(deviceHistoryM.date);
		deviceHistoryLatTxt.setText(res.getString(R.string.popcarstatus_la)
				+ deviceHistoryM.lat);
		deviceHistoryLonTxt.setText(res.getString(R.string.popcarstatus_lo)
				+ deviceHistoryM.lng);
		deviceHistorySpeedTxt.setText(res
				.getString(R.string.popcarstatus_speed)
				+ deviceHistoryM.s
				+ res.getString(R.string.app_unit));
	}

	public void showLine(List<LatLng> points) {
		for (int intPoint = 1; intPoint < points.size(); intPoint++) {

		}
	}
	
	/**
	 * Draws the given points as one polyline, 5 pixels wide, in a fixed translucent colour.
	 */
	private void drawLine(List<LatLng> points){
		OverlayOptions ooPolyline = new PolylineOptions().width(5)
		.color(0xAA00FF00).points(points);
		mapController.addOverlay(ooPolyline);
		
	}
	//根据定位移动到相应区域
	private void moveToPoint(LatLng ll){
			
	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	mapController.animateMapStatus(u);
   }
	 
	/**
	 * Animates the map to the given zoom level; the zoom buttons pass the clamped zoomlevel.
	 */
	private void setZoom(int zoomlevel){
			
	MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomlevel);
	mapController.animateMapStatus(u);
	}
	
	// 在地图上的指定位置显示弹出框
	private void showCarInfoView(View view, LatLng pt, int y) {
		// mapMode pins the view to a map coordinate so it moves with the map. -2 for width and
		// height is the Android WRAP_CONTENT value, and yOffset moves it vertically relative to
		// that point.
		MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
		MapViewLayoutParams params = builder
				.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
				.position(pt).align(1, 0).width(-2)
				.height(-2).yOffset(y).build();
		// The popup view is removed before being added, so the single inflated mPopupW is never
		// attached twice.
		mapView.removeView(view);
		mapView.addView(view, params);
	}
	
	/**
	 * index is 0-based, so the popup shows it plus one; index 0 is shown as 1.
	 */
	private void setPopView(int index) {
		popHistoryNo.setText("序号:" + (index + 1));
		popHistoryTime.setText("时间:" + deviceHistoryclickM.date);
		popHistoryLat.setText(res.getString(R.string.popcarstatus_la) + deviceHistoryclickM.lat);
		popHistoryLng.setText(res.getString(R.string.popcarstatus_lo) + deviceHistoryclickM.lng);
		
	}
	//简单的提示信息
	private void popoFilterMenu(String titleText,int mark) {
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.setlocationwarmdialog,null, true);

		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
		EditText edittext = (EditText) menuView.findViewById(R.id.locationwarmEdi);
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		
		if (mark == 2 || mark == 3) {
			edittext.setVisibility(View.GONE);
		}
 
		if (mark == 100) {
			edittext.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
 		}

		titleTxt.setText(titleText);
		// 屏幕功能按钮的按钮监听事件
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming sets isshowpopupWindow back to true, so a later end of playback can
				// prompt again.
				popupWindow.dismiss();
				isshowpopupWindow = true;
			}
		});

		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// The popup is focusable, so it takes touch and key input while it is shown.
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation((View) findViewById(R.id.device_history_title), Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	/**
	 * Background fetch of one batch of history points, submitted to the cached thread pool.
	 */
	class getDataThread implements Runnable {

		public void run() {
			try {
				// Each fetch uses its own DAL, so a halfway prefetch running alongside another
				// fetch keeps its own result and state.
				DeviceHistoryDAL devicehistoryDal = new DeviceHistoryDAL();
				//获取历史数据
				if(second){
					devicehistoryDal.getDeviceData(
							JiMiDevicesHistoryActivity.this, globalvariablesp.getInt("DeviceID",-1),
							globalvariablesp.getString("StartTimeStr2", "开始时间"), 
							globalvariablesp.getString("EndTimeStr", "结束时间"),
							globalvariablesp.getString("TimeZone", "时区获取失败"), 1,mapTypeStr);
					Log.v("StartTimeStr2", "重新加载");
				}else{					
					devicehistoryDal.getDeviceData(
							JiMiDevicesHistoryActivity.this, globalvariablesp.getInt("DeviceID",-1),
							globalvariablesp.getString("StartTimeStr", "开始时间"), 
							globalvariablesp.getString("EndTimeStr", "结束时间"),
							globalvariablesp.getString("TimeZone", "时区获取失败"), 1,mapTypeStr);
				}
				// The result is left in this fetch's devicehistoryDal. The message carries it to
				// getDataHandler, on the main thread, to read it.
				Message msg = getDataHandler_2.obtainMessage();
				msg.obj = devicehistoryDal;
				getDataHandler_2.sendMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	//更新UI
	class UIChangedHandler extends Handler {
		@Override
		public void handleMessage( Message msg) {			
			try {
				 Log.v("deviceHistoryListBackUp.size():", String.valueOf(deviceHistoryListBackUp.size()));
				// A batch is finished when timeCount reaches its size. The latest fetched list is
				// then appended to the click list and becomes the new batch.
				if(deviceHistoryListBackUp.size() == 0 || timeCount == deviceHistoryListBackUp.size()){
					deviceHistoryListClick.addAll(deviceHistoryList);
					deviceHistoryListBackUp.clear();
					
					Log.v("deviceHistoryList.shze():", String.valueOf(deviceHistoryList.size()));
					
					// A batch of two points or fewer is not played. For example, an empty next
					// batch leaves n at 0 and goes straight to the end branch.
					if(deviceHistoryList.size() > 2){
					//点太少就不播放
					deviceHistoryListBackUp.addAll(deviceHistoryList);
					}
					
					timeCount = 0 ;
					Log.v("timeCount", ""+timeCount);
				}
				
				int n = deviceHistoryListBackUp.size();
				Log.v("task", "timeCount="+timeCount+",n="+n);			
				if (timeCount < n) {
					deviceHistoryM = deviceHistoryListBackUp.get(timeCount);
					
					//画点运动
					// 根据数据类型选择图标
					Drawable arrow = null;
					BitmapDescriptor arrowGreen = null;
					// dataType "2" or "3" gets the second icon; "1" and every other value get the
					// default tracking icon.
					if (deviceHistoryM.dataType.trim().equals("1")) {
						arrow = getResources().getDrawable(R.drawable.trackingonline);
						arrowGreen = BitmapDescriptorFactory.fromResource(R.drawable.trackingonline);
					} else if (deviceHistoryM.dataType.trim().equals("2") || deviceHistoryM.dataType.trim().equals("3")) {
						arrow = getResources().getDrawable(R.drawable.trackingonlinegree);
						arrowGreen = BitmapDescriptorFactory.fromResource(R.drawable.trackingonlinegree);
					} else {
						arrow = getResources().getDrawable(R.drawable.trackingonline);
						arrowGreen = BitmapDescriptorFactory.fromResource(R.drawable.trackingonline);
					}
					latitude = Double.parseDouble(deviceHistoryM.lat);
					longitude = Double.parseDouble(deviceHistoryM.lng);
					
			        // geoPoint is set back to null at the end of this block, so on the main thread
			        // this branch runs on every tick that has a point.
			        if (geoPoint == null) {
							geoPoint = new LatLng(latitude, longitude);
							setView();
							// 动画到相关的点
							moveToPoint(geoPoint);							
							OverlayOptions markerOverlay = new MarkerOptions().position(geoPoint).icon(
									arrowGreen);
							mapController.addOverlay(markerOverlay);												
							
							//加入弹出框
							
							deviceHistoryclickM = deviceHistoryListClick.get(pointCount);	
							latitude = Double.parseDouble(deviceHistoryclickM.lat);
							longitude = Double.parseDouble(deviceHistoryclickM.lng);							
							geoPoint = new LatLng(latitude, longitude);
			 	            moveToPoint(geoPoint);
			 	     	    setPopView(pointCount);
							// A negative offset of the icon's height lifts the popup above the
							// marker it describes.
							showCarInfoView(mPopupW, geoPoint,-arrow.getIntrinsicHeight());
							geoPoint = null;							
						}
														
				}else{					
					// No point is left: the finish prompt appears once, the timer stops, and STOP
					// makes the next play press start a full replay from the original start.
					if(isshowpopupWindow){
						isshowpopupWindow = false;						
						//播放结束弹出请求框
						popoFilterMenu("历史轨迹播放结束!",100);
						
						try {
							timer.cancel();
							task.cancel();
							STOP = true;
							second = false;
						    isplay =  false;
							deviceHistoryRightBtn.setImageDrawable(getResources().getDrawable(
									R.drawable.playbtn_old));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}		
				
				//播放到一半时加载后续数据
				if((timeCount == (int)Math.ceil(n/2)) && n>0){
					
					second = false;
					// The next batch starts at this batch's last point time, and second is cleared
					// so getDataThread reads StartTimeStr.
					globalvariablesp.edit().putString("StartTimeStr",deviceHistoryListBackUp.get(n-1).date).commit();
					Log.v("Math重新加载", "------");
					executorService.submit(new getDataThread());
				}
				// Both counters advance on every tick, including the end branch, so a finished
				// batch reaches timeCount == size and triggers the refill check.
				timeCount++;
				pointCount++;
				
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Receives the DAL from getDataThread on the main thread and reads its state and list from it.
	 */
	class getDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			devicehistoryDal = (DeviceHistoryDAL) msg.obj;
			state = devicehistoryDal.returnState();
			// The dialog is dismissed whatever the outcome, including for halfway prefetches,
			// where it was not shown.
			mProgressDialogSend.dismiss();
			if (state == 0) { // --获取服务器数据成功
				deviceHistoryList = devicehistoryDal
						.returnDeviceHistoryList();
					
				// The timer is restarted only when playback is at a batch start (first load or
				// replay). A prefetch that lands mid-batch just replaces deviceHistoryList, and
				// that list is taken at the next refill.
				if (timeCount == 0) {
				timer.cancel();
				task.cancel();
					
			    timer= new Timer();
				task = new TimerTask() {
					@Override
					public void run() {
				    Message message = new Message();
					message.what = UpData_UI;
					handler.sendMessage(message);	
					}		
				};
				timer.schedule(task, 0, TimeGreed);
			
				}				
			} else if (state == 100) {
		
				try {
					deviceHistoryList.clear();
				} catch (Exception e) {
				}

				Toast.makeText(JiMiDevicesHistoryActivity.this, "网络连接超时...",
						Toast.LENGTH_SHORT).show();

			} else { // --获取服务器数据失败
				try {
					deviceHistoryList.clear();
				} catch (Exception e) {
				}
				Toast.makeText(JiMiDevicesHistoryActivity.this, "获取历史数据失败...",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the popup for the point at a given index of the click list; doInBackground only picks
	 * the point, and onPostExecute places the popup on the main thread.
	 */
	class AsyncGetHistoryAdress extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... id) {
			deviceHistoryclickM = deviceHistoryListClick.get(id[0]);
			return id[0];
		}

		@Override
		protected void onPostExecute(Integer id) {
			latitude = Double.parseDouble(deviceHistoryclickM.lat);
			longitude = Double.parseDouble(deviceHistoryclickM.lng);
			
			if (geoPoint == null) {
				geoPoint = new LatLng(latitude, longitude);
				// The popup is hidden before it is refilled and re-attached at the chosen point.
				if (mPopupW != null)
					mPopupW.setVisibility(View.GONE);			
				setPopView(id);
				showCarInfoView(mPopupW, geoPoint,-getResources().getDrawable(
						R.drawable.trackingonlinegree).getIntrinsicHeight());
				geoPoint = null;
			}
			super.onPostExecute(id);
		}
	}

	// Days since 1970 on the local calendar, so a range over New Year counts right.
	private static int dayNumber(Calendar cal) {
		return (int) ((cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 86400000L);
	}

	// 获取当前系统时间
	private String getDate() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	// 获取昨天系统时间
	private String getYesterday() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String yesterday = sDateFormat.format(cal.getTime());
		return yesterday;
	}
	@Override
	protected void onResume() {
		
		mapView.setVisibility(View.VISIBLE);
		mapView.onResume();
		// 监听手机屏幕锁屏
		screenListener.begin(new ScreenListener.ScreenStateListener() {
		    @Override
		    public void onScreenOn() {
		        Log.v("-----", "开屏");
		    }
		 
		    @Override
		    public void onScreenOff() {
		    	solution = false;
		        Log.v("-----", "锁屏");
		    }
		 
		    @Override
		    public void onUserPresent() {
		    	solution = false;
		        Log.v("-----", "解屏");
		    }
		
		});
		if(!isstope){
			if(!(deviceHistoryListBackUp.size() == 0)){
		    timer = new Timer();
		    task = new TimerTask() {
				@Override
				public void run() {
			    Message message = new Message();
				message.what = UpData_UI;
				handler.sendMessage(message);	
				}		
			};
			timer.schedule(task, 0, TimeGreed);
			}
		}	
			super.onResume();
	}
	@Override
	protected void onPause() {	
		timer.cancel();
		task.cancel();
		mapView.setVisibility(View.INVISIBLE);
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		
		timer.cancel();
		task.cancel();		
		screenListener.unregisterListener();
		mapView.onDestroy();
		super.onDestroy();

	}
}
