/*
 * Shows a device's settings menu and, for each tapped entry, either opens a settings screen or
 * sends a command to the device and shows its reply. onCreate reads the device ID and type from
 * the "globalvariable" preferences. getData builds the menu labels for that type, and the
 * item-click handler maps each list position to a target using the same type, so the order in
 * getData and the switch cases must match. A command runs as a chain: AsyncSendOrder submits it
 * and gets a command ID, AsyncGetResponse polls for the reply, and NormalpopoFilterMenu shows the
 * outcome in a centered popup. The arm/disarm entry first runs AsyncGetDeviceCommandByNewAll to
 * preset that popup's radio buttons; the fields Switch, sheFang, cheFang, commandID and
 * popupWindow carry state between these steps.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.DefenseModeDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.DefenseSetDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetDeviceCommandByNewAllDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.MoneyQueryDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.ParamSetDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.RelayDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.ResetDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SOSGetDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SenSorSetDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.VibrationSetDAL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that owns the menu list, the popup and the three background tasks; every task reads and
 * writes this activity's fields, so they share one device ID and one pending command at a time.
 */
public class JiMiOrderSetActivity extends Activity{
	private Context context;
	private ImageView trackingBackBtn;
	private TextView tittleCenterTxt;
	private ListView checkingListView;
	private CheckingListAdapter checkingListAdapter;
	private List<Integer> icon;
	/**
	 * Labels shown by the list, rebuilt by getData; a position in this list is the position
	 * onItemClick receives, and getCount and getView read it directly.
	 */
	private List<String> data;//参数
	private SharedPreferences globalvariablesp;
	private int deviceIDInt;
	private Dialog dialog;
	private ProgressDialog mProgressDialogSend;
	/**
	 * Level passed to sendSorSet when AsyncSendOrder runs with param 1.
	 */
	private int levelId=10;
	private SenSorSetDAL senSorSetDAL;
	private int oilswitch=10;
	private ResetDAL resetDAL;
	private RelayDAL relayDAL;
	private ParamSetDAL paramSetDAL;
	private MoneyQueryDAL moneyQueryDAL;
	/**
	 * Set by AsyncSendOrder.onPostExecute from a non-error reply, then read by every poll in
	 * AsyncGetResponse.
	 */
	private String commandID;
	private GetResponseDAL getResponseDAL;
	
	private String orderStr;
	private DisplayMetrics dm;
	private AsyncSendOrder asyncSendOrder;
	private AsyncGetResponse asyncGetResponse;
	private Resources res;
	
	private DefenseSetDAL defenseSetDAL;
	private SOSGetDAL sosGetDAL;
	private VibrationSetDAL vibrationSetDAL;
	private DefenseModeDAL defenseModeDAL;
	private String deviceType;
	private SendDeviceCommandDAL sendDeviceCommandDAL;
	private AsyncGetDeviceCommandByNewAll asyncGetDeviceCommandByNewAll;
	private GetDeviceCommandByNewAllDAL getDeviceCommandByNewAllDAL;
	/**
	 * Becomes "OFF" or "ON" only when a radio in the mark-14 popup changes. Until then it stays
	 * empty, and confirm in that popup sends nothing. AsyncSendOrder also passes it on for params
	 * 12 and 13.
	 */
	private String Switch="";//设防/撤防
	/**
	 * First comma-separated field of the state query reply. "1" checks the OFF radio, "0" unchecks
	 * it, and any other value leaves the radio as inflated.
	 */
	private String sheFang="";//设防
	/**
	 * Second field of the same reply, applied to the ON radio by the same rule. It keeps its
	 * previous value when the reply has fewer than two fields.
	 */
	private String cheFang="";//撤防
	/**
	 * Replaced on every NormalpopoFilterMenu call; the button handlers always dismiss the most
	 * recent popup.
	 */
	private PopupWindow popupWindow;//弹出窗口
	
	
	/**
	 * getData picks entries by index, so moving or inserting an entry changes the labels of every
	 * device list. For example, index 28 is the arm/disarm entry and index 11 is the
	 * advanced-options entry.
	 */
	private static String[] listText = {"SOS号码设置","亲情号码设置","白名单设置","隐身时间段设置",
		"GPS工作时间设置","GPS/LBS上传时间间隔","GPS定时定位",
		"限制关机","铃声设置","铃声模式设置","SOS报警模式设置", 
		"高级选项", "换卡提醒设置", "盲区提醒设置","低电提醒设置",  "开机提醒设置", 
		"关机提醒设置",  "电话簿设置",  "报警拨打模式设置",  "电话接听模式设置",
		 "自动锁屏", "更改终端密码", "位置上报策略",  "GPS、LBS上传间隔",
		 "地点提醒设置", "超速报警设置", "震动报警设置", "工作模式设置",
		  "设防模式" , "追踪模式",  "基准时间点" , "上传间隔"  };
	
