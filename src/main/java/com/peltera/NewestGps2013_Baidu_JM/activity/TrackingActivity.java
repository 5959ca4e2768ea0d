/*
 * Shows the selected tracker on a Baidu map and keeps it current. onCreate wires the views and
 * starts a background login with the credentials from the launching intent. After a good login the
 * device list is fetched, its first device is stored as the selection, and TrackingService is
 * started again. Updates arrive as broadcasts caught by TrackingReceiver, which replaces
 * trackingMod, starts an address lookup and posts to UIChangedHandler; that handler then redraws
 * the marker, status popup and accuracy circle. These steps share state through the private
 * preferences file "globalvariable", and onResume and onPause start and stop the service and the
 * receiver.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.DeviceDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetAddressDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.Login2DAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceStatusModel;
import com.peltera.NewestGps2013_Baidu_JM.model.TrackingModel;
import com.peltera.NewestGps2013_Baidu_JM.model.UserInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.service.TrackingService;
import com.peltera.NewestGps2013_Baidu_JM.util.CaseData;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.ToolClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class TrackingActivity extends Activity {
	/**
	 * Marker icon chosen by UIChangedHandler from status and data type; it keeps its previous
	 * value when the status matches none of the handled codes.
	 */
	private int IconId;
	private GetAddressDAL getAddress;
	/**
	 * Latest position and status of the selected device. Each successful broadcast replaces it
	 * whole, and a pick from the device list overwrites its latitude, longitude and status in
	 * place. Coordinates are strings and are parsed wherever they are drawn.
	 */
	private TrackingModel trackingMod;
	/**
	 * Flipped on each tap of the layer button; true means the satellite map is shown.
	 */
	private boolean setSatellite = false;
	private boolean changeMaptype = false;
	/**
	 * True while the map follows the phone's own location instead of the device. onResume uses it
	 * to start either the receiver or the location client, and the handler uses it to decide
	 * whether the camera jumps to the device.
	 */
	private boolean ismylocation = false;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared after the first tracking broadcast, so error toasts and the automatic locate prompt
	 * appear at most once per activity instance.
	 */
	private boolean isfirst = true;
	private boolean isShowPopView = true;
	private LocationClient mLocClient = null;
	
	/**
	 * Passed unchanged to the login call.
	 */
	private int loginType = 0;
	
	private String toastStr;

	private TextView Location_Type;
	private AsyncSendOrder asyncSendOrder;
	private ProgressDialog mProgressDialog2;

	private AsyncGetTrackingAdress asyncGetTrackingAdress;// 获取地址
	private AsyncGetDeviceList asyncGetDeviceList;// 获取设备列表
	private AsyncGetResponse asyncGetResponse;
	private Bundle bundle;
	private DeviceDAL deviceDAL;// 获取设备列表
	private SendDeviceCommandDAL sendDeviceCommandDAL;// 请求预约指令
	private GetResponseDAL getResponseDAL;
	private Login2DAL login2dal;
	private AsyncLogin asyncLogin;
	private UserInfoModel userInfo;
	private Context context;
	private CaseData caseData;// 用来处理返回状态值
	private CaseData caseState;
	/**
	 * Devices parsed from the cached list string; the adapter and the item click both index into
	 * it by position, so it must be the same list the rows were drawn from.
	 */
	private ArrayList<DeviceStatusModel> deviceStatusModelList;
	/**
	 * Each position drawn while state is 0 is appended here; the list is cleared when another
	 * device is picked.
	 */
	private List<LatLng> geoPointList;
	private ProgressDialog mProgressDialog;
	private ResolveData resolveData;
	private DeviceListMenuAdapter deviceListMenuAdapter;
	private String username = "";
	private Resources res;
	@SuppressWarnings("unused")
	private PopupWindow popupWindow, devicePopupWindow, myMap;
	private LinearLayout historyLinearLayout, geofecneLinearLayout,
			terminalLinearLayout, messageLinearLayout;
	private RelativeLayout titleRelativeLayout, maptypechangerelativeLayout;
	private View mPopupW, deviceListMenuView;
	private TextView popDeviceName, popLocationTime, popLocationType, popSpeed,
			popPower, popAcc, popStatus, poplastCommunicationTime;

	private int size;

	private ImageView CarlocationBtn, carDetailesBtn, MylocationBtn,
			titleLeftBtn, titleRightBtn, maptypechangeImageView;
	private TextView titleLeftText, trackingLocationAddressTxt,
			trackingTittleTxt;
	private ImageView fangda, suoxiao, Me_ImageView, Kids_ImageView,
			Battery_ImageView, Tool_Image, immediately_locateImageView;
	private TextView maptypeText, satellitemaptypeText, Tool_Tips;
	private BaiduMap mapController;
	private int deviceIdInt;
	private SharedPreferences globalvariablesp;
	private Intent timerService;// 时时更新服务
	private TrackingReceiver trackingRecever;
	private Handler UIChangedHandler;// 更新UI的Handler
	private MapView mapView;
	private Projection projection;
	private String DeviceType;
	private String timeZoneStr; // 时区
	private String LanguageStr;
	private String addressStr;
	private static Boolean isExit = false;
	private DeviceInfoModel deviceInfo;
	private ToolClass toolClass;

	/**
	 * Last state code from the tracking broadcast, 0 meaning success; the device-list click also
	 * sets it to 0 before posting a redraw.
	 */
	private int state;
	/**
	 * Phone position from the location listener, used as the start point of navigation; null until
	 * the first fix.
	 */
	private LatLng myLocationLatLng;
	private Double latitude;
	private Double longitude;
	private LatLng geoPoint;

	/**
	 * Current zoom, starting at 16; the zoom buttons keep it between 4 and 18.
	 */
	private int zoomlevel = 16;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jimi_tracking);
		this.context = this;
		resolveData = new ResolveData();
		globalvariablesp = this.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		toolClass = new ToolClass(globalvariablesp, context);
		// Maps the system language to the tag sent with the address lookup: zh becomes zh-CN, en
		// becomes en-US, and any other code, for example fr, is passed as it is.
		LanguageStr = Locale.getDefault().getLanguage();
		if (LanguageStr.equals("zh")) {
			LanguageStr = "zh-CN";
		} else if (LanguageStr.equals("en")) {
			LanguageStr = "en-US";
		}

		caseData = new CaseData();
		deviceStatusModelList = new ArrayList<DeviceStatusModel>();
		geoPointList = new ArrayList<LatLng>();
		trackingMod = new TrackingModel();
		getAddress = new GetAddressDAL();

		asyncGetTrackingAdress = new AsyncGetTrackingAdress();
		asyncGetDeviceList = new AsyncGetDeviceList();
		asyncSendOrder = new AsyncSendOrder();
		asyncGetResponse = new AsyncGetResponse();
		mPopupW = LayoutInflater.from(this).inflate(
				R.layout.popwindowlayout_tracking, null);
		// Defaults apply before any device is stored; a missing DeviceID reads as -1.
		DeviceType = globalvariablesp.getString("DeviceType", "devicetype");
		deviceIdInt = globalvariablesp.getInt("DeviceID", -1);

		timeZoneStr = globalvariablesp.getString("TimeZone", "时区获取失败");

		res = getResources();


		// 加载首页控件
		getView();

		// 给定位进度条赋值
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage((String) res
				.getText(R.string.app_dialog_getdata));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		// The show call is guarded so that a failure to display the dialog does not stop the login
		// that follows.
		try {
			mProgressDialog.show();
		} catch (Exception e) {

		}

		login();

	}

	/**
	 * Does nothing when the intent carries no extras, so no login or device fetch runs and the
	 * loading dialog stays up until the first tracking broadcast closes it.
	 */
	private void login() {
		Bundle extrasB = getIntent().getExtras();
		if (extrasB != null) {
			try {
				username = extrasB.getString("userName");
				String password = extrasB.getString("password");
				// Credentials come from the userName and password extras; an exception while
				// reading them or starting the task is swallowed and the screen stays open.
				asyncLogin = new AsyncLogin();
				asyncLogin.execute(username, password);
			} catch (Exception e) {
				
			}
		} 
	}

	/**
	 * 异步登录网络请求
	 * 
	 */
	class AsyncLogin extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// Runs the login off the main thread and returns the DAL's state code; onPostExecute
			// reads it together with the models held by the same DAL instance.
			login2dal = new Login2DAL();
			login2dal.getLoginData(TrackingActivity.this, params[0], params[1], loginType);
			return login2dal.returnState();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// State 0 is success and 100 a network timeout; any other code is turned into text by
			// CaseData. Both failure branches close the activity after the toast.
			if (result == 0) {
				int LoginType = login2dal.returnLoginType();
				// Login type 0 is an account login and stores the user id; type 1 is a login as a
				// single device and stores that device's id and name. Either way the time zone
				// from the returned model replaces the stored one.
				if (LoginType == 0) {
					userInfo = login2dal.returnUserModel();
					globalvariablesp.edit()
							.putInt("UserID", userInfo.userID)
							.putInt("LoginType", LoginType)
							.putString("TimeZone", userInfo.timeZone).commit();// 保存UserID
				} else if (LoginType == 1) {
					deviceInfo = new DeviceInfoModel();
					deviceInfo = login2dal.returnDeviceModel();
					globalvariablesp.edit()
							.putInt("DeviceID", deviceInfo.deviceID)
							.putInt("LoginType", LoginType)
							.putString("TimeZone", deviceInfo.timeZone)
							.putString("DeviceName", deviceInfo.deviceName)
							.commit();// 保存DeviceID
				}
				
				// The device fetch runs on a new cached thread pool, so it does not wait behind
				// other AsyncTasks in the default serial queue.
				AsyncGetDeviceListLogin asyncGetDeviceListLogin = new AsyncGetDeviceListLogin();
				asyncGetDeviceListLogin.executeOnExecutor(Executors.newCachedThreadPool(), 0);
				
			} else if (result == 100) {
				Toast.makeText(TrackingActivity.this, "网络连接超时",
						Toast.LENGTH_SHORT).show();// 提示：网络连接超时
				finish();
			} else {
				caseState = new CaseData();
				toastStr = caseState.returnStr(TrackingActivity.this, "state",
						result);
				Toast.makeText(TrackingActivity.this, toastStr,
						Toast.LENGTH_SHORT).show();// 提示：登录失败原因
				finish();
			}
		}

	}
	
	/**
	 * Fetches the device list right after login, then makes the first device current and restarts
	 * the tracking service.
	 */
	class AsyncGetDeviceListLogin extends AsyncTask<Integer, Integer, Integer>{

		@Override
		protected Integer doInBackground(Integer... params) {
			deviceDAL = new DeviceDAL();
			// The id sent depends on the stored login type: the user id for an account login, the
			// device id for a device login, with 0 when the key is missing.
			if(globalvariablesp.getInt("LoginType", 0)==0){
				deviceDAL.getDeviceData(context,
						globalvariablesp.getInt("UserID", 0), globalvariablesp.getInt("LoginType", 0), true);
			}else{
				deviceDAL.getDeviceData(context,
						globalvariablesp.getInt("DeviceID", 0), globalvariablesp.getInt("LoginType", 0), true);
			}
			
			return deviceDAL.returnState();
		}
		
		@Override
		protected void onPostExecute(Integer state) {
			if (state == 0) {
				// This local list shadows the field, so the device popup still parses its own copy
				// of the cached string when it opens.
				ArrayList<DeviceStatusModel> deviceStatusModelList = new ArrayList<DeviceStatusModel>();
				deviceStatusModelList = resolveData.returnDeviceList(globalvariablesp.getString("DeviceListString", ""));
						
				// The first device in the cached list becomes the current selection; an empty
				// list leaves the stored device as it is.
				if (!deviceStatusModelList.isEmpty())
				globalvariablesp.edit()
						.putInt("DeviceID", deviceStatusModelList.get(0).id)
						.putString("DeviceName",
								deviceStatusModelList.get(0).name)
						.putString("DeviceType",
								deviceStatusModelList.get(0).type)
						.putInt("DeviceStatus",
								deviceStatusModelList.get(0).status)
						.putInt("IsShowAcc",
								deviceStatusModelList.get(0).isShowAcc)
						.putInt("IsCarDevice",
								deviceStatusModelList.get(0).isCarDevice)
						.commit();

				// Any running service is stopped and then started again after the new DeviceID has
				// been written. Each call has its own guard, so a failure in the stop does not
				// skip the start.
				try {
					stopService(timerService);
				} catch (Exception e) {
					
				}

				try {
					startTimeService();
				} catch (Exception e) {
					
				}

			}
			
		}
		
	}

	// 添加重叠物
	private void addCircle(BaiduMap baiduMapController, LatLng center, int radius) {
		// The radius is in metres; the fill colour comes from the tracking_circle resource.
		OverlayOptions ooCircle = new CircleOptions()
				.center(center).fillColor(res.getColor(R.color.tracking_circle))
				.radius(radius);
		baiduMapController.addOverlay(ooCircle);
	}

	// 设置缩放级别
	private void setZoom(int size) {
		// Animates to the given level; the callers keep it within 4 to 18.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(size);
		mapController.animateMapStatus(u);
	}

	// 移动到指定位置
	private void moveToPoint(LatLng center) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
		mapController.animateMapStatus(u);
	}

	// 在地图上显示提示view
	private void showCarInfoView(View view, LatLng point, int yOffset) {
		// Removing first lets the same popup view be anchored again on every redraw, since adding
		// a view that already has a parent throws.
		mapView.removeView(view);

		MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
		// mapMode ties the view to a geographic point so it moves with the map; yOffset then
		// shifts it vertically from that point.
		MapViewLayoutParams mvLayoutParams = builder
				.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)//
				.position(point).width(LayoutParams.WRAP_CONTENT)//
				.height(LayoutParams.WRAP_CONTENT)//
				.yOffset(yOffset).build();
		mapView.addView(view, mvLayoutParams);

	}

	/**
	 * 地图更改界面
	 * 
	 */
	private void MappopoFilterMenu() {

		// Builds a chooser with two images that set the normal or satellite map type directly. It
		// is shown as a focusable popup centred over the map layout.
		LayoutInflater mLayoutInflater = (LayoutInflater) TrackingActivity.this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.changemaplayout, null,
				true);

		ImageView map = (ImageView) menuView.findViewById(R.id.map);
		ImageView satelliteimages = (ImageView) menuView
				.findViewById(R.id.Satelliteimages);

		map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mapController.setMapType(BaiduMap.MAP_TYPE_NORMAL);

			}
		});
		satelliteimages.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mapController.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

			}
		});
		myMap = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		myMap.showAtLocation((View) this.findViewById(R.id.maplayout), Gravity.CENTER,
				0, 0); // 设置layout在PopupWindow中显示的位置
		myMap.update();

	}

	// 获取指定的控件
	private void getView() {
		// 历史轨迹
		historyLinearLayout = (LinearLayout) findViewById(R.id.historyLinearLayout);
		// The four bottom entries each open another screen with a plain explicit intent that
		// carries no extras.
		historyLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, JiMiDevicesHistoryActivity.class);
				context.startActivity(intent);
			}
		});
		// 电子围栏
		geofecneLinearLayout = (LinearLayout) findViewById(R.id.geofecneLinearLayout);
		geofecneLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, NewGeofenceListActivity.class);
				context.startActivity(intent);
			}
		});
		// 指令设置
		terminalLinearLayout = (LinearLayout) findViewById(R.id.terminalLinearLayout);
		terminalLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, JiMiOrderSetActivity.class);
				context.startActivity(intent);
			}
		});
		// 消息
		messageLinearLayout = (LinearLayout) findViewById(R.id.messageLinearLayout);
		messageLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, JiMiWarmTabhostActivity.class);
				context.startActivity(intent);
			}
		});

		titleRelativeLayout = (RelativeLayout) findViewById(R.id.titleRelativeLayout);

		trackingLocationAddressTxt = (TextView) findViewById(R.id.trackingLocationAddress);
		trackingTittleTxt = (TextView) findViewById(R.id.main_title_textview_center);
		trackingTittleTxt.setText(R.string.app_tracking);
		trackingTittleTxt.setVisibility(View.VISIBLE);

		Location_Type = (TextView) findViewById(R.id.Location_Type);

		// These fields come from mPopupW, inflated in onCreate, and not from the activity layout.
		// Time, last communication, speed and location type start hidden, yet setView still fills
		// them.
		popDeviceName = (TextView) mPopupW
				.findViewById(R.id.popcarstatus_name);
		popLocationTime = (TextView) mPopupW
				.findViewById(R.id.popcarstatus_time);
		popLocationTime.setVisibility(View.GONE);
		poplastCommunicationTime = (TextView) mPopupW
				.findViewById(R.id.popcarstatus_lastCommunicationtime);
		poplastCommunicationTime.setVisibility(View.GONE);

		maptypeText = (TextView) findViewById(R.id.maptype);
		satellitemaptypeText = (TextView) findViewById(R.id.satellitemaptype);

		popSpeed = (TextView) mPopupW.findViewById(R.id.popcarstatus_speed);
		popSpeed.setVisibility(View.GONE);
		popPower = (TextView) mPopupW
				.findViewById(R.id.maploc_popcarstatus_power);
		popAcc = (TextView) mPopupW.findViewById(R.id.maploc_popcarstatus_acc);
		// 判断是否显示ACC开关状态
		if (globalvariablesp.getInt("IsShowAcc", 0) == 1) {
			popAcc.setVisibility(View.VISIBLE);
		} else if (globalvariablesp.getInt("IsShowAcc", 0) == 0) {
			popAcc.setVisibility(View.GONE);
		}

		popStatus = (TextView) mPopupW
				.findViewById(R.id.maploc_popcarstatus_status);

		popLocationType = (TextView) mPopupW
				.findViewById(R.id.maploc_popcarstatus_locationtype);
		popLocationType.setVisibility(View.GONE);

		titleLeftBtn = (ImageView) findViewById(R.id.main_title_button_left);
		titleLeftBtn.setImageResource(R.drawable.backbaijiantou);
		titleLeftBtn.setVisibility(View.VISIBLE);
		titleRightBtn = (ImageView) findViewById(R.id.main_title_button_right);
		titleRightBtn.setVisibility(View.VISIBLE);

		carDetailesBtn = (ImageView) mPopupW
				.findViewById(R.id.maploc_popcarstatus_btn);

		MylocationBtn = (ImageView) findViewById(R.id.tracking_getMyLocation);
		CarlocationBtn = (ImageView) findViewById(R.id.tracking_getCarLocation);

		// 更新界面用的handler
		UIChangedHandler = new UIChangedHandler();

		mapView = (MapView) findViewById(R.id.trackingMapview_baidu);
		mapController = mapView.getMap();

		mapView.showZoomControls(false);
		// The map starts at the initial zoomlevel of 16.
		setZoom(zoomlevel);

		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		// The listener is registered here, but the client only starts in onResume or from the
		// location buttons. With a scan span of 1000 ms it then reports about once a second, in
		// the SDK's bd09ll coordinates.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2);
		option.setScanSpan(1000);

		mLocClient.setLocOption(option);

		mProgressDialog2 = new ProgressDialog(this);
		mProgressDialog2.setMessage((String) res
				.getText(R.string.app_dialog_getdata2));
		mProgressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog2.setCancelable(true);

		fangda = (ImageView) findViewById(R.id.fangda);
		// Zoom in: from 18 a tap would reach 19, which is reset to 18 with a toast, so the level
		// never goes past 18.
		fangda.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				zoomlevel = zoomlevel + 1;
				if (zoomlevel == 19) {
					zoomlevel = 18;
					Toast.makeText(context, "已放大到最大级别", Toast.LENGTH_SHORT)
							.show();
				}
				setZoom(zoomlevel);
			}
		});

		suoxiao = (ImageView) findViewById(R.id.suoxiao);
		// Zoom out is the mirror case: from 4 a tap reaches 3, which is reset to 4 with a toast.
		suoxiao.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				zoomlevel = zoomlevel - 1;
				if (zoomlevel == 3) {
					zoomlevel = 4;

					Toast.makeText(context, "已缩小到最小级别", Toast.LENGTH_SHORT)
							.show();
				}
				setZoom(zoomlevel);
			}
		});

		// The detail button in the popup starts hidden; when shown, it opens DeviceDetailActivity.
		carDetailesBtn.setVisibility(View.GONE);
		carDetailesBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TrackingActivity.this,
						DeviceDetailActivity.class);
				TrackingActivity.this.startActivity(intent);
			}
		});

		titleLeftBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		titleRightBtn.setBackgroundResource(R.drawable.set_btn);
		titleRightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TrackingActivity.this,
						MoreActivity.class);
				TrackingActivity.this.startActivity(intent);
			}
		});

		maptypechangeImageView = (ImageView) findViewById(R.id.maptypechangeImageView);
		// changeMaptype only picks the icon and is read before it flips; for example, on the first
		// tap false selects the normal icon and then becomes true. setSatellite also flips on
		// every tap and alone decides the map type, so the first tap switches to satellite.
		maptypechangeImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changeMaptype) {
					maptypechangeImageView
							.setImageResource(R.drawable.map_icon_layer_pressed2);
				} else {
					maptypechangeImageView
							.setImageResource(R.drawable.map_icon_layer_normal2);
				}
				changeMaptype = !changeMaptype;

				if (setSatellite) {
					setSatellite = false;
				} else {
					setSatellite = true;
				}
				if (setSatellite) {
					mapController.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				} else {
					mapController.setMapType(BaiduMap.MAP_TYPE_NORMAL);

				}
			}
		});

		// 网络定位
		immediately_locateImageView = (ImageView) findViewById(R.id.immediately_locateImageView);
		try {
			Log.i("GT400",
					"" + globalvariablesp.getString("DeviceType", "DeviceType"));
			// The immediate-locate button is hidden only for the GT400 type. The same check runs
			// again on device selection and on each broadcast, because the stored type can change.
			if ("GT400".equals(globalvariablesp.getString("DeviceType",
					"DeviceType"))) {
				immediately_locateImageView.setVisibility(View.GONE);
			} else {
				immediately_locateImageView.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		immediately_locateImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LiJiDingWeiMenu("立即定位");

			}
		});

		MylocationBtn = (ImageView) findViewById(R.id.tracking_getMyLocation);

		MylocationBtn.setVisibility(View.GONE);

		MylocationBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(TrackingActivity.this,
						JiMiUntreatedWarmActivity.class);
				TrackingActivity.this.startActivity(intent);

			}
		});

		Kids_ImageView = (ImageView) findViewById(R.id.Kids_ImageView);

		// 显示小孩
		Kids_ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shows the device: stops following the phone, stops the location client and turns
				// off the my-location layer, then centres on the last device coordinates. Missing
				// or unparsable coordinates end in the empty catch and the camera does not move.
				ismylocation = false;
				if (mLocClient != null) {
					mLocClient.unRegisterLocationListener(myListener);
					mLocClient.stop();
				}
				mapController.setMyLocationEnabled(false);
				try {
					moveToPoint(new LatLng(Double
							.parseDouble(trackingMod.latitude), Double
							.parseDouble(trackingMod.longitude)));
				} catch (Exception e) {
					
				}

			}
		});

		Me_ImageView = (ImageView) findViewById(R.id.Me_ImageView);

		// 显示我
		Me_ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unregistering before registering again keeps only one listener on the client
				// after repeated taps. Setting ismylocation makes each fix move the camera.
				if (mLocClient != null) {
					mLocClient.unRegisterLocationListener(myListener);
					mLocClient.stop();
				}
				// 显示我
				ismylocation = true;
				mapController.setMyLocationEnabled(true);
				mLocClient.registerLocationListener(myListener);
				mLocClient.start();

			}
		});

		Battery_ImageView = (ImageView) findViewById(R.id.Battery_ImageView);
		Battery_ImageView.setVisibility(View.GONE);
		Tool_Tips = (TextView) findViewById(R.id.Tool_Tips);
		Tool_Tips.setVisibility(View.GONE);
		Tool_Image = (ImageView) findViewById(R.id.Tool_Image);
		Tool_Image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设备不在线和休眠时的回应情况
				if (trackingMod.status == 0 || trackingMod.status == 3
						|| trackingMod.status == 4) {
					Toast.makeText(context, "请检查设备!", Toast.LENGTH_SHORT).show();

				} else if (trackingMod.status == 1 || trackingMod.status == 2) {
					// 判断不不同定位方式对于的图片按钮的回应
					if (trackingMod.dataType == 2
							|| trackingMod.dataType == 3
							|| trackingMod.dataType == -1) {

						LiJiDingWeiMenu("立即定位");

					} else {
						try {
							// 導航
							NaviParaOption para = new NaviParaOption();
							// myLocationLatLng stays null until the location listener delivers a
							// fix. Until then the navigation setup throws and the catch below shows
							// a message.
							para.startPoint(myLocationLatLng);
							para.startName(context
									.getString(R.string.Navigation_Start));
							para.endPoint(new LatLng(Double
									.parseDouble(trackingMod.latitude), Double
									.parseDouble(trackingMod.longitude)));
							para.endName(context
									.getString(R.string.Navigation_End));
							// Whether the Baidu map app is installed is judged by its data
							// directory existing. If it exists, an intent URI opens its driving
							// directions between both points; otherwise the SDK's web navigation
							// opens with the same NaviParaOption.
							if (new File("/data/data/com.baidu.BaiduMap")
									.exists()) {
								Toast.makeText(context, "正在打开百度导航...",
										Toast.LENGTH_SHORT).show();
								// Intent.getIntent parses the intent: URI, and the scheme and
								// package after #Intent name the target app.
								Intent intent = Intent
										.getIntent(
												"intent://map/direction?"
														// 提供发车点，不传默认为我的位置
														+ "origin=latlng:"
														+ myLocationLatLng.latitude
														+ ","
														+ myLocationLatLng.longitude
														+ "|name:开始位置"
														// 提供终点
														+ "&destination=latlng:"
														+ Double.parseDouble(trackingMod.latitude)
														+ ","
														+ Double.parseDouble(trackingMod.longitude)
														+ "|name:结束位置"
														// 驾驶导航
														+ "&mode=driving"
														// 告诉开发者你的应用信息
														+ "&region=&referer=Autohome|GasStation"
														+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
								startActivity(intent); // 启动调用

							} else {
								Toast.makeText(context,
										"未安装百度地图,正在为您跳转至网页导航...",
										Toast.LENGTH_SHORT).show();
								BaiduMapNavigation
										.openWebBaiduMapNavi(para, context);
							}

						} catch (Exception e) {
							Toast.makeText(context, "无法开始导航，请稍后再试...",
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		});

		CarlocationBtn = (ImageView) findViewById(R.id.tracking_getCarLocation);
		CarlocationBtn.setVisibility(View.GONE);
		// 获取设备位置
		CarlocationBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The car button is a toggle. In phone-follow mode it switches back to the device
				// and shows the address line; otherwise it starts following the phone, hides the
				// address line, and swaps its own background to show the new mode.
				if (ismylocation) {
					CarlocationBtn
							.setBackgroundResource(R.drawable.mylocation_btn2);
					trackingLocationAddressTxt.setVisibility(View.VISIBLE);

					ismylocation = false;
					if (mLocClient != null) {
						mLocClient.unRegisterLocationListener(myListener);
						mLocClient.stop();
					}
					mapController.setMyLocationEnabled(false);
					try {
						moveToPoint(new LatLng(Double
								.parseDouble(trackingMod.latitude), Double
								.parseDouble(trackingMod.longitude)));
					} catch (Exception e) {
						
					}

				} else {

					if (mLocClient != null) {
						mLocClient.unRegisterLocationListener(myListener);
						mLocClient.stop();
					}
					CarlocationBtn
							.setBackgroundResource(R.drawable.carlocation3);
					trackingLocationAddressTxt.setVisibility(View.GONE);
					// 显示我
					ismylocation = true;
					mapController.setMyLocationEnabled(true);
					mLocClient.registerLocationListener(myListener);
					mLocClient.start();

				}
			}

		});

		// Tapping any marker shows or hides the status popup; returning false leaves the event
		// unconsumed for the map.
		mapController
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						if (!mPopupW.isShown()) {
							mPopupW.setVisibility(View.VISIBLE);
							isShowPopView = true;
						} else {
							mPopupW.setVisibility(View.GONE);
							isShowPopView = false;
						}
						return false;
					}
				});

	}

	// 定义设备选择列表 actionbar.
	private void DeviceListMenupopupWindow() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		View view = getWindow().findViewById(
				Window.ID_ANDROID_CONTENT);
		int statusBarHeight = frame.top;

		LayoutInflater mLayoutInflater = (LayoutInflater) TrackingActivity.this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		deviceListMenuView = mLayoutInflater.inflate(R.layout.devicelist_menu,
				null, true);

		// The list popup is two fifths of the screen wide and drops below the title bar, shifted
		// right by three fifths, so its right edge meets the screen edge. On a 1080 px screen it
		// is 432 px wide at an x offset of 648.
		devicePopupWindow = new PopupWindow(
				deviceListMenuView,
				getResources().getDisplayMetrics().widthPixels * 2 / 5,
				LayoutParams.WRAP_CONTENT, true);
		devicePopupWindow.setBackgroundDrawable(new BitmapDrawable()); // 点击别的地方可以消失
		devicePopupWindow.setFocusable(true);
		devicePopupWindow.setTouchable(true);
		devicePopupWindow.setOutsideTouchable(true);
		devicePopupWindow.showAsDropDown(titleRelativeLayout, getResources()
				.getDisplayMetrics().widthPixels * 3 / 5, 0); // 设置layout在PopupWindow中显示的位置
		devicePopupWindow.update();

		// The list is parsed again only when the cached string is non-empty; otherwise the field
		// keeps its current list, and getCount turns a null list into zero rows.
		if (!globalvariablesp.getString("DeviceListString", "").equals("")) {
			deviceStatusModelList = resolveData.returnDeviceList(globalvariablesp
					.getString("DeviceListString", ""));
		}

		ListView devicelistView = (ListView) deviceListMenuView
				.findViewById(R.id.menudevice_ListView);
		deviceListMenuAdapter = new DeviceListMenuAdapter(context);
		devicelistView.setAdapter(deviceListMenuAdapter);

		devicelistView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen device becomes current under the same preference keys that the
				// post-login step writes for the first device.
				globalvariablesp
						.edit()
						.putInt("DeviceID", deviceStatusModelList.get(position).id)
						.putString("DeviceName", deviceStatusModelList.get(position).name)
						.putString("DeviceType",deviceStatusModelList.get(position).type)
						.putInt("DeviceStatus", deviceStatusModelList.get(position).status)
						.putInt("IsShowAcc", deviceStatusModelList.get(position).isShowAcc)
						.putInt("IsCarDevice", deviceStatusModelList.get(position).isCarDevice)
						.commit();

				if ("GT400".equals(globalvariablesp.getString("DeviceType","DeviceType"))) {
					immediately_locateImageView.setVisibility(View.GONE);
				} else {
					immediately_locateImageView.setVisibility(View.VISIBLE);
				}
				
				 // The list entry's last position and status seed trackingMod, so the marker can
				 // be drawn at once, before the restarted service sends a fresh broadcast.
				 trackingMod.latitude = deviceStatusModelList.get(position).lat;
				 trackingMod.longitude = deviceStatusModelList.get(position).lng;
				 trackingMod.status = deviceStatusModelList.get(position).status;
				 
				// 停止时时更新线程
				if (timerService != null) {
					stopService(timerService);
				}
				// 启动时时更新线程
				startTimeService();
				// The previous device's address, overlays and drawn positions are dropped before
				// the new address lookup starts from the seeded coordinates.
				addressStr = "";
				// 去除轨迹
				mapController.clear();
				try {
					geoPointList.clear();
				} catch (Exception e) {
					
				}
				asyncGetTrackingAdress = new AsyncGetTrackingAdress();
				asyncGetTrackingAdress.execute(0);

				// The redraw runs with a success state so the seeded position of the new device is drawn.
				state = 0;
				Message msg = UIChangedHandler.obtainMessage();
				UIChangedHandler.sendMessage(msg);
				// 将popupwindow隐藏
				devicePopupWindow.dismiss();

			}
		});
	}

	/**
	 * Redraws on the main thread from trackingMod and state. TrackingReceiver posts to it after
	 * each good broadcast, and the device list posts to it after a selection.
	 */
	class UIChangedHandler extends Handler {
		@SuppressLint({ "ResourceAsColor","DefaultLocale" })
		@Override
		public void handleMessage(Message msg) {
			try {
				Log.i("TrackingModeParams", "Status="+trackingMod.status+",datatype="+trackingMod.dataType);
				// Offline statuses 0, 3 and 4 use the offline icon and hide the tool button and
				// tips. Online statuses 1 and 2 take icon, tool image and location-type text from
				// dataType. Only type 1 counts as precise; every other type gets the
				// coarse-location text in red.
				if (trackingMod.status == 0||trackingMod.status == 3||trackingMod.status == 4) {		// 设备不在线 
                    IconId = R.drawable.trackingoffline;
                    Tool_Image.setVisibility(View.GONE);
                    Tool_Tips.setVisibility(View.GONE);
                    Location_Type.setText("");
				} else if (trackingMod.status == 1||trackingMod.status == 2) {
					Tool_Image.setVisibility(View.VISIBLE);
                    if (trackingMod.dataType == 1) {// 卫星
                        Tool_Tips.setVisibility(View.GONE);
                        Location_Type.setTextColor(res
                                .getColor(R.color.black));
                        Location_Type.setText("精确定位");
                        IconId = R.drawable.trackingonline;
                        Tool_Image.setImageResource(R.drawable.goto_image);
                    } else if (trackingMod.dataType == 2) {// LBS
						IconId = R.drawable.trackingonlinegree;
                        Tool_Image.setImageResource(R.drawable.location_image);
                        Location_Type.setTextColor(res
                                .getColor(R.color.red));
                        Location_Type.setText("刚采用的是网络粗略定位，孩子目前处于地图中灰色圆圈范围内");
                    } else if (trackingMod.dataType == 3) {// WiFi
						IconId = R.drawable.trackingonlinegree;
                        Tool_Image.setImageResource(R.drawable.location_image);
                        Location_Type.setTextColor(res
                                .getColor(R.color.red));
                        Location_Type.setText("刚采用的是网络粗略定位，孩子目前处于地图中灰色圆圈范围内");
                        
                    } else if (trackingMod.dataType == 4) {// 网络
						IconId = R.drawable.trackingonlinegree;
                        Tool_Image.setImageResource(R.drawable.location_image);
                        Location_Type.setTextColor(res
                                .getColor(R.color.red));
                        Location_Type.setText("刚采用的是网络粗略定位，孩子目前处于地图中灰色圆圈范围内");
                        
                    } else {
						IconId = R.drawable.trackingonlinegree;
                        Tool_Image.setImageResource(R.drawable.location_image);
                        Location_Type.setTextColor(res
                                .getColor(R.color.red));
                        Location_Type.setText("刚采用的是网络粗略定位，孩子目前处于地图中灰色圆圈范围内");
						
                    }
				}
				
				// The drawable is used only for its intrinsic height, which offsets the popup
				// below.
				Drawable drawable1 = getResources().getDrawable(IconId);
				drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(),
						drawable1.getIntrinsicHeight());
				BitmapFactory.decodeResource(getResources(),
						IconId);

				// state comes from the last broadcast, or is 0 for a redraw triggered from the
				// device list.
				if (state == 0) {
					// Clearing removes the previous marker and circle so only the latest position
					// is drawn; the camera moves only while the phone is not being followed.
					mapController.clear();
					latitude = Double.parseDouble(trackingMod.latitude);
				     longitude = Double.parseDouble(trackingMod.longitude);
				     geoPoint = new LatLng(latitude, longitude);
				    if(!ismylocation){
						moveToPoint(geoPoint);	
						}

					BitmapDescriptor desc = BitmapDescriptorFactory.fromResource(IconId);
					OverlayOptions overlay = new MarkerOptions().position(geoPoint) // 定位点
							.icon(desc);	//DESC为覆盖物样式	
					mapController.addOverlay(overlay);	//地图添加覆盖物
					
					// 显示小车状态窗口
					setView();
					// The popup is anchored at the device point with a vertical offset equal to
					// the negative icon height.
					showCarInfoView(mPopupW, geoPoint,
							-drawable1.getIntrinsicHeight());
					
					// The circle marks the fix's spread: 500 m around an LBS fix, 80 m around a
					// WiFi fix, and none for satellite or other types.
					if (trackingMod.dataType == 2) { // lbs
										addCircle(mapController, geoPoint, 500);
						}else if(trackingMod.dataType == 3) { //wifi
											addCircle(mapController, geoPoint, 80);
					}
					
					// geoPoint is set to null once stored, so it lives only for one redraw.
					geoPointList.add(geoPoint);					
					geoPoint = null;
				} else {
					// A non-zero state shows its CaseData text as a long toast and stops the
					// tracking service.
					toastStr = caseData.returnStr(TrackingActivity.this,
							"state", state);
					Toast.makeText(TrackingActivity.this, toastStr,
							Toast.LENGTH_LONG).show();
					stopService(timerService);
				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}

		}

	}

	// 设置信息浮窗显示
	private void setView() {
		// 判断是LBS以及显示文字
		if (trackingMod.dataType == 1||trackingMod.status==3) {
			trackingLocationAddressTxt.setVisibility(View.VISIBLE);
			trackingLocationAddressTxt.setText(addressStr);
		} else {
			trackingLocationAddressTxt.setVisibility(View.GONE);
		} 
		// 显示状态浮窗
		popDeviceName.setText(globalvariablesp.getString("DeviceName", "设备名称"));
		popLocationTime.setText("定位时间:"+trackingMod.deviceUtcDate);
		popSpeed.setText(res.getString(R.string.popcarstatus_speed)
				+ trackingMod.speed + res.getString(R.string.app_unit));
		// Any other data type leaves the previous location-type text in place.
		if (trackingMod.dataType == 1) {
			popLocationType.setText("定位方式:卫星");
		}else if (trackingMod.dataType == 2) {
			popLocationType.setText("定位方式:LBS");
		}else if (trackingMod.dataType == 3) {
			popLocationType.setText("定位方式:WIFI");
		}else if (trackingMod.dataType == 4) {
			popLocationType.setText("定位方式:网络");
		}
		popPower.setText("电量:"+trackingMod.battery);
		poplastCommunicationTime.setText("通讯时间:"+trackingMod.lastCommunication);
		popAcc.setText("ACC状态: " + caseData.returnStr(this, "acc", trackingMod.acc));
		String statusStr = caseData.returnStr(context, "status",
				trackingMod.status);
		popStatus.setText("状态:"+statusStr);
		// The percent sign is removed before parsing, so "85%" gives 85 for the icon lookup. A
		// non-numeric value throws here; because the handler's catch wraps this call, the popup
		// placement and circle after it are skipped.
		Battery_ImageView.setImageResource(caseData.returnBatteryIcon(Integer
				.valueOf(trackingMod.battery.replace("%", ""))));

	}

	/**
	 * Shows a dialog with one message; mark 100 hides the cancel button. Confirm dismisses
	 * whatever popup popupWindow holds at click time, which this method has just replaced.
	 */
	private void NormalpopoFilterMenu(String fanhuiyuanyin,int mark) {

		LayoutInflater mLayoutInflater = (LayoutInflater) TrackingActivity.this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null,
				true);
		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		if (mark == 100) { 
			cancle.setVisibility(View.GONE);
		}
		
		titleTxt.setText(fanhuiyuanyin);

		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(trackingTittleTxt,
				Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
		popupWindow.update();

	}
	

	/**
	 * Asks before sending the immediate-locate command. Tapping the dialog background hides the
	 * soft keyboard. Confirm starts AsyncSendOrder, shows the waiting dialog and closes this
	 * popup, which is kept in the shared popupWindow field.
	 */
	private void LiJiDingWeiMenu(String fanhuiyuanyin) {

		LayoutInflater mLayoutInflater = (LayoutInflater) TrackingActivity.this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.dialog_lijidingwei, null,
				true);
		RelativeLayout Lijidingei_Rela = (RelativeLayout) menuView.findViewById(R.id.Lijidingei_Rela);
		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
		EditText text=(EditText) menuView.findViewById(R.id.Lijidingwei_EditText);
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		titleTxt.setText(fanhuiyuanyin);
		
		
		Lijidingei_Rela.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				if(v.getId()==R.id.Lijidingei_Rela){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				asyncSendOrder = new AsyncSendOrder();
				asyncSendOrder.execute(0); // 传值：当前所要请求的指令
				mProgressDialog2.show();
				popupWindow.dismiss();				
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});

		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(trackingTittleTxt,
				Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
		popupWindow.update();

	}

	/**
	 * 
	 * 通过异步任务处理,发送预约指令
	 */

	class AsyncSendOrder extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// BD309 and BD309W, compared without case, get command 199 and every other type gets
			// 27. Both send parameter "5" for the stored DeviceID, or -1 if none is stored, and
			// return the DAL's state text.
			String stateStr;
			if ("BD309W".equalsIgnoreCase(globalvariablesp.getString("DeviceType","DeviceType"))
					|| "BD309".equalsIgnoreCase(globalvariablesp.getString("DeviceType","DeviceType"))) {
				sendDeviceCommandDAL = new SendDeviceCommandDAL();
				sendDeviceCommandDAL.sendDeviceCommand(context,
						globalvariablesp.getInt("DeviceID", -1), 199, "5", "","");
				stateStr = sendDeviceCommandDAL.returnStateStr(context);
			} else {
				sendDeviceCommandDAL = new SendDeviceCommandDAL();
				sendDeviceCommandDAL.sendDeviceCommand(context,
						globalvariablesp.getInt("DeviceID", -1), 27, "5", "","");
				stateStr = sendDeviceCommandDAL.returnStateStr(context);
			}

			return stateStr;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			try {
				// Four fixed texts mean the command did not go through: Error is shown as a
				// network timeout, and the other three are shown as they are. Any other text is
				// passed to AsyncGetResponse as the argument it polls with.
				if (resultStr.trim().equals("设备不在线!")
						|| resultStr.trim().equals("DeviceID无效")
						|| resultStr.trim().equals("设备无返回")
						|| resultStr.trim().equals("Error")) {		
					if(resultStr.trim().equals("Error")){
						NormalpopoFilterMenu("网络连接超时...",100);
						mProgressDialog2.dismiss();
					}else{
						NormalpopoFilterMenu(resultStr,100);
						mProgressDialog2.dismiss();
					}
				} else {
					asyncGetResponse = new AsyncGetResponse();
					// The thread pool executor keeps this polling, which can sleep up to a minute,
					// from blocking the default serial queue used by the other tasks here.
					asyncGetResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resultStr);	//等待执行
				  }
			} catch (Exception e) {
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialog2.dismiss();
			}
		}

	}

	class AsyncGetResponse extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String resultStr = "";
			// Polls up to 12 times and sleeps 5 s after each empty reply, so it waits at most 60
			// s. Error ends the loop at once with a timeout text, and any non-empty reply ends it
			// early.
			for (int i = 1; i <= 12; i++) {
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context, params[0]);
				resultStr = getResponseDAL.returnStateStr(context);

				if (resultStr.trim().equals("Error")) {
					resultStr = "网络连接超时....";
					break;
				}
				if (resultStr.trim().length()>0) {
				 	break;
				}else{				
					try {
						Thread.sleep(5000);// 线程暂停5秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
				
			return resultStr;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			try {
				// A non-empty reply brings up the GPS-opening message, and an empty one after all
				// attempts the no-return text. Every branch closes the waiting dialog.
				if(resultStr.trim().length()>0){
					NormalpopoFilterMenu("GPS定位正在打开中",100);
					mProgressDialog2.dismiss();
				}else{
					NormalpopoFilterMenu(
							context.getResources().getString(
									R.string.nodevicereturn),100);
					mProgressDialog2.dismiss();
				}
			}catch (Exception e) {
				Toast.makeText(context,"Wrong", Toast.LENGTH_LONG).show();
				mProgressDialog2.dismiss();
			}

		}
	}

	/**
	 * Same fetch as the post-login task, but on success it opens the device list popup instead of
	 * restarting the service.
	 */
	class AsyncGetDeviceList extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			deviceDAL = new DeviceDAL();
			
			if(globalvariablesp.getInt("LoginType", 0)==0){
				deviceDAL.getDeviceData(context,
						globalvariablesp.getInt("UserID", 0), globalvariablesp.getInt("LoginType", 0), true);
			}else{
				deviceDAL.getDeviceData(context,
						globalvariablesp.getInt("DeviceID", 0), globalvariablesp.getInt("LoginType", 0), true);
			}
			
			return deviceDAL.returnState();
		}

		@Override
		protected void onPostExecute(Integer state) {
			if (state == 0) {
				try {	
					DeviceListMenupopupWindow();
				} catch (Exception e) {
					
				}

			}
		}
	}

	/***
	 * 获取设备经纬度所对应的地址
	 * 
	 */

	class AsyncGetTrackingAdress extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			try {
				// Uses the coordinates as they are when the task runs and writes the result to
				// addressStr, which setView also reads. An exception is only logged and leaves
				// addressStr as it was.
				getAddress.getAddressData(TrackingActivity.this,
						trackingMod.latitude, trackingMod.longitude,
						LanguageStr);
				addressStr = getAddress.returnAddress();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The address text is set the same way for every data type.
			if (trackingMod.dataType == 2) {				
				trackingLocationAddressTxt.setText(addressStr);
			} else {
				trackingLocationAddressTxt.setText(addressStr);

			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Each call puts a new intent into timerService, and later stops use that intent.
	 */
	private void startTimeService() {
		Log.i("MainActivity.startTimeService", "In");
		timerService = new Intent(this, TrackingService.class);
		startService(timerService);
	}

	@Override
	protected void onDestroy() {
		Log.v("TrackingonDestroy", "TrackingActivityonDestroy");
		// The service and the location client are stopped before the map view is destroyed.
		if (timerService != null) {
			stopService(timerService);
		}
		if(mLocClient!=null){
			mLocClient.stop();
		}
		
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Cancels the address and device tasks, pauses and hides the map, and unregisters the
		// receiver. The unregister is the last step in the try, so when the receiver is not
		// currently registered only that step fails. The service stays stopped until onResume
		// starts it again.
		mLocClient.stop();
		try {
			
			Log.v("TrackingonPause", "TrackingActivityonPause");
			asyncGetTrackingAdress.cancel(true);
			asyncGetDeviceList.cancel(true);
			mapView.onPause();
			mapView.setVisibility(View.INVISIBLE);

			unregisterReceiver(trackingRecever);
		} catch (Exception e) {
			
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (timerService != null) {
			stopService(timerService);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.v("TrackingonResume", "TrackingActivityonResume");
		// The service starts on every resume. The receiver is registered only while the device is
		// shown; in phone-follow mode the location client starts instead. A new receiver object is
		// made each time, matching the unregister in onPause.
		startTimeService();
		if (!ismylocation) {
			trackingRecever = new TrackingReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.peltera.NewestGps2013_Baidu_JM.service.action.Tracking");
			registerReceiver(trackingRecever, filter);
		} else {
			mLocClient.registerLocationListener(myListener);
			mLocClient.start();
		}

		System.out.println("TrackingActivity --->onResume");
		mapView.setVisibility(View.VISIBLE);
		mapView.onResume();

		mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.v("TrackingonSaveInstanceState",
				"TrackingActivityonSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("TrackingonRestoreInstanceState",
				"TrackingActivityonRestoreInstanceState");
	}

	/**
	 * 接收广播
	 * 
	 * 
	 */

	public class TrackingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
					.getAction()
					.equals("com.peltera.NewestGps2013_Baidu_JM.service.action.Tracking")) {
				// A missing state extra defaults to 2002 and is treated as a failure. On state 0
				// the serialized TrackingModel replaces trackingMod, and the coordinates are saved
				// under Latitude and Longitude before the redraw is posted.
				state = intent.getIntExtra("state", 2002);
				if (state == 0) {
					bundle = intent.getExtras();
					trackingMod = (TrackingModel) bundle
							.getSerializable("TrackingMod");
					Log.i("TrackingReceiver", "dataType="+trackingMod.dataType);

					// The lookup is asynchronous, so the redraw posted below can still show the
					// previous address until its onPostExecute sets the new one.
					asyncGetTrackingAdress = new AsyncGetTrackingAdress();
					asyncGetTrackingAdress.execute(0);
					// 判断根据不通设备类型去显示 网络定位的按钮
					if ("GT400".equals(globalvariablesp.getString("DeviceType",
							"DeviceType"))) {
						immediately_locateImageView.setVisibility(View.GONE);
					} else {
						immediately_locateImageView.setVisibility(View.VISIBLE);
					}

					globalvariablesp
							.edit()
							.putString("Latitude", trackingMod.latitude)
							.putString("Longitude", trackingMod.longitude)
							.commit();
					// 发送UI更改消息
					Message msg = UIChangedHandler.obtainMessage();
					UIChangedHandler.sendMessage(msg);
					// Only on the first broadcast, and only for an LBS or WiFi fix, does the
					// immediate-locate dialog open by itself.
					if (isfirst
							&& (trackingMod.dataType == 2 || trackingMod.dataType == 3)) {
						LiJiDingWeiMenu("立即定位");
					}
				} else if (state == 100) {
					if(isfirst){
					Toast.makeText(context, "网络连接超时...", Toast.LENGTH_SHORT)
							.show();
					}
				} else {
					if(isfirst){
						Toast.makeText(context, "获取定位信息失败...", Toast.LENGTH_SHORT)
							.show();
					}
				}
				// The first broadcast closes the initial loading dialog and clears isfirst,
				// whatever its state.
				mProgressDialog.dismiss();
				isfirst = false;
			}
		}

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix updates the my-location layer and myLocationLatLng, even while the map
			// shows the device; the camera follows only in phone-follow mode. The direction is
			// fixed at 100.
			if (location == null || mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			try {
				mapController.setMyLocationData(locData);
			} catch (Exception e) {
			}

			myLocationLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			if (ismylocation) {
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mapController.animateMapStatus(u);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设备列表adapter
	 * 
	 */
	private class DeviceListMenuAdapter extends BaseAdapter {
		private Context mContext;

		public DeviceListMenuAdapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			// A null list gives 0 rows instead of an exception.
			int size = 0;
			try {
				size = deviceStatusModelList.size();
			} catch (Exception e) {
				
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by position; callers index deviceStatusModelList
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DevicesView devicesView;
			int imageId = 0;
			// Rows are recycled: a row is inflated and its views are cached in a DevicesView tag
			// only when convertView is null.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) TrackingActivity.this
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.trackingmenudevicelist_item, null);
				devicesView = new DevicesView();
				devicesView._deviceName = (TextView) convertView
						.findViewById(R.id.deviceStatus_Name);
				devicesView._deviceCar = (TextView) convertView
						.findViewById(R.id.deviceStatus_Car);
				devicesView._deviceStatus = (TextView) convertView
						.findViewById(R.id.deviceStatus_Status);
				devicesView._deviceImage = (ImageView) convertView
						.findViewById(R.id.deviceStatus_Image);

				convertView.setTag(devicesView);

			} else {

				devicesView = (DevicesView) convertView.getTag();
			}

			res = context.getResources();

			// Status 0, 3 or 4 gets the offline icon and any other status the online one. The car
			// text colour separately marks moving (1), static (2) and the rest.
			if (deviceStatusModelList.get(position).status == 0
					|| deviceStatusModelList.get(position).status == 3
					|| deviceStatusModelList.get(position).status == 4) {
				imageId = R.drawable.trackingoffline;
			} else {
				imageId = R.drawable.trackingonline;
			}

			String statusStr = caseData.returnStr(context, "status",
					deviceStatusModelList.get(position).status);
			// 给显示内容赋值
			devicesView._deviceName
					.setText(deviceStatusModelList.get(position).name);

			String carStr = deviceStatusModelList.get(position).car;

			// An empty car field shows the no-car-number text instead.
			if (carStr.length() == 0) {
				carStr = res.getString(R.string.app_nocarnumber);
			}
			devicesView._deviceCar.setText(carStr);

			devicesView._deviceStatus.setText(statusStr);
			devicesView._deviceImage.setBackgroundResource(imageId);
			// 设置颜色
			if (deviceStatusModelList.get(position).status == 1) {// moving
				devicesView._deviceCar.setTextColor(res
						.getColor(R.color.movingcolor));
			} else if (deviceStatusModelList.get(position).status == 2) {// static
				devicesView._deviceCar.setTextColor(res
						.getColor(R.color.staticcolor));
			} else {// offlineorlinecolor
				devicesView._deviceCar.setTextColor(res
						.getColor(R.color.offonlinecolor));
			}
			return convertView;
		}

	}

	/**
	 * Holds the four views of one list row and is stored as that row's tag.
	 */
	static class DevicesView {
		TextView _deviceName;
		TextView _deviceCar;
		TextView _deviceStatus;
		ImageView _deviceImage;
	}

}
