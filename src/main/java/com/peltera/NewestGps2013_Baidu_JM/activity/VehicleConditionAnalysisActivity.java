/*
 * Fetches and shows a vehicle-condition summary for the device ID kept in shared preferences.
 * onCreate reads the device ID and time zone, binds the views, submits a fetch to a thread pool
 * and shows a non-cancelable spinner. The worker has the network DAL load the data, then posts to
 * a handler created on the main thread. That handler reads the DAL's state, stores the model in
 * the SQLite cache by insert or update, reads it back and fills the text views. Each failure path
 * dismisses the spinner and shows a toast.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.VehicleConditionAnalysisDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.VehicleConditionAnalysisSQLiteDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.VehicleConditionAnalysisModel;
import com.peltera.NewestGps2013_Baidu_JM.util.CaseData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 车况分析
 */
public class VehicleConditionAnalysisActivity extends Activity {
	private Context context;
	private Resources res;
	private CaseData caseData;
	private ExecutorService executorService;

	private ImageView backButton; //主标题左边按钮
	private TextView VehicleConditionAnalysisTittle; //主标题
	
	private VehicleConditionAnalysisModel vehicleConditionAnalysisModel;
	private TextView faultCountTxt;
	private TextView faultTimeTxt;
	private TextView faultVssTxt;
	private TextView faultRpmTxt;
	private TextView faultEctTxt;
	private TextView faultVpwrTxt;
	private TextView faultLoadingTxt;
	private TextView faultFuelLvTxt;
	private TextView faultRunTimeTxt;
	private TextView faultFuelTxt;
	private TextView faultDistanceTxt;
	 
	private String timeZoneStr;
	private String userStr;
	/**
	 * -1 when the preferences hold no DeviceID.
	 */
	private int deviceIdInt;
    /**
     * Never assigned in this class, so it keeps its default of 0.
     */
    private int typeInt;
    
	private int state;//查询状态 0：成功
	private String toastStr;
	
	private ProgressDialog mProgressDialogDownload; // 当查询数据时弹出的对话框
	private VehicleConditionAnalysisDAL vehicleConditionAnalysisDAL;
	private VehicleConditionAnalysisSQLiteDAL vehicleConditionAnalysisSQLiteDAL;
	/**
	 * Receives the worker's result; what 1 means the fetch threw, and any other value means it
	 * returned.
	 */
	private Handler getVehicleConditionAnalysisHandler;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	//无标题
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局
        this.setContentView(R.layout.vehiclecondition_analysisview);
        
        context = this;
        res = context.getResources();
        
    	executorService = Executors.newCachedThreadPool();
        caseData = new CaseData();
        // Both values come from the "globalvariable" preferences; a missing TimeZone falls back to
        // the literal string given here.
        deviceIdInt = getSharedPreferences("globalvariable", MODE_PRIVATE).getInt("DeviceID", -1);
        timeZoneStr = getSharedPreferences("globalvariable", MODE_PRIVATE).getString("TimeZone", "时区获取失败");
        // String concatenation of the device ID and typeInt, e.g. device 57 gives "570" and a
        // missing ID gives "-10". With deviceIdInt it keys the SQLite cache.
        userStr = deviceIdInt + "" + typeInt;
        
		vehicleConditionAnalysisDAL = new VehicleConditionAnalysisDAL();
		vehicleConditionAnalysisSQLiteDAL = new VehicleConditionAnalysisSQLiteDAL();
        // Created on the main thread, so it binds to that looper and handleMessage may touch the
        // views and the dialog.
        getVehicleConditionAnalysisHandler = new GetVehicleConditionAnalysisHandler();
        vehicleConditionAnalysisModel = new VehicleConditionAnalysisModel();
        
		// 下载数据时的进度对话框
		mProgressDialogDownload = new ProgressDialog(context);
		mProgressDialogDownload.setMessage((String) res
				.getText(R.string.app_dialog_downloading));
		mProgressDialogDownload
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialogDownload.setCancelable(false);// 设置其不可以按返回键取消
        
        // Must run before the fetch is submitted and before the listener below, because it assigns
        // the views and backButton that later code dereferences.
        init();
        
		//获取车况数据
		executorService.submit(new getVehicleConditionAnalysisThread());
		// Showing after submit is still ordered correctly: the handler's message waits in the main
		// queue until onCreate returns, so dismiss always comes after show.
		mProgressDialogDownload.show();// 显示进度条