	/**
	 * The setup order matters: init must run before setListener because it assigns
	 * trackingBackBtn, and before getData because it reads deviceType. The adapter is attached
	 * only after data exists, because getCount reads data.size().
	 */
	@Override
	public void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏，须在setContentView之前调用
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jimiordersetview);
		
		// Device ID and type come from shared preferences written elsewhere; this screen only
		// reads them.
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context =this;
		checkingListAdapter = new CheckingListAdapter();
		senSorSetDAL = new SenSorSetDAL();
		resetDAL = new ResetDAL();
		relayDAL = new RelayDAL();
		paramSetDAL = new ParamSetDAL();
		moneyQueryDAL = new MoneyQueryDAL();
		getResponseDAL = new GetResponseDAL();
		defenseSetDAL = new DefenseSetDAL();
		sosGetDAL = new SOSGetDAL();
		vibrationSetDAL = new VibrationSetDAL();
		defenseModeDAL = new DefenseModeDAL();
		sendDeviceCommandDAL = new SendDeviceCommandDAL();
		getDeviceCommandByNewAllDAL = new GetDeviceCommandByNewAllDAL();
		// The three tasks are created up front so onPause, onDestroy and the spinner's cancel
		// listener can call cancel before any command has run. Each run still builds a fresh
		// instance, because an AsyncTask can execute only once.
		asyncSendOrder = new AsyncSendOrder();
		asyncGetResponse = new AsyncGetResponse();
		asyncGetDeviceCommandByNewAll = new AsyncGetDeviceCommandByNewAll();

		init();
		setListener();
		
		getData();
		checkingListView.setAdapter(checkingListAdapter);
		
		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner is cancellable. Cancelling it stops the send and poll tasks, which
		// interrupts a poll's sleep and ends that loop.
		mProgressDialogSend.setCancelable(true);
		mProgressDialogSend.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncSendOrder.cancel(true);
				asyncGetResponse.cancel(true);
			}
		});
		//列表点击事件
		checkingListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Positions past the end of data are ignored, so a tap can never index beyond the
				// current device list.
				if (position <= data.size() - 1) {
					Intent intent = new Intent();
					
					// The type is trimmed the same way as in getData, so a type with surrounding
					// spaces selects the same branch in both places.
					if(deviceType.trim().equals("GS100")){
						// For this type, positions 0 to 4 match the five labels getData adds, in
						// the same order.
						switch (position) {
						//SOS号码设置
						case 0:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSOSNumberSettingActivity.class);
							intent.putExtra("TitleText", "SOS号码设置");
							startActivity(intent);
							break;
						//亲情号码设置
						case 1:
							intent.setClass(JiMiOrderSetActivity.this, JiMiFamilyNumberSettingActivity.class);
							intent.putExtra("TitleText", "亲情号码设置");
							startActivity(intent);
							
							break;
						//GPS工作时间设置
						case 2:
							intent.setClass(JiMiOrderSetActivity.this, JiMiGPSWorkTimeSettingActivity.class);
							intent.putExtra("TitleText", "GPS工作时间设置");
							startActivity(intent);
							break;
							
						//GPS/LBS上传时间间隔
						case 3:
							intent.setClass(JiMiOrderSetActivity.this, JiMiGPSLBSUpLoadTimeActivity.class);
							intent.putExtra("TitleText", "上传时间间隔设置");
							startActivity(intent);
							break;
						//GPS定时定位
						case 4:
							intent.setClass(JiMiOrderSetActivity.this, JiMiGPSTimingLocationSettingActivity.class);
							intent.putExtra("TitleText", "GPS定时定位");
							startActivity(intent);
							break;
						default:
							break;
					}
						
					}
					
					/** GS200 */
					else if(deviceType.trim().equals("GS200")){
						// Only two entries exist here, so positions above 1 fall to default and do
						// nothing.
						switch (position) {
						//SOS号码设置
						case 0:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSOSNumberSettingActivity.class);
							intent.putExtra("TitleText", "SOS号码设置");
							startActivity(intent);
							break;
						
						//GPS工作时间设置
						case 1:
							intent.setClass(JiMiOrderSetActivity.this, JiMiGPSWorkTimeSettingActivity.class);
							intent.putExtra("TitleText", "GPS工作时间设置");
							startActivity(intent);
							break;
							
						default:
							break;
						}
					}
					/** GK306D */
					else if(deviceType.trim().equals("GK306D")){
						// Positions follow getData's order for this type, not listText's order.
						// For example, position 7 is listText[3], the stealth-time entry, even
						// though it appears after listText[22].
						switch (position) {
						//SOS号码设置
						case 0:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSOSNumberSettingActivity.class);
							intent.putExtra("TitleText", "SOS号码设置");
							startActivity(intent);
							break;
						//亲情号码设置
						case 1:
							intent.setClass(JiMiOrderSetActivity.this, FamarlyNumberSet306DActivity.class);
							intent.putExtra("TitleText", "亲情号码设置");
							startActivity(intent);
							
							break;
						//电话簿设置
						case 2:
							intent.setClass(JiMiOrderSetActivity.this, PhoneBookSeetingActivity.class);
							intent.putExtra("TitleText", "电话簿设置");
							startActivity(intent);
							
							break;
						//电话接听模式设置
						case 3:
							intent.setClass(JiMiOrderSetActivity.this, PhoneAnswerSeetingActivity.class);
							intent.putExtra("TitleText", context.getString(R.string.orderset_dianhua_jieting));
							startActivity(intent);
							
							break;
							
						//自动锁屏
						case 4:
							intent.setClass(JiMiOrderSetActivity.this, AutomaticLockScreenActivity.class);
							intent.putExtra("TitleText", context.getString(R.string.orderset_auto_locked));
							startActivity(intent);
							break;
							
						//更改终端密码
						case 5:
							intent.setClass(JiMiOrderSetActivity.this, ChangeTerminalPasswordActivity.class);
							intent.putExtra("TitleText", context.getString(R.string.orderset_change_terminal_password));
							startActivity(intent);
							break;
							
						//位置上报策略
						case 6:
							intent.setClass(JiMiOrderSetActivity.this, LocationReportActivity.class);
							intent.putExtra("TitleText", context.getString(R.string.orderset_location_report));
							startActivity(intent);
							break;
							
						//隐身时间段
						case 7:
							// This target gets no TitleText extra, unlike most others.
							intent.setClass(JiMiOrderSetActivity.this, JiMiStealthTimeSettingActivity.class);
							startActivity(intent);
							break;
							
						//GPS工作时间
						case 8:
							intent.setClass(JiMiOrderSetActivity.this, JiMiGPSWorkTimeSettingActivity.class);
							intent.putExtra("TitleText", "GPS工作时间设置");
							startActivity(intent);
							break;
							
						//GPS/LBS上传时间间隔
						case 9:
							intent.setClass(JiMiOrderSetActivity.this, GpsLbsTimeActivity.class);
							intent.putExtra("TitleText", context.getString(R.string.orderset_gps_lbs_shang_chuang));
							startActivity(intent);
							break;
						//SOS报警模式设置
						case 10:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSOSAlarmSettingActivity.class);
							intent.putExtra("TitleText", "SOS报警模式设置");
							startActivity(intent);
							break;
							
						//盲区提醒设置
						case 11:
							intent.setClass(JiMiOrderSetActivity.this, JiMiMangQuTiXingSettingActivity.class);
							intent.putExtra("TitleText", "盲区提醒设置");
							startActivity(intent);
							break;
							
							//低电提醒设置
						case 12:
							intent.setClass(JiMiOrderSetActivity.this, JiMiDiDianTiXingSettingActivity.class);
							intent.putExtra("TitleText", "低电提醒设置");
							startActivity(intent);
							break;
							
						default:
							break;
						}
						
					}
					/** GT300 */
					else if(deviceType.trim().equals("GT300")){
						// Position 4 is listText[25], the speed alarm. It is the only target in
						// this branch that also receives the device type.
						switch (position) {
						//SOS号码设置
						case 0:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSOSNumberSettingActivity.class);
							intent.putExtra("TitleText", "SOS号码设置");
							startActivity(intent);
							break;
						//亲情号码设置
						case 1:
							intent.setClass(JiMiOrderSetActivity.this, JiMiFamilyNumberSettingActivity.class);
							intent.putExtra("TitleText", "亲情号码设置");
							startActivity(intent);
							
							break;
						//白名单设置
						case 2:
							intent.setClass(JiMiOrderSetActivity.this, JiMiWhiteListActivity.class);
							intent.putExtra("TitleText", "白名单设置");
							startActivity(intent);
							break;
							
						//铃声模式设置
						case 3:
							intent.setClass(JiMiOrderSetActivity.this, JiMiRingModeSettingActivity.class);
							intent.putExtra("TitleText", "铃声模式设置");
							startActivity(intent);
							break;
						//超速报警设置
						case 4:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSpeedAlarmActivity.class);
							intent.putExtra("TitleText", "超速报警设置");
							intent.putExtra("DeviceType",deviceType);
							startActivity(intent);
							break;
						default:
							break;
					}
					}
					/** GT350 */
					else if(deviceType.trim().equals("GT350")){
						// In this branch every intent also carries DeviceType, so the shared
						// settings screens can tell which device they serve.
						switch (position) {
						//SOS号码设置
						case 0:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSOSNumberSettingActivity.class);
							intent.putExtra("TitleText", "SOS号码设置");
							intent.putExtra("DeviceType", deviceType);
							startActivity(intent);
							break;
						
						case 1:
							intent.setClass(JiMiOrderSetActivity.this, JiMiDiDianTiXingSettingActivity.class);
							intent.putExtra("TitleText", "低电提醒设置");
							intent.putExtra("DeviceType", deviceType);
							startActivity(intent);
							break;
						
						case 2:
							intent.setClass(JiMiOrderSetActivity.this, JiMiMangQuTiXingSettingActivity.class);
							intent.putExtra("TitleText", "盲区提醒设置");
							intent.putExtra("DeviceType", deviceType);
							startActivity(intent);
							break;
							
						//超速报警设置
						case 3:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSpeedAlarmActivity.class);
							intent.putExtra("TitleText", "超速报警设置");
							intent.putExtra("DeviceType", deviceType);
							startActivity(intent);
							break;
							
							//SOS报警模式设置
						case 4:
							intent.setClass(JiMiOrderSetActivity.this, JiMiSOSAlarmSettingActivity.class);
							intent.putExtra("TitleText", "SOS报警模式设置");
							intent.putExtra("DeviceType", deviceType);
							startActivity(intent);
							break;
							//震动报警设置
						case 5:
							intent.setClass(JiMiOrderSetActivity.this, JiMiVibrationAlarmActivity.class);
							intent.putExtra("TitleText", "震动报警设置");
							intent.putExtra("DeviceType", deviceType);
							startActivity(intent);
							break;
							//GPS工作时间设置
						case 6:
							intent.setClass(JiMiOrderSetActivity.this, JiMiGPSWorkTimeSettingActivity.class);
							intent.putExtra("TitleText", "GPS工作时间设置");
							intent.putExtra("DeviceType", deviceType);
							startActivity(intent);
							break;
							
							//工作模式设置
						case 7:
							intent.setClass(JiMiOrderSetActivity.this, JiMiOperatingModeActivity.class);
							intent.putExtra("TitleText", "工作模式设置");
							intent.putExtra("DeviceType", deviceType);
							startActivity(intent);
							break;
						// The arm/disarm entry opens no screen. It queries the device's current
						// state first, and that task's onPostExecute opens the choice popup and
						// closes the spinner.
						case 8://设防/撤防
							asyncGetDeviceCommandByNewAll = new AsyncGetDeviceCommandByNewAll();
							asyncGetDeviceCommandByNewAll.execute(0);
							mProgressDialogSend.show();
							break;

						}
					}
					/** GT400 */
					else if(deviceType.trim().equals("GT400")){
						// Three entries, matching listText[29] to [31] added by getData for this
						// type.
						switch (position) {
						//追踪模式
						case 0:
							intent.setClass(JiMiOrderSetActivity.this, JiMiTrackingModeActivity.class);
							intent.putExtra("TitleText", "追踪模式");
							startActivity(intent);
							break;
							//基准时间点
						case 1:
							intent.setClass(JiMiOrderSetActivity.this, JiMiReferenceTimeActivity.class);
							intent.putExtra("TitleText", "基准时间点");
							startActivity(intent);
							
							break;
						//上传间隔
						case 2:
							intent.setClass(JiMiOrderSetActivity.this, JiMiGPSLBSUpLoadTimeActivity.class);
							intent.putExtra("TitleText", "上传间隔");
							startActivity(intent);
							break;

						}
					}else{
						// This is the fallback for any other type, including the "DeviceType"
						// default when the preference is missing. Because getData adds
						// listText[11] before listText[10], position 8 is the advanced-options
						// label and position 9 is the SOS alarm mode.
						switch (position) {
						case 0:
							intent.setClass(JiMiOrderSetActivity.this,JiMiSOSNumberSettingActivity.class);
							intent.putExtra("TitleText", "SOS号码设置");
							startActivity(intent);
							break;
					
						case 1:
							intent.setClass(JiMiOrderSetActivity.this,JiMiFamilyNumberSettingActivity.class );
							intent.putExtra("TitleText", "亲情号码设置");
							startActivity(intent);
							
							break;
							
						case 2:
							intent.setClass(JiMiOrderSetActivity.this,JiMiWhiteListActivity.class );
							intent.putExtra("TitleText", "白名单设置");
							startActivity(intent);
							break;
							
						case 3:
							intent.setClass(JiMiOrderSetActivity.this,JiMiStealthTimeSettingActivity.class );
							startActivity(intent);
							break;
							
						case 4:
							intent.setClass(JiMiOrderSetActivity.this,JiMiGPSTimingLocationSettingActivity.class );
							intent.putExtra("TitleText", "GPS定时定位");
							startActivity(intent);
							break;
							
						case 5:
							intent.setClass(JiMiOrderSetActivity.this,JiMiShutDownLimitSettingActivity.class);
							intent.putExtra("TitleText", "限制关机");
							startActivity(intent);
							break;
							
						case 6:
							intent.setClass(JiMiOrderSetActivity.this,JiMiRingSettingActivity.class);
							intent.putExtra("TitleText","铃声设置");
							startActivity(intent);
							break;
							
						case 7:
							intent.setClass(JiMiOrderSetActivity.this,JiMiRingModeSettingActivity.class);
							intent.putExtra("TitleText","铃声模式设置");
							startActivity(intent);
							break;
							   
						case 8:
							intent.setClass(JiMiOrderSetActivity.this, JiMiGPSWorkTimeSettingActivity.class);
							// The advanced-options entry reuses the GPS work-time screen and
							// passes its own title.
							intent.putExtra("TitleText", "高级选项");
							startActivity(intent);
							break;
							
							
						case 9:
							intent.setClass(JiMiOrderSetActivity.this,JiMiSOSAlarmSettingActivity.class);
							intent.putExtra("TitleText","SOS报警模式设置");
							
							startActivity(intent);
							
							break;
							
						case 10://换卡提醒
							intent.setClass(JiMiOrderSetActivity.this,JiMiHuanKaTiXingSettingActivity.class);
							intent.putExtra("TitleText","换卡提醒设置");
							
							startActivity(intent);
							
							break;
						case 11://盲区提醒
							intent.setClass(JiMiOrderSetActivity.this,JiMiMangQuTiXingSettingActivity.class);
							
							intent.putExtra("TitleText","盲区提醒设置");
							startActivity(intent);
							break;
						case 12://低电提醒
							intent.setClass(JiMiOrderSetActivity.this,JiMiDiDianTiXingSettingActivity.class);
							intent.putExtra("TitleText","低电提醒设置");
							startActivity(intent);
							break;
						case 13://开机提醒
							intent.setClass(JiMiOrderSetActivity.this,JiMiKaiJiTiXingSettingActivity.class);
							intent.putExtra("TitleText","开机提醒设置");
							startActivity(intent);
							break;
						case 14://关机提醒
							intent.setClass(JiMiOrderSetActivity.this,JiMiGuanJiTiXingSettingActivity.class);
							intent.putExtra("TitleText","关机提醒设置");
							startActivity(intent);
							break;
						
						}
					}
					
				}
				
			}
		});
	}
	//弹出提示窗口（含设防/撤防选择）
	private void NormalpopoFilterMenu(String titleText,final int mark) {
		// The popup layout depends on mark: 7 shows two carrier buttons, 14 shows the arm/disarm
		// radios, and 100 is a message-only popup with cancel hidden. Marks 6, 9, 10 and 11 start
		// a command when confirm is pressed.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null,true);

		
		TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
		RadioGroup shefang = (RadioGroup) menuView.findViewById(R.id.shefang);
		final RadioButton OFF = (RadioButton) menuView.findViewById(R.id.OFF);
		final RadioButton ON = (RadioButton) menuView.findViewById(R.id.ON);
		
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button close = (Button) menuView.findViewById(R.id.close);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		// For mark 7, confirm sends param 7 and the extra close button sends param 8. They differ
		// only in the carrier code passed to moneyQuery.
		if(mark == 7){	//余额查询：移动卡/联通卡
			confirm.setText("移动卡");
			close.setText("联通卡");
			close.setVisibility(View.VISIBLE);
		}
		//设防/撤防
		if(mark == 14){
			shefang.setVisibility(View.VISIBLE);
			try {
				Log.i("sheFang", "sheFang="+sheFang+",cheFang="+cheFang);
				// Example: a reply of "1,0" checks OFF and unchecks ON. Empty fields leave both
				// radios untouched.
				if("1".equals(sheFang)){
					OFF.setChecked(true);
				}else if("0".equals(sheFang)){
					OFF.setChecked(false);
				}
				if("1".equals(cheFang)){
					ON.setChecked(true);
				}else if("0".equals(cheFang)){
					ON.setChecked(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Only a change in the group sets Switch. If the preset radio is confirmed without
			// being touched, Switch keeps its old value, which is empty on first use.
			shefang.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged( RadioGroup group, int checkedId){
					if(OFF.getId() == checkedId){
						Switch="OFF";
					}else if (ON.getId() == checkedId) {
						Switch="ON";
					}
				}
			});
		}
		// Result popups leave only confirm, which then acts as OK because no send branch matches
		// 100.
		if(mark == 100){
			
			cancle.setVisibility(View.GONE);
		}
		
		titleTxt.setText(titleText);
		
		confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Each branch builds a new task because the previous instance may already have
				// run.
				if(mark == 6){
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(6);
					mProgressDialogSend.show();
					
				}else if (mark == 7) {
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(7);
					mProgressDialogSend.show();
					
				}else if (mark == 9) {
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(9);
					mProgressDialogSend.show();
					
				}else if (mark == 10) {
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(10);
					mProgressDialogSend.show();
					
				}else if (mark == 11) {
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(11);
					mProgressDialogSend.show();
					
				}else if (mark == 14) {
					// "OFF" sends param 9 (command 42) and "ON" sends param 10 (command 43). The
					// send task's reply then starts the polling chain.
					if (Switch.equals("OFF")) {//开启设防
						asyncSendOrder = new AsyncSendOrder();
						asyncSendOrder.execute(9);
						popupWindow.dismiss();
						mProgressDialogSend.show();
					} else if (Switch.equals("ON")) {//撤防
						asyncSendOrder = new AsyncSendOrder();
						asyncSendOrder.execute(10);
						popupWindow.dismiss();
						mProgressDialogSend.show();
					}
				}
				
				// Confirm always closes the popup, whether or not a command was sent.
				popupWindow.dismiss();
			}
		});
		
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mark == 7){
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(8);
				}
				
				popupWindow.dismiss();
				// The spinner is shown for any mark, even though a task is started only when mark
				// is 7.
				mProgressDialogSend.show();
				
			}
		});

		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
			}
		});
		
		// The popup is focusable, so it takes input and can be dismissed by a back press.
		popupWindow = new PopupWindow(menuView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// The title view only supplies the window token; Gravity.CENTER with zero offsets centers
		// the popup on screen.
		popupWindow.showAtLocation((View) findViewById(R.id.checkingTittle),
				Gravity.CENTER, 0, 0);
		popupWindow.update();

	}
	
	private void init() {
		res=getResources();
		// A missing ID gives -1. A missing type gives the literal "DeviceType", which matches no
		// branch and so falls back to the default list.
		deviceIDInt = globalvariablesp.getInt("DeviceID", -1);
		deviceType = globalvariablesp.getString("DeviceType", "DeviceType");
		Log.i("","");
		
		
		tittleCenterTxt=(TextView)findViewById(R.id.main_title_textview_center);
		tittleCenterTxt.setText("终端设置");
		tittleCenterTxt.setVisibility(View.VISIBLE);
		
		trackingBackBtn=(ImageView)findViewById(R.id.main_title_button_left);
		trackingBackBtn.setImageResource(R.drawable.backbaijiantou);
		trackingBackBtn.setVisibility(View.VISIBLE);
		checkingListView = (ListView) findViewById(R.id.checkingListView);
		
	}


	/**
	 * The back arrow only finishes this activity; onPause then cancels any running send or poll.
	 */
	private void setListener() {
		trackingBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	
	
	//参数
	private List<String> getData() {
		// Each call replaces data with a new list built for the current deviceType and returns it.
		// The branch order must match onItemClick, because clicks are routed by position.
		data = new ArrayList<String>();
		
		if(deviceType.trim().equals("GS100")){
			data.add(listText[0]);//SOS号码设置
			data.add(listText[1]);//亲情号码设置

			data.add(listText[4]);//GPS工作时间设置
			data.add(listText[5]);//GPS/LBS上传时间间隔
			data.add(listText[6]);//GPS定时定位
			
		}else 
			//gs200
			if(deviceType.trim().equals("GS200")){
			// Example: this type gets two entries, so data.size() is 2 and only positions 0 and 1
			// can be clicked.
			data.add(listText[0]);//SOS号码设置
			
			data.add(listText[4]);//GPS工作时间设置
			
		
	}
	
			//GT300
		else if(deviceType.trim().equals("GT300")){
			data.add(listText[0]);//SOS号码设置
			data.add(listText[1]);//亲情号码设置
			data.add(listText[2]);//白名单设置
			
			
			data.add(listText[9]);//铃声模式设置
			data.add(listText[25]);//超速报警设置
	
		}
			//GK306D
			else if(deviceType.trim().equals("GK306D")){
				data.add(listText[0]);//SOS号码设置
				data.add(listText[1]);//亲情号码设置
				data.add(listText[17]);//电话簿设置
				data.add(listText[19]);//电话接听模式设置
				data.add(listText[20]);//自动锁屏
				data.add(listText[21]);//更改终端密码
				data.add(listText[22]);//位置上报策略
				
				
				data.add(listText[3]);//隐身时间段设置
				data.add(listText[4]);//GPS工作时间设置
				data.add(listText[23]);//GPS、LBS上传间隔
				
				data.add(listText[10]);//SOS报警模式设置
				data.add(listText[13]);//盲区提醒设置
				data.add(listText[14]);//低电提醒设置

		}
			
			
				//GT350
				else if(deviceType.trim().equals("GT350")){
					
					data.add(listText[0]);//SOS号码设置
					data.add(listText[14]);//低电提醒设置
					data.add(listText[13]);//盲区提醒设置
					
					data.add(listText[25]);//超速报警设置
					
					data.add(listText[10]);//SOS报警模式设置
					
					data.add(listText[26]);//震动报警设置
					data.add(listText[4]);//GPS工作时间设置
					data.add(listText[27]);//工作模式设置
					data.add(listText[28]);//设防/撤防
			
		}
					//GT400
					else if(deviceType.trim().equals("GT400")){
						 
						data.add(listText[29]);//追踪模式
						data.add(listText[30]);//基准时间点
						data.add(listText[31]);//上传间隔
				
			}
						//默认
			
			else{
				// The fallback list has fourteen entries and skips listText[4] and [5]. Index 11
				// comes before 10, which onItemClick relies on.
				data.add(listText[0]);//SOS号码设置
				data.add(listText[1]);//亲情号码设置
				data.add(listText[2]);//白名单设置
				data.add(listText[3]);//隐身时间段设置
				data.add(listText[6]);//GPS定时定位
				data.add(listText[7]);//限制关机
				data.add(listText[8]);//铃声设置
				data.add(listText[9]);//铃声模式设置
				data.add(listText[11]);//高级选项
				
				data.add(listText[10]);//SOS报警模式设置
				
			
				data.add(listText[12]);//换卡提醒设置
				data.add(listText[13]);//盲区提醒设置
				data.add(listText[14]);//低电提醒设置
				data.add(listText[15]);//开机提醒设置
				data.add(listText[16]);//关机提醒设置
			
		}
		return data;
		
	}
	
	
	@Override
	protected void onPause() {
		try {
			// Cancel exceptions are swallowed so pausing never fails; the tasks are not restarted
			// on resume.
			asyncSendOrder.cancel(true);
			asyncGetResponse.cancel(true);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The defense-state query is not stopped by the spinner's cancel, so it is stopped here,
		// before its popup could open on the closed screen.
		asyncGetDeviceCommandByNewAll.cancel(true);
		super.onDestroy();
	}

	
	//查询设备当前的设防/撤防状态
	class AsyncGetDeviceCommandByNewAll extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Runs on a worker thread and asks for the device's command data with code 46. It returns
		 * the DAL's numeric state, which onPostExecute checks.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {

			getDeviceCommandByNewAllDAL = new GetDeviceCommandByNewAllDAL();
			getDeviceCommandByNewAllDAL.getGetDeviceCommandByNewAllDAL(context,
					globalvariablesp.getInt("DeviceID", -1),46);

			return getDeviceCommandByNewAllDAL.returnState();
		}

		@Override
		protected void onPostExecute(Integer result) {

			// Only a state of 100 reads and splits the reply. Any other state shows a timeout
			// toast and keeps the previous sheFang and cheFang.
			if(result==100){
				String vibrationAlarm = "";
				try {
					vibrationAlarm = getDeviceCommandByNewAllDAL.returnDeviceCommandBy306DInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Each step has its own catch, so a missing or short reply keeps the values it
				// could not read. For example, "1" sets sheFang to "1" and leaves cheFang
				// unchanged.
				String[] vibrationAlarmStr = new String[] {};
				try {
					vibrationAlarmStr = vibrationAlarm.split(",");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					sheFang = vibrationAlarmStr[0];
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					cheFang = vibrationAlarmStr[1];
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		}else{
			Toast.makeText(context, "网络连接超时...", Toast.LENGTH_SHORT).show();
			}
			// The choice popup opens on both success and failure, and only then is the spinner
			// closed.
			NormalpopoFilterMenu("请选择设防/撤防模式", 14);
			mProgressDialogSend.dismiss();
		}

	}
	
	//获取response
	class AsyncGetResponse extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... params) {

			String  result ="";
			// Polls up to 12 times with a 5 second sleep after each empty reply, so an empty
			// result takes about 60 seconds plus request time. An interrupt from cancel(true)
			// breaks out early.
			for (int i = 1; i <= 12; i++) {
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context,commandID);

				result = getResponseDAL.returnStateStr(context);
				
				// "Error" from the DAL is turned into a timeout message and stops polling at once.
				if (result.trim().equals("Error")) {
					result ="网络连接超时....";
					break;
				}
				
				// Any other non-blank text is taken as the device's reply and ends the loop.
				if (result.trim().length() > 0) {
						break;
				}
				
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}

			}
			return result;
		}

		@Override
		protected void onPostExecute(String resultStr) {

			try {
				// A blank result after all attempts shows the "no device return" string resource
				// instead.
				if (resultStr.trim().length() > 0) {
					NormalpopoFilterMenu(resultStr, 100);
					mProgressDialogSend.dismiss();
				}else {
					NormalpopoFilterMenu(res.getString(R.string.nodevicereturn), 100);
					mProgressDialogSend.dismiss();

				}

			} catch (Exception e) {
				Toast.makeText(context,"Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}
		}
	}
	
	
	// 发送指令
	class AsyncSendOrder extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			// Params 2 and anything above 13 match no branch and leave this null. The trim in
			// onPostExecute then throws, and the catch shows "Wrong".
			String resultStr = null;

			// Params 1 to 6 each call one DAL with deviceIDInt. Params 4 and 5 differ only in the
			// 1 or 0 passed to relay.
			if (params[0] == 1) {
				senSorSetDAL = new SenSorSetDAL();
				senSorSetDAL.sendSorSet(context, deviceIDInt, levelId);
				resultStr = senSorSetDAL.returnStateStr(context);

			} else if (params[0] == 3) {
				resetDAL = new ResetDAL();// 复位
				resetDAL.reset(context, deviceIDInt);
				resultStr = resetDAL.returnStateStr(context);
			}else if (params[0] == 4) {// 继电器开启
				relayDAL = new RelayDAL();
				relayDAL.relay(context, deviceIDInt, 1);
				resultStr = relayDAL.returnStateStr(context);

			} else if (params[0] == 5) {// 继电器关闭
				relayDAL = new RelayDAL();
				relayDAL.relay(context, deviceIDInt, 0);
				resultStr = relayDAL.returnStateStr(context);

			}else if (params[0] == 6) {//paramSet
				paramSetDAL = new ParamSetDAL();
				paramSetDAL.paramSet(context, deviceIDInt);
				resultStr = paramSetDAL.returnStateStr(context);

			}else if (params[0] == 7 || params[0] == 8) {// 查询余额
				orderStr = "余额查询指令";
				moneyQueryDAL = new MoneyQueryDAL();
				if(params[0] == 7){
					moneyQueryDAL.moneyQuery(context, deviceIDInt, "1");
				}else{
					moneyQueryDAL.moneyQuery(context, deviceIDInt, "2");
				}
				resultStr = moneyQueryDAL.returnStateStr(context);
				
			}else if (params[0] == 9) {//设防
				// Params 9 and 10 send command codes 42 and 43 with three empty string arguments.
				sendDeviceCommandDAL = new SendDeviceCommandDAL();
				sendDeviceCommandDAL.sendDeviceCommand(context, deviceIDInt,42, "", "", "");
				resultStr = sendDeviceCommandDAL.returnStateStr(context);
				
			}else if (params[0] == 10) {//撤防
				sendDeviceCommandDAL = new SendDeviceCommandDAL();
				sendDeviceCommandDAL.sendDeviceCommand(context, deviceIDInt,43, "", "", "");
				resultStr = sendDeviceCommandDAL.returnStateStr(context);
				
			}else if (params[0] == 11) {// 查询SOS号码参数
				sosGetDAL = new SOSGetDAL();
				sosGetDAL.sosGet(context, deviceIDInt);
				resultStr = sosGetDAL.returnStateStr(context);
			
			}else if (params[0] == 12) {// 震动报警参数
				vibrationSetDAL = new VibrationSetDAL();
				// Params 12 and 13 pass Switch as set by the last radio choice.
				vibrationSetDAL.getVibrationSetData(context, deviceIDInt, Switch);
				resultStr = vibrationSetDAL.returnStateStr(context);
			
			}
			else if (params[0] == 13) {// 设防/撤防参数
				defenseModeDAL = new DefenseModeDAL();
				defenseModeDAL.getDefenseModeData(context, deviceIDInt, Switch);
				resultStr = defenseModeDAL.returnStateStr(context);

			}
			return resultStr;
		}

		@Override
		protected void onPostExecute(String resultStr) {

			try {

				// These five replies end the chain with a message popup. Any other reply is
				// treated as a command ID to poll.
				if(resultStr.trim().equals("设备不在线!")||resultStr.trim().equals("DeviceID无效")||resultStr.trim().equals("设备无返回")
						||resultStr.trim().equals("Error")||resultStr.trim().equals("1999")){//设备不在线,DeviceID无效，设备无返回
					
					if(resultStr.trim().equals("Error")){//超时
						
						NormalpopoFilterMenu("网络连接超时...", 100);
						mProgressDialogSend.dismiss();
					}else if(resultStr.trim().equals("1999")){
						NormalpopoFilterMenu("指令已经存入下发队列", 100);
						mProgressDialogSend.dismiss();
						
					}else{
						NormalpopoFilterMenu(resultStr, 100);
						mProgressDialogSend.dismiss();
					}
					
				}else{
					// A new poll task is created for each command; the spinner stays visible until
					// the poll finishes.
					commandID=resultStr;
					asyncGetResponse= new AsyncGetResponse();
					asyncGetResponse.execute(0);

				}
				
			} catch (Exception e) {
				Toast.makeText(context,"Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();

			}

		}

	}

	
	private class CheckingListAdapter extends BaseAdapter {

		/**
		 * Rows are cached by position, so each row is inflated once and later calls return the
		 * same view. convertView is never used, and the cache is never cleared when data changes.
		 */
		private Map<Integer, View> checkingViews = new HashMap<Integer, View>();

		private String itemStr;
		

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A cached view keeps the label it was built with, because the text is set only when
			// the view is first inflated.
			View checkingView = checkingViews.get(position);

			if (checkingView == null) {
				LayoutInflater layoutInflater = LayoutInflater
						.from(JiMiOrderSetActivity.this);
				checkingView = layoutInflater.inflate(R.layout.jimiorderlistitemview,
						null);
				TextView nameTxt = (TextView) checkingView
						.findViewById(R.id.nameTxt);
				
				
				itemStr = data.get(position).trim();//参数
				
				nameTxt.setText(itemStr);

			}
			return checkingView;
		}

	}

	
}
