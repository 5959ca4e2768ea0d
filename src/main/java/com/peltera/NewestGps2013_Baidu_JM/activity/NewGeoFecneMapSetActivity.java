/*
 * Lets the user pick a geofence centre by panning a Baidu map and set its radius with a seek bar,
 * while a grey circle image shows that radius on screen. onCreate runs initView, which wires the
 * map and seek bar listeners, and then initTitle, which reads the "FromMark" and "GeoFenceModel"
 * extras, centres the map and starts a delayed task that sets the seek bar and adds a marker.
 * Every finished pan writes the map centre into the shared GeofenceModel and starts a background
 * address lookup; every pan step or radius change resizes the circle. The title's right button
 * passes the model on to NewGeoFenceChangeActivity.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetAddressDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.GeofenceModel;
import com.peltera.NewestGps2013_Baidu_JM.util.ToolClass;

import java.util.concurrent.Executors;

public class NewGeoFecneMapSetActivity extends Activity {

	private BaiduMap mapController;
	private MapView mapView;
	private Context context;
	/**
	 * Set in initView and cleared in onDestroy only while it still points at this activity, so a
	 * newer instance is not cleared by an older one closing.
	 */
	public static NewGeoFecneMapSetActivity instance = null;
	private RelativeLayout shizhiLayout;
	// 在地图上绘制图片对象
	private Drawable marker;
	private GeofenceModel geofenceModel;	//围栏model
	private SharedPreferences globalvariablesp;
	private String addressStr;
	
	private SeekBar Radius_SeekBar; 	//改变围栏半径进度条
	private TextView MinRadiusText; 	//正在被修改的值
	private TextView MaxRadiusText; 	//最大设置值值
	private ImageView seekbar_add_Btn; //seekbar给增加按钮
	private ImageView seekbar_minus_Btn; //seekbar给减少按钮
	/**
	 * Seek bar step count, where each step is 100 m; the buttons and the change listener keep it
	 * within 1 to 50, so 3 means 300 m unless Edit mode replaces it.
	 */
	private Integer Progress = 3; 
	private ImageView CircleGrey_ImageView; //围栏半径绘制
	
	private ImageView backBtn;
	private TextView tittleCenterTxt;
	private TextView rightText;				//标题右按钮
	private TextView AddressText;
	/**
	 * Holds "Add" or "Edit" from the launching intent once initTitle runs; it picks the title
	 * text, the start centre and the extra passed on.
	 */
	private String FromMark = "";				//来自于添加保存，还是地址编辑
	private Projection projection;
	private GetAddressDAL getAddress;
	/**
	 * Always the most recently started lookup; its onPostExecute compares against this field so
	 * only the newest result reaches the address label.
	 */
	private AsyncGetTrackingAdress asyncGetTrackingAdress; 	//根据经纬度查找地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before any content is set, so it precedes setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_geofence_set_layout);
		// initView must run first because initTitle uses the preferences, the map controller and
		// the address label that it assigns.
		initView();
		initTitle();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/*
	 * 初始化view
	 */
	private void initView() {
		context = this;
		instance = this;
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// 取得MapView实例
		mapView = (MapView) findViewById(R.id.geofenceMapview_baidu);	//地图控件
		mapView.setClickable(true);
		mapView.setEnabled(true);
		
		mapController = mapView.getMap();
		
		projection = mapController.getProjection();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
		mapController.animateMapStatus(u);
		mapView.showZoomControls(false); //隐藏缩放控件

		shizhiLayout = (RelativeLayout) findViewById(R.id.shizhi_RelativeLayout);		//中间指针位置
		MaxRadiusText = (TextView) findViewById(R.id.MaxRadiusText);					//最大半径 
		// 5000 m is the top of the range: 50 steps times 100 m.
		MaxRadiusText.setText(5000 + context.getString(R.string.Geofence_Meter));
		
		MinRadiusText = (TextView) findViewById(R.id.changeedText);						//正在改变中
		seekbar_add_Btn = (ImageView) findViewById(R.id.seekbar_add_Btn);
		AddressText = (TextView) findViewById(R.id.address_text);						//页面底部地址显示
		CircleGrey_ImageView = (ImageView) findViewById(R.id.CircleGrey_ImageView);		//灰色光圈
		
		Radius_SeekBar = (SeekBar) findViewById(R.id.radiusSeekBar);
		seekbar_add_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{	

				// setProgress fires onProgressChanged, which updates the model radius, the label
				// and the circle, so the button only changes the step.
				if (Progress < 50) 
				{
					Progress ++;
					Radius_SeekBar.setProgress(Progress);
				}

			}
		});
		
		seekbar_minus_Btn = (ImageView) findViewById(R.id.seekbar_minus_Btn);
		seekbar_minus_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{

				// Stops at step 1, the 100 m minimum.
				if (Progress > 1)
				{
					Progress --;
					Radius_SeekBar.setProgress(Progress);
				}
			}
		});
		
		Radius_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.i("metersToRadius", "onProgressChanged");
				Progress = progress;

				// Out-of-range values are clamped; a clamping setProgress re-enters this listener
				// with the clamped value. For example, progress 0 becomes 1 and radius 100 m,
				// while progress 7 gives 700 m.
				if (Progress > 50) 
				{
					Radius_SeekBar.setProgress(50); 
					geofenceModel.radius = 5000;
				}
				else if (Progress < 1)
				{
					Radius_SeekBar.setProgress(1); 
					geofenceModel.radius = 100;
				}
				else
				{
					// Setting the value the bar already has does not fire the listener again, so
					// this does not recurse.
					Radius_SeekBar.setProgress(Progress);
					geofenceModel.radius = Progress * 100;
				}
				
				MinRadiusText.setText(geofenceModel.radius + getResources().getString(R.string.Geofence_Meter));
				// Circle parses the model's latitude and longitude, so they must already hold
				// numbers when the radius changes.
				Circle(geofenceModel);  //写画圆
			}
		});


		mapController.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// When a pan or zoom ends, the map centre becomes the fence centre and a fresh
				// lookup replaces any earlier one.
				LatLng geoPoint=new LatLng(mapStatus.target.latitude,
						mapStatus.target.longitude);
				Log.i("Test", "Lan=" + geoPoint.latitude+" Lon=" + geoPoint.longitude);
				geofenceModel.latitude = String.valueOf(mapStatus.target.latitude);
				geofenceModel.longitude = String.valueOf(mapStatus.target.longitude);
				asyncGetTrackingAdress = new AsyncGetTrackingAdress();
				asyncGetTrackingAdress.executeOnExecutor(Executors.newCachedThreadPool(),geofenceModel.latitude,geofenceModel.longitude);

			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				// The circle's pixel size depends on zoom and latitude, so it is recomputed on
				// every status step.
				Circle(geofenceModel);
			}
		});
		
		
	}

	/**
	 * Places the pointer layout below the status bar: the top margin is the top of the visible
	 * display frame, and k is only logged.
	 */
	private void setLayout()
	{
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

			int i = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
					.getTop();
			Rect rect = new Rect();
		    Window localWindow = this.getWindow();
		    localWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
		    int i2 = rect.top;
		    int k = i-i2;
		    linearParams.setMargins(0, i2, 0, 0); // 通过自定义坐标来放置你的控件
		    Log.i("Test", i2+"  "+k);
		    shizhiLayout.setLayoutParams(linearParams);
		
		
	}
	/**
	 * 画围栏半径
	 */
	public void Circle(GeofenceModel mGeofenceModel)
	{
		Log.i("metersToRadius", "Circle");
		LatLng geoFencePoint = null;
		geoFencePoint = new LatLng(Double.parseDouble(mGeofenceModel.latitude), Double.parseDouble(mGeofenceModel.longitude));		
		
		// The image's width and height are the full diameter, so the radius is doubled: a 300 m
		// radius is drawn as a 600 m wide square.
		int size = metersToRadius(Float.valueOf(mGeofenceModel.radius * 2), mapView,
				 geoFencePoint.latitude);
		Log.i("metersToRadius", "size=" + size);
		ViewGroup.LayoutParams para = CircleGrey_ImageView.getLayoutParams();
		para.height = size;
		para.width = size;
		CircleGrey_ImageView.setLayoutParams(para);
	}
	
	/**
	 * Converts a ground distance to screen pixels. metersToEquatorPixels gives the length at the
	 * equator, and dividing by cos(latitude) applies the Mercator stretch: at latitude 60° the
	 * cosine is 0.5, so a length of 100 px at the equator becomes 200 px. Any exception leaves 0,
	 * which shrinks the circle to nothing.
	 */
	public static int metersToRadius(float meters, MapView map, double latitude) {
		Log.i("metersToRadius", "meters="+meters+",latitude="+latitude);
		int mepoint = 0;
		try {
			mepoint = (int) (map.getMap().getProjection()
					.metersToEquatorPixels(meters) / Math.cos(Math
					.toRadians(latitude)));
		} catch (Exception e) {
		}
		return mepoint;
	}
	
	/**
	 * 标题栏初始化
	 */
	private void initTitle()
	{
		backBtn = (ImageView) findViewById(R.id.main_title_button_left);
		backBtn.setImageResource(R.drawable.backbaijiantou);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});
		
		tittleCenterTxt = (TextView) findViewById(R.id.main_title_textview_center);
		tittleCenterTxt.setText(R.string.app_geofence);
		tittleCenterTxt.setVisibility(View.GONE);
		
		rightText = (TextView) findViewById(R.id.main_title_text_right);
		rightText.setVisibility(View.VISIBLE);
		// Default label; it is replaced below once FromMark is known.
		rightText.setText("创建围栏");
		rightText.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent intent = new Intent(context, NewGeoFenceChangeActivity.class);
				// Any other FromMark value starts the next screen without a "FromMark" extra.
				if (FromMark.equals("Add")) 
				{
					intent.putExtra("FromMark", "Add");
				}
				else if(FromMark.equals("Edit"))
				{
					intent.putExtra("FromMark", "Edit");
				}
				intent.putExtra("GeoFenceModel", geofenceModel);
				startActivity(intent);
				
			}
		});
		
		// The model comes from the intent and is shared by the listeners, the lookups and the
		// right button.
		FromMark = getIntent().getStringExtra("FromMark");
		geofenceModel = (GeofenceModel) getIntent().getSerializableExtra("GeoFenceModel");
		if (FromMark.equals("Add")) 
		{
			rightText.setText("创建围栏");
			// In Add mode the centre starts at the position stored in the "globalvariable"
			// preferences, the same point used for the marker.
			geofenceModel.latitude = globalvariablesp.getString("Latitude", "");
			geofenceModel.longitude = globalvariablesp.getString("Longitude", "");
			
			moveToPoint(new LatLng(Double.parseDouble(geofenceModel.latitude), Double.parseDouble(geofenceModel.longitude)));
			asyncGetTrackingAdress = new AsyncGetTrackingAdress();
			asyncGetTrackingAdress.executeOnExecutor(Executors.newCachedThreadPool(),geofenceModel.latitude,geofenceModel.longitude);
			
		}
		else if(FromMark.equals("Edit"))
		{
			rightText.setText("修改围栏");
			moveToPoint(new LatLng(Double.parseDouble(geofenceModel.latitude), Double.parseDouble(geofenceModel.longitude)));
			// Integer division truncates: a stored radius of 350 m gives step 3, which the seek
			// bar later turns back into 300 m.
			Progress = geofenceModel.radius/100;
			// A stored address is shown directly; only an empty one triggers a lookup.
			if (geofenceModel.Address.equals("")) {
				asyncGetTrackingAdress = new AsyncGetTrackingAdress();
				asyncGetTrackingAdress.executeOnExecutor(Executors.newCachedThreadPool(),geofenceModel.latitude,geofenceModel.longitude);
			}
			else
			{
				AddressText.setText(geofenceModel.Address);
			}
			
		}
		Log.i("Test", "Progress="+Progress);
		// The seek bar is moved only after the delay below, so the radius listener and Circle run
		// then, not during onCreate.
		new AsyncCilcle().executeOnExecutor(Executors.newCachedThreadPool(),0);
	}
	
	
	
    /**
    * 延时后设置半径进度并标记车辆位置
    * 
    */
   private class AsyncCilcle extends AsyncTask<Integer,Integer,String> 
   {
	   @Override
		protected String doInBackground(Integer... params) {
			try {
				// The wait runs off the UI thread; onPostExecute then runs on the UI thread about
				// 800 ms after start-up.
				Thread.sleep(800);
			} catch (InterruptedException e) {
			}
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Moving the bar runs onProgressChanged, which applies the step to the model radius
			// and draws the circle.
			Radius_SeekBar.setProgress(Progress); //长度化为Progress值
			// The marker uses the stored preference position, not the fence centre, and is added
			// each time this task completes.
			addCarLocationMark(new LatLng(Double.parseDouble(globalvariablesp.getString("Latitude", "")), Double.parseDouble(globalvariablesp.getString("Longitude", ""))));
			super.onPostExecute(result);
		}
   }
	
	
	class AsyncGetTrackingAdress extends AsyncTask<String, Integer, String> {   
        

        @Override  
        protected String doInBackground(String... params) {
            		try
            		{
            			// Kept in a field as well as used locally; getAddressData receives the
            			// coordinates as strings plus the current language code.
            			GetAddressDAL dal = new GetAddressDAL();
            			getAddress = dal;
            			dal.getAddressData(context, params[0], params[1],
            									new ToolClass().GetLanguage() );
            			// On failure the result is null, and onPostExecute clears the label.
            			return dal.returnAddress(); 
            		}
            		catch(Exception ex)
            		{
            			ex.printStackTrace();
            		}
				return null;
				
        }      
  
        @Override  
        protected void onPostExecute(String result) {
        	// A lookup that a later pan has superseded is dropped here, so an older, slower reply
        	// cannot overwrite the newer address.
        	if (this != asyncGetTrackingAdress) {
        		return;
        	}
        	addressStr = result;
        	AddressText.setText(addressStr);
            super.onPostExecute(result);   
        }      
    }
	
	/**
	 * 移动到中心位置
	 * @param ll
	 */
	private void moveToPoint(LatLng ll) {   
		// Animates to the point without changing the zoom set in initView.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mapController.animateMapStatus(u);
		
 
    } 
	
	/**
	 * 画车位
	 * @param geoPoint	车的位置
	 */

	private void addCarLocationMark(LatLng geoPoint) {

		BitmapDescriptor bitmapDescriptor = null;
		// A new overlay is added on each call and earlier markers are not removed.
		bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.item_27_0_xx);

		OverlayOptions markerOverlay = new MarkerOptions().position(geoPoint).icon(bitmapDescriptor);
		mapController.addOverlay(markerOverlay);
		
	}
	
	
}