        backButton.setOnClickListener(new View.OnClickListener() {//返回按钮
    		@Override
    		public void onClick(View v) { 
    			finish();
    		}
    	});
    }
    
    /**
     * Binds the eleven value views and sets up the shared title bar: centre title text and a left
     * back image, both made visible.
     */
    private void init(){
    	faultCountTxt = (TextView) findViewById(R.id.vehicleCondition_faultNumber_content);
    	faultTimeTxt = (TextView) findViewById(R.id.vehicleCondition_faultDeviceUtcTime_content);
    	faultVssTxt = (TextView) findViewById(R.id.vehicleCondition_vss_content);
    	faultRpmTxt = (TextView) findViewById(R.id.vehicleCondition_rpm_content);
    	faultEctTxt = (TextView) findViewById(R.id.vehicleCondition_ect_content);
    	faultVpwrTxt = (TextView) findViewById(R.id.vehicleCondition_vpwr_content);
    	faultLoadingTxt = (TextView) findViewById(R.id.vehicleCondition_loading_content);
    	faultFuelLvTxt = (TextView) findViewById(R.id.vehicleCondition_fuelLv_content);
    	faultRunTimeTxt = (TextView) findViewById(R.id.vehicleCondition_runTime_content);
    	faultFuelTxt = (TextView) findViewById(R.id.vehicleCondition_fuel_content);
    	faultDistanceTxt = (TextView) findViewById(R.id.vehicleCondition_distance_content);
    	
		VehicleConditionAnalysisTittle = (TextView) findViewById(R.id.main_title_textview_center);
		VehicleConditionAnalysisTittle.setText(res.getString(R.string.vehicleCondition_Analysis));
		VehicleConditionAnalysisTittle.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.back_btn);
		backButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Copies each string field of the model into its matching view, one field per view.
     */
    private void setValue(VehicleConditionAnalysisModel vehicleConditionAnalysisModel){
    	faultCountTxt.setText(vehicleConditionAnalysisModel.faultCountStr);
    	faultTimeTxt.setText(vehicleConditionAnalysisModel.deviceUtcTimeStr);
    	faultVssTxt.setText(vehicleConditionAnalysisModel.vssStr);
    	faultRpmTxt.setText(vehicleConditionAnalysisModel.rpmStr);
    	faultEctTxt.setText(vehicleConditionAnalysisModel.ectStr);
    	faultVpwrTxt.setText(vehicleConditionAnalysisModel.vpwrStr);
    	faultLoadingTxt.setText(vehicleConditionAnalysisModel.loadingStr);
    	faultFuelLvTxt.setText(vehicleConditionAnalysisModel.fuelLvStr);
    	faultRunTimeTxt.setText(vehicleConditionAnalysisModel.runTimeStr);
    	faultFuelTxt.setText(vehicleConditionAnalysisModel.fuelStr);
    	faultDistanceTxt.setText(vehicleConditionAnalysisModel.distanceStr);
    }
    
	/**
	 * The freshly built model is replaced at once by whatever the SQLite DAL returns for this key
	 * and ID.
	 */
	private VehicleConditionAnalysisModel getVehicleConditionAnalysisModel(
			String userStr, int id) {
		VehicleConditionAnalysisModel vehicleConditionAnalysisModel = new VehicleConditionAnalysisModel();
		vehicleConditionAnalysisModel = vehicleConditionAnalysisSQLiteDAL
				.selVehicleConditionAnalysisByID(context, userStr,
						id);

		return vehicleConditionAnalysisModel;
	}
    class GetVehicleConditionAnalysisHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Only the worker's catch sends what 1; obtainMessage on the success path leaves
				// what at 0.
				if (msg.what == 1) {
					mProgressDialogDownload.dismiss();
					Toast.makeText(context, R.string.login_not_connect_host, Toast.LENGTH_LONG).show();
					return;
				}

				// The same DAL instance filled state and model on the worker thread before the
				// message was sent, so they are read here after the fetch.
				state = vehicleConditionAnalysisDAL.returnState();
				// 如果有状态
				if (state == 0) {

					vehicleConditionAnalysisModel = vehicleConditionAnalysisDAL
							.returnVehicleConditionAnalysisModel();
					
					// A result of 0 means no cached row for this key and ID, so the model is
					// inserted; otherwise the existing row is updated.
					int historyExistence = vehicleConditionAnalysisSQLiteDAL
							.selVehicleConditionAnalysisByIDRInt(context,
									userStr, deviceIdInt);
					if (historyExistence == 0) {
						vehicleConditionAnalysisSQLiteDAL
								.addVehicleConditionAnalysis(context,
										vehicleConditionAnalysisModel,
										userStr, deviceIdInt);
					} else {
						vehicleConditionAnalysisSQLiteDAL
								.updateVehicleConditionAnalysisByID(context,
										vehicleConditionAnalysisModel,
										userStr, deviceIdInt);
					}
					// The views show the values read back from SQLite, not the network model
					// directly.
					vehicleConditionAnalysisModel = getVehicleConditionAnalysisModel(
							userStr, deviceIdInt);
					setValue(vehicleConditionAnalysisModel);
					mProgressDialogDownload.dismiss();
				} else {// 查询失败

					mProgressDialogDownload.dismiss();
					// CaseData maps a non-zero state under the "state" category to the toast text.
					toastStr = caseData.returnStr(context, "state", state);
					Toast.makeText(context,
							toastStr, Toast.LENGTH_LONG).show();
				}

			} catch (Exception ex) {
				// Any exception here, including from the database calls, dismisses the spinner,
				// shows the connection toast and closes the activity.
				ex.printStackTrace();
				mProgressDialogDownload.dismiss();
				Toast.makeText(context, R.string.login_not_connect_host,
						Toast.LENGTH_LONG).show();
				finish();
			}
		}

	}

    class getVehicleConditionAnalysisThread implements Runnable {
		public void run() {

			// Pool threads are reused; the null check skips prepare, which throws when the thread
			// already has a looper, and guarantees myLooper() below is non-null.
			if (Looper.myLooper() == null) Looper.prepare();
			try {
				// Blocking network call that leaves its state and model inside the DAL for the
				// handler to read.
				vehicleConditionAnalysisDAL.getVehicleConditionAnalysisData(context,
		         deviceIdInt, timeZoneStr);
				Message msg = getVehicleConditionAnalysisHandler.obtainMessage();
				getVehicleConditionAnalysisHandler.sendMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
				getVehicleConditionAnalysisHandler.sendEmptyMessage(1);
			}

			// Blocks until the looper is quit. It is quit just before, so the pool thread is
			// released after the fetch.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown refuses new tasks but lets a running fetch finish, which may still post to the
		// handler afterwards.
		executorService.shutdown();
	}
    
    
}
