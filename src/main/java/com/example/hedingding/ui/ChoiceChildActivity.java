/*
 * Shows the student list in a vertical list and, when a row is tapped, sends the chosen
 * StudentBean to the screen named by the "activityclass" extra. The list comes from the
 * "studentList" extra, or from the WjxApp instance when that extra is absent. For the
 * phone-binding and device entries, the student's IMEI and cached device type pick the target.
 * When the type is still 0, getDeviceType fetches it over HTTP and its callback hands it to
 * handlerOption, which opens a screen or, for type 7, calls getLastLoction to load the terminal
 * profile before opening JbSzActivity. showLoading and disLoading share one LoadingDialog across
 * these asynchronous steps.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.ChoiceStuAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.DeviceTypeBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.ui.payui.WjxShopActivity;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.viewhelper.RecyclerViewItemListener;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.LoadingDialog;
import com.peltera.NewestGps2013_Baidu_JM.activity.TrackingActivity;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.yh.library.okhttp.YHRequestFactory;
import org.yh.library.okhttp.callback.HttpCallBack;
import org.yh.library.utils.JsonUitl;
import org.yh.library.utils.StringUtils;

import yh.org.shunqinglib.aty.JbSzActivity;
import yh.org.shunqinglib.aty.LocationByGDActivity;
import yh.org.shunqinglib.bean.JsonEquipmentModel;
import yh.org.shunqinglib.utils.GlobalUtils;

public class ChoiceChildActivity extends ImageAndTextBaseActivity {
	
	
	private WjxApp mWjxApp;
	private Intent dataIntent;
	private ArrayList<StudentBean> mStudentList;
	private RecyclerView mStudentRecyclerView;
	private ChoiceStuAdapter mChoiceStuAdapter;
	/**
	 * Key read from the "activityclass" extra; selectStudent matches it against its case labels to
	 * choose the next screen.
	 */
	private String toActivityClass;
	@Override
	public int getLayoutID() {
		return R.layout.activity_choice_student;
	}
	
	@Override
	public void initToolBar() {
		setToolBarTitle(getString(R.string.stuList));
		setRightLayoutVisibility(View.GONE);
	}
	
	@Override
	public void initData() {
		
		mWjxApp = (WjxApp) this.getApplication();
		dataIntent = getIntent();
		// The list passed by the caller wins. The application-wide list is used only when that
		// extra is missing, and if both are null an empty list is kept so the adapter and size
		// calls later still get a non-null list.
		mStudentList = (ArrayList<StudentBean>) dataIntent.getSerializableExtra("studentList");
		if(mStudentList ==  null){
			mStudentList = mWjxApp.getStudentBeanArrayList();
			if(mStudentList == null){
				ToastUtil.toastString("获取学生列表失败");
				mStudentList = new ArrayList<>();
				return;
			}
		}
		toActivityClass = dataIntent.getStringExtra("activityclass");
	}
	
	@Override
	public void initView() {
		mStudentRecyclerView = (RecyclerView) findViewById(R.id.studentRecyclerView);
		mStudentRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		
		// Shared by showLoading and disLoading. Both check it for null, so calls made before this
		// line do nothing.
		mLoadingDialog = new LoadingDialog(this,false);
	}
	
	
	@Override
	public void bindDataToView() {
		mChoiceStuAdapter = new ChoiceStuAdapter(mStudentList,this,R.layout.choice_student_itemlayout);
		// The decoration gets the list size as an int when it is built, so it keeps the count from
		// this call.
		mStudentRecyclerView.addItemDecoration(new JustItemDecoration(this, LinearLayoutManager.VERTICAL,
				mStudentList.size(), R.dimen.wjx_padding15, Color.GRAY));
		mStudentRecyclerView.setAdapter(mChoiceStuAdapter);
	}
	
	
	@Override
	public void initListener() {
		// The listener gets the same list instance, and only the clicked position is passed on,
		// which selectStudent uses as an index into mStudentList.
		mStudentRecyclerView.addOnItemTouchListener(new RecyclerViewItemListener<StudentBean>(this,mStudentList){
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, int position, StudentBean studentBean) {
				selectStudent(position);
			}
			@Override
			public void onLongItemClick(RecyclerView.ViewHolder vh, int position, StudentBean studentBean) {
			
			}
		});
	}
	
	
	@Override
	public void onLeftAction(View v) {
		finish();
	}
	
	
	/**
	 * Puts the tapped StudentBean on an Intent under "studentBean" and picks the target from
	 * toActivityClass. Most cases only set the class and reach the single startActivity at the
	 * end. The device-related cases may start their own activity or an async lookup and return
	 * early. Any exception, such as a position out of range, is caught and printed.
	 */
	public void selectStudent(int position){
		try{
			
			if(mStudentList == null){
				ToastUtil.toastString(R.string.noGetStuInfo);
				finish();
			}
			
			Intent jumpActivityIntent = new Intent();
			StudentBean studentBean =  mStudentList.get(position);
			jumpActivityIntent.putExtra("studentBean",studentBean );
			
			switch (toActivityClass){
				
				case "StuNoticeActivity":
					jumpActivityIntent.setClass(this,StuNoticeActivity.class);
					break;
				
				case "StuAttendanceActivity":
					// The attendance screen is reached with "activityclass" passed on again as
					// "StuAttendanceActivity".
					jumpActivityIntent.setClass(this,AttendanceTypeAcstivity.class);
					jumpActivityIntent.putExtra("activityclass","StuAttendanceActivity");
					break;
				case "StuHomeWork_Act":
					jumpActivityIntent.setClass(this,StuHomeWork_Act.class);
					break;
				case "StuSyllabusActivity":
					jumpActivityIntent.setClass(this,StuSyllabusActivity.class);
					break;
				case "ParentsContactActivity":
					jumpActivityIntent.setClass(this,ParentsContactActivity.class);
					break;
				case "StuComment_Ac":
					jumpActivityIntent.setClass(this,StuComment_Ac.class);
					break;
				case "StuMarkActivity":
					jumpActivityIntent.setClass(this,StuMarkActivity.class);
					break;
				case "PersonInfoSetActivity":
					jumpActivityIntent.setClass(this,PersonInfoSetActivity.class);
					break;
				case "BindPhoneActivity":
					// With no IMEI the bind screen opens at once. With an IMEI the cached type
					// decides: 0 calls getDeviceType with optionID 1, 7 loads the terminal
					// profile, 1 reaches the shared startActivity, 8/9/10 start the bind screen
					// here, and any other value only shows a toast.
					String imei = studentBean.getImei();
					if(TextUtils.isEmpty(imei)){
						jumpActivityIntent.setClass(this,BindPhoneActivity.class);
					}else{
						int deviceType = studentBean.getMyDeviceType();
						if(deviceType == 0){
							// device type not known yet, query it first
							getDeviceType(studentBean,studentBean.getImei(),1);
							return;
						}else{
							if(deviceType == 7){
								// The dialog is shown here because getLastLoction only dismisses
								// it and never shows it.
								showLoading();
								getLastLoction(imei);
								return;
							}else if(deviceType == 1){
								jumpActivityIntent.setClass(this,BindPhoneActivity.class);
							}else if(deviceType == 8
									|| deviceType == 10
									|| deviceType == 9){
								startActivity(new Intent(this,BindPhoneActivity.class).putExtra("studentBean",studentBean));
								return;
							} else{
								ToastUtil.toastString("未查询到您孩子的设备信息");
								return;
							}
						}
					}
					
					break;
				case "WjxShopActivity":
					jumpActivityIntent.setClass(this,WjxShopActivity.class);
					break;
				
				case "ParentsAndTeacherActivity":
					// With an IMEI the device page opens through jumpDevice, and the type is
					// fetched first (optionID 0) when it is 0. Without one, a new WebViewActivity
					// Intent replaces the one holding the student, with a title and
					// Globals.GONGNENGJIESHAO as "url" in a Bundle.
					String imei1 = studentBean.getImei();
					if(!TextUtils.isEmpty(imei1)){
						int deviceType=studentBean.getMyDeviceType();
						if(deviceType != 0) {
							jumpDevice(deviceType,studentBean,imei1);
						}else{
							getDeviceType(studentBean,imei1,0);
						}
						return;
				}else {
						jumpActivityIntent = new Intent(this,WebViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(Globals.BundleKey.TITLE,"功能介绍");
						bundle.putString("url", Globals.GONGNENGJIESHAO);
						jumpActivityIntent.putExtras(bundle);
					}
					break;
				case "webviewactivity":
					jumpActivityIntent.setClass(this,WebViewActivity.class);
					break;
				case "SetIMEIActivity":
					jumpActivityIntent.setClass(this,SetIMEIActivity.class);
					break;
				case "ParentsAndTeacherActivityElectronicClassBrand":
					// A new Intent replaces the one built above, so the student is put on it
					// again.
					jumpActivityIntent = new Intent(this,ClassBrandActivity.class).putExtra("studentBean",studentBean);
					break;
			}
			startActivity(jumpActivityIntent);
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取设备类型
	 *
	 * @param studentBean
	 * @param optionID    0 跳转到设备，1 绑定手机号
	 */
	private void getDeviceType(final StudentBean studentBean, final String imei, final int optionID) {
		// Returns before the dialog is shown when offline, so nothing needs dismissing. On success
		// with state 200, the fetched type is stored on the same StudentBean held in mStudentList,
		// so a later tap skips this request when the type is non-zero. handlerOption then owns
		// dismissing the dialog. Every other outcome shows a toast and dismisses the dialog here.
		if (!OtherUtils.isConnectNet(this)) {
			ToastUtil.toastString("网络连接出现问题，请检查网络");
			return;
		}
		showLoading();
		OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getDeviceType(imei), false, new BaseCallBack<DeviceTypeBean>() {
			@Override
			public void onFailure(Call request, Exception e) {
				ToastUtil.toastString("获取您孩子的设备信息失败");
				disLoading();
			}
			
			@Override
			public void onSuccess(Call call, DeviceTypeBean deviceTypeBean) {
				if (deviceTypeBean != null) {
					if (deviceTypeBean.getState() == 200) {
						int devicetype = deviceTypeBean.getDevicetype();
						studentBean.setMyDeviceType(devicetype);
						handlerOption(optionID, devicetype, studentBean, imei);
					} else {
						ToastUtil.toastString(deviceTypeBean.getState_msg());
						disLoading();
					}
				} else {
					ToastUtil.toastString("获取您孩子的设备信息失败");
					disLoading();
				}
			}
			
			@Override
			public void onError(Call call, Response response) {
				ToastUtil.toastString("获取您的设备信息失败");
				disLoading();
			}
		});
	}
	
	/**
	 * 跳转到第三方设备
	 *
	 * @param devicetype
	 * @param studentBean
	 */
	private void jumpDevice(int devicetype, StudentBean studentBean, String imei) {
		// Maps the type to a destination. 1 goes to toJimi. 7 opens LocationByGDActivity. 8 and 9
		// open WebViewActivity with a URL built from the IMEI, and 9 also passes "devicetype". 10
		// needs the device phone number for its URL, and a missing number shows a toast and closes
		// this screen. Any other value only shows a toast.
		LogUtil.logD("jumpDevice " + devicetype + "  imei:" + imei);
		if (devicetype == 1) {
			toJimi(studentBean, imei);
		} else if (devicetype == 7) {
			// The IMEI reaches the next screen only through this static field, not as an Intent
			// extra.
			GlobalUtils.DEIVER_SN = imei;
			mContext.startActivity(new Intent(mContext, LocationByGDActivity.class));
		} else if (devicetype == 8) {
			mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", "http://hdd.jimicloud.com/jump?imei=" + imei));
		} else if (devicetype == 9) {
			mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("devicetype", devicetype)
					.putExtra("url", "http://www.fzhepai.com:9108/h5app/gxnnh5_mainindex?usertype=yp&msimei=" + imei));
		} else if (devicetype == 10) {
			String phone = studentBean.getDevicetel();
			if (!TextUtils.isEmpty(phone)) {
				mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url",
						"http://www.ts10000.net/wap/api/key_main?key=YOUR_API_KEY&tnum=" + phone));
			} else {
				ToastUtil.toastString("该设备为绑定手机号");
				finish();
			}
		} else {
			ToastUtil.toastString("未查询到您孩子的设备信息");
		}
	}
	
	/**
	 * 处理操作
	 *
	 * @param optionID
	 * @param deviceType
	 * @param studentBean
	 * @param imei
	 */
	private void handlerOption(int optionID, int deviceType, StudentBean studentBean, String imei) {
		// Called from getDeviceType's success path while the dialog is still showing. Each branch
		// dismisses it, except type 7 under option 1, where the callbacks of getLastLoction
		// dismiss it instead.
		switch (optionID) {
			case 0:
				//跳转类型
				jumpDevice(deviceType, studentBean, imei);
				disLoading();
				break;
			case 1:
				//绑定手机号
				if (deviceType == 7) {
					getLastLoction(imei);
				} else if (deviceType == 8 ||
						deviceType == 10 || deviceType == 9) {
					startActivity(new Intent(this, BindPhoneActivity.class).putExtra("studentBean", studentBean));
					disLoading();
				} else if (deviceType == 1) {
					Intent jumpAction = new Intent();
					jumpAction.setClass(this, BindPhoneActivity.class);
					jumpAction.putExtra("studentBean", studentBean);
					startActivity(jumpAction);
					disLoading();
				} else {
					ToastUtil.toastString("未查询到您孩子的设备信息");
					disLoading();
				}
				
				break;
		}
	}
	
	/**
	 * 跳转到集米
	 */
	public void toJimi(StudentBean studentBean,String imei) {
		
		// An empty appurl_ios selects the in-app TrackingActivity, with the IMEI as "userName".
		// Otherwise the app in apppackage is launched if it is installed, else appurl_ios is
		// opened with ACTION_VIEW for the system to handle.
		Intent intent = new Intent();
		String appurl_ios = studentBean.getAppurl_ios();
		if (TextUtils.isEmpty(appurl_ios)) {
			intent.setClass(this, TrackingActivity.class);
			intent.putExtra("userName", imei);
			intent.putExtra("password", "123456");
			startActivity(intent);
		} else {
			String apppackage = studentBean.getApppackage();
			if (FileUtils.isAppInstalled(this, apppackage)) {
				FileUtils.startAppWithPackageName(this, apppackage);
			} else {
				Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(appurl_ios));
				startActivity(intent1);
			}
		}
	}
	
	//获取位置，并跳转
	JsonEquipmentModel jsonEquipmentModel;
	/**
	 * Created in initView and null until then.
	 */
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Stores the IMEI in DEIVER_SN and posts the JSON body {"sns": DEIVER_SN}, built by string
	 * concatenation, to /interface/terminal_profile on GlobalUtils.HOME_HOST, tagged with TAG. UI
	 * work in each callback is wrapped in runOnUiThread.
	 */
	private void getLastLoction(String imei) {
		GlobalUtils.DEIVER_SN = imei;
		YHRequestFactory.getRequestManger().postString(GlobalUtils.HOME_HOST,
				"/interface/terminal_profile", null, "{" +
						"\"sns\":\"" + GlobalUtils.DEIVER_SN + "\"" +
						"}", new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The parsed model is kept in a field so the Runnable below can read it.
				jsonEquipmentModel = JsonUitl.stringToTObject(t, JsonEquipmentModel.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!StringUtils.isEmpty(jsonEquipmentModel)) {
							// Only the first entry of getDatas() goes to JbSzActivity as
							// "equipmentModel". A null model, a null or empty list, or an empty
							// first entry gives the toast instead.
							if (!StringUtils.isEmpty(jsonEquipmentModel.getDatas()) && !StringUtils.isEmpty(
									jsonEquipmentModel.getDatas().get(0))) {
								Intent i = new Intent(mContext, JbSzActivity.class);
								i.putExtra("equipmentModel", jsonEquipmentModel.getDatas().get(0));
								startActivity(i);
							} else {
								ToastUtil.toastString("未查询到您孩子的设备信息！");
							}
						} else {
							ToastUtil.toastString("未查询到您孩子的设备信息！");
						}
						disLoading();
					}
				});
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						disLoading();
					}
				});
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						disLoading();
					}
				});
			}
		}, TAG);
		
	}
	
	/**
	 * Both helpers check the dialog for null and for whether it is showing, so they can be called
	 * in any order or more than once.
	 */
	public void showLoading() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}
	
	public void disLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	
	
}
