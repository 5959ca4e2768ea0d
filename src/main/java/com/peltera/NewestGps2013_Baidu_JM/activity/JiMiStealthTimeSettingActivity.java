/*
 * Lets the user view and edit a device's weekly stealth schedule: an on/off status plus eight
 * start/end time pairs for each of workday, Saturday and Sunday. Time cells open a shared
 * hour/minute wheel popup, and shortcut cells fill a pair with 00:00. The confirm action packs the
 * 48 cells into 24 period strings and sends them with the status. Each network action is a
 * two-stage chain: AsyncSendOrder posts either a fetch command or the save request, and on a
 * usable result hands that string to AsyncGetResponse, which polls for the device's answer. The
 * shared orderMark field chooses both the request and whether the final answer is parsed into the
 * cells or only shown in a popup, while a modal progress dialog covers the chain until a handler
 * that ends it dismisses it.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.peltera.NewestGps2013_Baidu_JM.logic.ClassDaySetDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.SendDeviceCommandDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.JiMiStealthTimeModel;
import com.peltera.NewestGps2013_Baidu_JM.util.ResolveData;
import com.peltera.NewestGps2013_Baidu_JM.util.ScreenListener;
import com.peltera.NewestGps2013_Baidu_JM.util.ScreenListener.ScreenStateListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself so that all 48 time cells and 24 shortcut cells can share
 * one handler, onClick(View), which tells them apart by view id.
 */
public class JiMiStealthTimeSettingActivity extends Activity implements
		View.OnClickListener {
	private Context context;
	private SharedPreferences globalvariablesp;
	private ImageView button_Back, openBtn, closeBtn;
	private TextView confirmText, textview_title, Workday, Saturday, Sunday,
			getNewsSetting;
	private LinearLayout WorkdayLinearLayout, SaturdayLinearLayout,
			SundayLinearLayout;
	// 1:开 0 :关
	private int ClassStatus = -1;
	// 1:工作日 2:周六 3:周日
	private int TimeInt = 1;

	/**
	 * Holds 48 cells in fixed order: 0–15 are workday, 16–31 Saturday and 32–47 Sunday. Within
	 * each day, an even index is a period's start and the next odd index is its end. For example,
	 * 18 and 19 are Saturday's second period.
	 */
	private TextView timeTexts[];
	/**
	 * Maps each array index to the same cell. The confirm, onClick and reply-parsing code all look
	 * cells up by index here, so the keys must stay 0..47 in the array's order.
	 */
	private Map<Integer, TextView> timeTextsMap;

	/**
	 * Holds 24 shortcut cells. Shortcut j acts on period j, meaning time cells 2j and 2j+1, so the
	 * three days' periods run 0–7, 8–15 and 16–23.
	 */
	private TextView emptyTexts[];
	private Map<Integer, TextView> emptyTextsMap;

	/**
	 * Cleared by the confirm handler whenever exactly one end of a period is filled. It is reset
	 * to true at the start of each confirm.
	 */
	private boolean istimeFormat = true;
	/**
	 * TimePickPopupWindow is rebuilt for every time cell that is tapped. popupWindow is replaced
	 * by each message popup, and its confirm button dismisses whichever one was created last.
	 */
	private PopupWindow TimePickPopupWindow, popupWindow;
	private Button popWinComfirmBtn, popWinCancelBtn;
	/**
	 * The wheel labels are loaded from resources. The picker reads the text at the selected wheel
	 * position from these arrays, so the arrays and the wheel adapters must stay in step.
	 */
	private String hour[];
	private String mins[];

	private SendDeviceCommandDAL sendDeviceCommandDAL;

	private ClassDaySetDAL classDaySetDAL;

	private GetResponseDAL getResponseDAL;

	private ProgressDialog mProgressDialogSend;

	/**
	 * Replaced with a fresh instance before each send. dismissDialog and the cancel listener
	 * cancel whichever instances are current.
	 */
	private AsyncSendOrder asyncSendOrder;
	private AsyncGetResponse asyncGetResponse;
	private ResolveData resolveData;

	/**
	 * Twenty-four period strings built by the confirm handler and read by AsyncSendOrder in the
	 * background. Position k is period k, in the workday, Saturday, Sunday order of the cells.
	 */
	private List<String> Params;
	// 时间控件
	private WheelView timePicker_Hour = null, timePicker_Min = null;
	// 时间控件
	private View timePickView;

	// 标记命令
	private String orderMark = "";

	// 屏幕监听相关
	private ScreenListener screenListener;
	/**
	 * Starts true, so the first onResume fetches the current settings. The screen callbacks set it
	 * to false, and no code shown sets it back to true after that.
	 */
	private boolean solution = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. Calling this after the content
		// is set would throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jimistealthtimesetting);
		context = JiMiStealthTimeSettingActivity.this;
		// 屏幕监听
		screenListener = new ScreenListener(context);
		// This file holds the selected device's DeviceID, which AsyncSendOrder reads with a
		// default of -1 when the key is missing.
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

		sendDeviceCommandDAL = new SendDeviceCommandDAL();

		classDaySetDAL = new ClassDaySetDAL();

		getResponseDAL = new GetResponseDAL();

		// Creating both tasks here means cancel(true) in dismissDialog and in the cancel listener
		// always has a non-null target, even before the first send.
		asyncSendOrder = new AsyncSendOrder();

		asyncGetResponse = new AsyncGetResponse();

		resolveData = new ResolveData();

		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Because the dialog cannot be cancelled, the Back key is handled by onKeyListener and
		// onBackPressed instead, and both go through dismissDialog.
		mProgressDialogSend.setCancelable(false);
		mProgressDialogSend
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						asyncSendOrder.cancel(true);
						asyncGetResponse.cancel(true);
					}
				});
		mProgressDialogSend.setOnKeyListener(onKeyListener);
		// initView wires every view and the picker popup, so it must run after setContentView and
		// after the dialog and tasks exist.
		initView();
	}

	private void initView() {
		// 打开隐身
		openBtn = (ImageView) this.findViewById(R.id.openBtn);
		openBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only switches when the status is not already 1, so repeated taps do nothing. The
				// close button below has no such guard and reapplies its images on every tap.
				if (ClassStatus != 1) {
					openBtn.setImageResource(R.drawable.openbtn);
					closeBtn.setImageResource(R.drawable.closebtn);
					ClassStatus = 1;
				}
			}
		});

		// 关闭隐身
		closeBtn = (ImageView) this.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openBtn.setImageResource(R.drawable.closebtn);
				closeBtn.setImageResource(R.drawable.openbtn);
				ClassStatus = 0;
			}
		});
		// 获取隐身设置
		getNewsSetting = (TextView) this.findViewById(R.id.getNewsSetting);
		getNewsSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blanks all 48 cells before fetching. A period whose reply field cannot be split
				// then stays empty instead of keeping an old value.
				for (int i = 0; i < timeTexts.length; i++) {
					timeTextsMap.get(i).setText("");
				}
				// orderMark must be set before execute, because both tasks read it later to choose
				// the fetch path. A new task is needed because an AsyncTask instance can only be
				// executed once.
				orderMark = "GetNewsSetting";
				asyncSendOrder = new AsyncSendOrder();
				asyncSendOrder.execute(0);
				mProgressDialogSend.show();
			}
		});

		// 工作日
		Workday = (TextView) this.findViewById(R.id.Workday);
		Workday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each day tab only acts when it is not already selected. It highlights itself,
				// resets the other two tabs, stores 1, 2 or 3 in TimeInt and shows only that day's
				// panel of cells.
				if (TimeInt != 1) {
					Workday.setBackgroundColor(context.getResources().getColor(
							R.color.huang));
					Workday.setTextColor(context.getResources().getColor(
							R.color.white));
					Saturday.setBackgroundColor(context.getResources()
							.getColor(R.color.white));
					Saturday.setTextColor(context.getResources().getColor(
							R.color.black));
					Sunday.setBackgroundColor(context.getResources().getColor(
							R.color.white));
					Sunday.setTextColor(context.getResources().getColor(
							R.color.black));
					TimeInt = 1;

					WorkdayLinearLayout.setVisibility(LinearLayout.VISIBLE);
					SaturdayLinearLayout.setVisibility(LinearLayout.GONE);
					SundayLinearLayout.setVisibility(LinearLayout.GONE);
				}

			}
		});
		// 周六
		Saturday = (TextView) this.findViewById(R.id.Saturday);
		Saturday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TimeInt != 2) {
					Saturday.setBackgroundColor(context.getResources()
							.getColor(R.color.huang));
					Saturday.setTextColor(context.getResources().getColor(
							R.color.white));
					Workday.setBackgroundColor(context.getResources().getColor(
							R.color.white));
					Workday.setTextColor(context.getResources().getColor(
							R.color.black));
					Sunday.setBackgroundColor(context.getResources().getColor(
							R.color.white));
					Sunday.setTextColor(context.getResources().getColor(
							R.color.black));
					TimeInt = 2;

					SundayLinearLayout.setVisibility(LinearLayout.GONE);
					WorkdayLinearLayout.setVisibility(LinearLayout.GONE);
					SaturdayLinearLayout.setVisibility(LinearLayout.VISIBLE);
				}
			}
		});
		// 周日
		Sunday = (TextView) this.findViewById(R.id.Sunday);
		Sunday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TimeInt != 3) {
					Sunday.setBackgroundColor(context.getResources().getColor(
							R.color.huang));
					Sunday.setTextColor(context.getResources().getColor(
							R.color.white));
					Workday.setBackgroundColor(context.getResources().getColor(
							R.color.white));
					Workday.setTextColor(context.getResources().getColor(
							R.color.black));
					Saturday.setBackgroundColor(context.getResources()
							.getColor(R.color.white));
					Saturday.setTextColor(context.getResources().getColor(
							R.color.black));
					TimeInt = 3;

					SundayLinearLayout.setVisibility(LinearLayout.VISIBLE);
					SaturdayLinearLayout.setVisibility(LinearLayout.GONE);
					WorkdayLinearLayout.setVisibility(LinearLayout.GONE);

				}
			}
		});

		// These panels are looked up after the tab listeners are attached. That works because the
		// listeners only read them on a later click.
		WorkdayLinearLayout = (LinearLayout) this
				.findViewById(R.id.WorkdayLinearLayout);
		SaturdayLinearLayout = (LinearLayout) this
				.findViewById(R.id.SaturdayLinearLayout);
		SundayLinearLayout = (LinearLayout) this
				.findViewById(R.id.SundayLinearLayout);

		// Filled in the order described at the field declaration. Reordering these lines would
		// shift which period each cell sends and receives.
		timeTexts = new TextView[48];
		timeTexts[0] = (TextView) this.findViewById(R.id.WorkdayTime11);
		timeTexts[1] = (TextView) this.findViewById(R.id.WorkdayTime12);
		timeTexts[2] = (TextView) this.findViewById(R.id.WorkdayTime21);
		timeTexts[3] = (TextView) this.findViewById(R.id.WorkdayTime22);
		timeTexts[4] = (TextView) this.findViewById(R.id.WorkdayTime31);
		timeTexts[5] = (TextView) this.findViewById(R.id.WorkdayTime32);
		timeTexts[6] = (TextView) this.findViewById(R.id.WorkdayTime41);
		timeTexts[7] = (TextView) this.findViewById(R.id.WorkdayTime42);
		timeTexts[8] = (TextView) this.findViewById(R.id.WorkdayTime51);
		timeTexts[9] = (TextView) this.findViewById(R.id.WorkdayTime52);
		timeTexts[10] = (TextView) this.findViewById(R.id.WorkdayTime61);
		timeTexts[11] = (TextView) this.findViewById(R.id.WorkdayTime62);
		timeTexts[12] = (TextView) this.findViewById(R.id.WorkdayTime71);
		timeTexts[13] = (TextView) this.findViewById(R.id.WorkdayTime72);
		timeTexts[14] = (TextView) this.findViewById(R.id.WorkdayTime81);
		timeTexts[15] = (TextView) this.findViewById(R.id.WorkdayTime82);

		timeTexts[16] = (TextView) this.findViewById(R.id.SaturdayTime11);
		timeTexts[17] = (TextView) this.findViewById(R.id.SaturdayTime12);
		timeTexts[18] = (TextView) this.findViewById(R.id.SaturdayTime21);
		timeTexts[19] = (TextView) this.findViewById(R.id.SaturdayTime22);
		timeTexts[20] = (TextView) this.findViewById(R.id.SaturdayTime31);
		timeTexts[21] = (TextView) this.findViewById(R.id.SaturdayTime32);
		timeTexts[22] = (TextView) this.findViewById(R.id.SaturdayTime41);
		timeTexts[23] = (TextView) this.findViewById(R.id.SaturdayTime42);
		timeTexts[24] = (TextView) this.findViewById(R.id.SaturdayTime51);
		timeTexts[25] = (TextView) this.findViewById(R.id.SaturdayTime52);
		timeTexts[26] = (TextView) this.findViewById(R.id.SaturdayTime61);
		timeTexts[27] = (TextView) this.findViewById(R.id.SaturdayTime62);
		timeTexts[28] = (TextView) this.findViewById(R.id.SaturdayTime71);
		timeTexts[29] = (TextView) this.findViewById(R.id.SaturdayTime72);
		timeTexts[30] = (TextView) this.findViewById(R.id.SaturdayTime81);
		timeTexts[31] = (TextView) this.findViewById(R.id.SaturdayTime82);

		timeTexts[32] = (TextView) this.findViewById(R.id.SundayTime11);
		timeTexts[33] = (TextView) this.findViewById(R.id.SundayTime12);
		timeTexts[34] = (TextView) this.findViewById(R.id.SundayTime21);
		timeTexts[35] = (TextView) this.findViewById(R.id.SundayTime22);
		timeTexts[36] = (TextView) this.findViewById(R.id.SundayTime31);
		timeTexts[37] = (TextView) this.findViewById(R.id.SundayTime32);
		timeTexts[38] = (TextView) this.findViewById(R.id.SundayTime41);
		timeTexts[39] = (TextView) this.findViewById(R.id.SundayTime42);
		timeTexts[40] = (TextView) this.findViewById(R.id.SundayTime51);
		timeTexts[41] = (TextView) this.findViewById(R.id.SundayTime52);
		timeTexts[42] = (TextView) this.findViewById(R.id.SundayTime61);
		timeTexts[43] = (TextView) this.findViewById(R.id.SundayTime62);
		timeTexts[44] = (TextView) this.findViewById(R.id.SundayTime71);
		timeTexts[45] = (TextView) this.findViewById(R.id.SundayTime72);
		timeTexts[46] = (TextView) this.findViewById(R.id.SundayTime81);
		timeTexts[47] = (TextView) this.findViewById(R.id.SundayTime82);

		timeTextsMap = new HashMap<Integer, TextView>();

		// Every time cell is routed to onClick(View), and the map is filled with the same indices
		// as the array.
		for (int i = 0; i < timeTexts.length; i++) {
			timeTexts[i].setOnClickListener(this);
			timeTextsMap.put(i, timeTexts[i]);
		}

		// Shortcut index j maps to period j, following the field's layout. For example, EmptyTime9
		// is index 8, the first Saturday period.
		emptyTexts = new TextView[24];
		emptyTexts[0] = (TextView) this.findViewById(R.id.EmptyTime1);
		emptyTexts[1] = (TextView) this.findViewById(R.id.EmptyTime2);
		emptyTexts[2] = (TextView) this.findViewById(R.id.EmptyTime3);
		emptyTexts[3] = (TextView) this.findViewById(R.id.EmptyTime4);
		emptyTexts[4] = (TextView) this.findViewById(R.id.EmptyTime5);
		emptyTexts[5] = (TextView) this.findViewById(R.id.EmptyTime6);
		emptyTexts[6] = (TextView) this.findViewById(R.id.EmptyTime7);
		emptyTexts[7] = (TextView) this.findViewById(R.id.EmptyTime8);
		emptyTexts[8] = (TextView) this.findViewById(R.id.EmptyTime9);
		emptyTexts[9] = (TextView) this.findViewById(R.id.EmptyTime10);
		emptyTexts[10] = (TextView) this.findViewById(R.id.EmptyTime11);
		emptyTexts[11] = (TextView) this.findViewById(R.id.EmptyTime12);
		emptyTexts[12] = (TextView) this.findViewById(R.id.EmptyTime13);
		emptyTexts[13] = (TextView) this.findViewById(R.id.EmptyTime14);
		emptyTexts[14] = (TextView) this.findViewById(R.id.EmptyTime15);
		emptyTexts[15] = (TextView) this.findViewById(R.id.EmptyTime16);
		emptyTexts[16] = (TextView) this.findViewById(R.id.EmptyTime17);
		emptyTexts[17] = (TextView) this.findViewById(R.id.EmptyTime18);
		emptyTexts[18] = (TextView) this.findViewById(R.id.EmptyTime19);
		emptyTexts[19] = (TextView) this.findViewById(R.id.EmptyTime20);
		emptyTexts[20] = (TextView) this.findViewById(R.id.EmptyTime21);
		emptyTexts[21] = (TextView) this.findViewById(R.id.EmptyTime22);
		emptyTexts[22] = (TextView) this.findViewById(R.id.EmptyTime23);
		emptyTexts[23] = (TextView) this.findViewById(R.id.EmptyTime24);
		emptyTextsMap = new HashMap<Integer, TextView>();

		for (int i = 0; i < emptyTexts.length; i++) {
			emptyTexts[i].setOnClickListener(this);
			emptyTextsMap.put(i, emptyTexts[i]);
		}

		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		// Inflated once and reused by every picker popup. The buttons and wheels found here are
		// therefore shared, and their listeners are rebound on each open.
		timePickView = mLayoutInflater.inflate(
				R.layout.hour_minute_timepicker_view, null, true);
		popWinComfirmBtn = (Button) timePickView
				.findViewById(R.id.timepicker_comfirmbtn);

		popWinCancelBtn = (Button) timePickView
				.findViewById(R.id.timepicker_cancelbtn);

		timePicker_Hour = (WheelView) timePickView
				.findViewById(R.id.timepicker_hours);

		timePicker_Min = (WheelView) timePickView
				.findViewById(R.id.timepicker_minutes);

		// Must run after both WheelViews are found, because it attaches their adapters.
		initiWheelView();

		textview_title = (TextView) this
				.findViewById(R.id.main_title_textview_center);
		textview_title.setText("隐身时间段设置");
		textview_title.setVisibility(View.VISIBLE);

		button_Back = (ImageView) this
				.findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		// Stops the screen listener before finishing. onDestroy unregisters it again as well.
		button_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消屏幕监听
				screenListener.unregisterListener();
				finish();
			}
		});

		confirmText = (TextView) this.findViewById(R.id.confirmText);
		confirmText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is reset so that a bad entry from an earlier attempt does not block
				// this one.
				istimeFormat = true;
				Params = new ArrayList<String>();
				// Steps i by 2 over 0,2,...,46, producing 24 entries. Cell i is the start and cell
				// i+1 the end of a period.
				for (int i = 0; i < timeTexts.length - 1; i++, i++) {
					// Both ends empty means the period is unused, and it is sent as an empty
					// string.
					if (timeTextsMap.get(i).getText().toString().trim()
							.equals("")
							& timeTextsMap.get(i + 1).getText().toString()
									.trim().equals("")) {
						Params.add("");
					} else if (!timeTextsMap.get(i).getText().toString().trim()
							.equals("")
							& timeTextsMap.get(i + 1).getText().toString()
									.trim().equals("")) {
						// A start without an end is rejected. An empty placeholder still keeps
						// Params at 24 entries, so the positions stay aligned.
						Params.add("");
						istimeFormat = false;
					} else if (timeTextsMap.get(i).getText().toString().trim()
							.equals("")
							& !timeTextsMap.get(i + 1).getText().toString()
									.trim().equals("")) {
						// An end without a start is rejected in the same way.
						Params.add("");
						istimeFormat = false;
					} else {
						// Joins the two texts with a hyphen. For example, "08:00" and "12:30"
						// become "08:00-12:30". The reply parser splits device answers on the same
						// character.
						Params.add(timeTextsMap.get(i).getText().toString()
								+ "-"
								+ timeTextsMap.get(i + 1).getText().toString());
					}
				}

				// Any half-filled period blocks sending and shows a toast. The status check only
				// runs once every period is well formed.
				if (!istimeFormat) {
					Toast.makeText(context, "请选择正确的时间格式!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// -1 means neither status button was chosen and the reply did not set one, so
					// nothing is sent.
					if (ClassStatus == -1){
						Toast.makeText(context, "请选择隐身状态！", Toast.LENGTH_SHORT)
						.show();
					}
					else {
					// An empty orderMark sends AsyncSendOrder down the save path, which uses
					// classDaySet with ClassStatus and all 24 Params.
					orderMark = "";
					asyncSendOrder = new AsyncSendOrder();
					asyncSendOrder.execute(0);
					mProgressDialogSend.show();
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		int i;
		for (i = 0; i < timeTextsMap.size(); i++) {
			if (timeTextsMap.get(i).getId() == v.getId()) {
				popoFilterTimePicker(timeTextsMap.get(i));
			}
		}
		// For example, shortcut index 3 sets time cells 6 and 7, the fourth workday period, to
		// "00:00"–"00:00".
		for (i = 0; i < emptyTextsMap.size(); i++) {
			if (emptyTextsMap.get(i).getId() == v.getId()) {
				timeTextsMap.get(i * 2).setText("00:00");
				timeTextsMap.get(i * 2 + 1).setText("00:00");
			}
		}

	}

	/**
	 * Does nothing once the activity is finishing. Otherwise, if the dialog is showing, it closes
	 * the dialog and cancels both tasks, so no handler runs later to dismiss it again.
	 */
	public void dismissDialog() {
		if (!this.isFinishing()) {
			if (mProgressDialogSend != null && mProgressDialogSend.isShowing()) {
				mProgressDialogSend.dismiss();
				// cancel(true) interrupts a running background thread. AsyncGetResponse breaks out
				// of its polling when its sleep is interrupted, and a cancelled task does not
				// reach onPostExecute.
				asyncSendOrder.cancel(true);
				asyncGetResponse.cancel(true);
			}
		}
	}

	/**
	 * Catches Back on key-down while the progress dialog has focus. Returning false leaves the
	 * event unconsumed.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				dismissDialog();
			}
			return false;
		}
	};

	@Override
	public void onBackPressed() {
		if (mProgressDialogSend != null && mProgressDialogSend.isShowing()) {
			dismissDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens the shared wheel view in a new focusable popup at the bottom of the screen. The
	 * selection is written only into the cell passed in, and errors while showing it are only
	 * printed.
	 */
	private void popoFilterTimePicker(final TextView textView) {
		try {
			TimePickPopupWindow = new PopupWindow(
					timePickView,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Rebound on every open so that the listener captures the cell that was tapped. A
			// listener left from an earlier open would write into the wrong cell.
			popWinComfirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String hourStr = hour[timePicker_Hour.getCurrentItem()];
					String minStr = mins[timePicker_Min.getCurrentItem()];
					// Pads a one-character hour. For example, hour "7" with minute "05" gives
					// "07:05". The minute text is used exactly as it appears in its array.
					if (hourStr.length() == 1) {
						hourStr = "0" + hourStr;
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
			// Anchored to the title view only to get a window token. Gravity.BOTTOM places the
			// popup relative to the screen.
			TimePickPopupWindow
					.showAtLocation(textview_title, Gravity.BOTTOM, 0, 0);
			TimePickPopupWindow.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up both wheels as cyclic with five visible items. The current hour and minute from Date
	 * are used as item positions, so the wheels open at those indices within the loaded arrays.
	 */
	private void initiWheelView() {
		hour = this.getResources().getStringArray(R.array.timepicker_hour_array);
		mins = this.getResources().getStringArray(R.array.timepicker_mins_array);

		timePicker_Hour.setAdapter(new ArrayWheelAdapter<String>(hour));
		timePicker_Hour.setVisibleItems(5);
		timePicker_Hour.setCyclic(true);
		// The position is the clock hour 0–23. For example, at 14:37 the hour wheel starts at item
		// 14 and the minute wheel at item 37.
		timePicker_Hour.setCurrentItem(new Date().getHours());
		timePicker_Hour.setLabel(this.getResources().getString(
				R.string.deviceshistorytimepick_timeset_hour));

		timePicker_Min.setAdapter(new ArrayWheelAdapter<String>(mins));
		timePicker_Min.setVisibleItems(5);
		timePicker_Min.setCyclic(true);
		timePicker_Min.setCurrentItem(new Date().getMinutes());
		timePicker_Min.setLabel(this.getResources().getString(
				R.string.deviceshistorytimepick_timeset_minute));
	}

	/**
	 * Shows a message popup centred on screen with titleText, whose confirm button closes it. The
	 * mark value 100, used by every call shown, hides the cancel button.
	 */
	private void NormalpopoFilterMenu(String titleText, int mark) {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null,
				true);
		TextView titleTxt = (TextView) menuView
				.findViewById(R.id.dialog_title);
		Button confirm = (Button) menuView.findViewById(R.id.confirm);
		Button cancle = (Button) menuView.findViewById(R.id.cancle);
		if (mark == 100) {
			cancle.setVisibility(View.GONE);
		}
		titleTxt.setText(titleText);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		// Replaces the field, so the confirm button closes only the newest popup.
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.showAtLocation(this.textview_title, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	/**
	 * Starts listening to screen state each time the screen resumes. It fetches settings only
	 * while solution is still true, which holds from creation until the first screen-off or
	 * unlock.
	 */
	@Override
	protected void onResume() {
		// 监听屏幕状态
		screenListener.begin(new ScreenStateListener() {
			@Override
			public void onScreenOn() {
				Log.v("-----", "开屏");
			}

			@Override
			public void onScreenOff() {
				// A screen-off or unlock makes later resumes skip the automatic fetch for the rest
				// of this activity's life.
				solution = false;
				Log.v("-----", "锁屏");
			}

			@Override
			public void onUserPresent() {
				solution = false;
				Log.v("-----", "解屏");
			}
		});
		// 锁屏或解屏之后不再重新获取设置
		if (solution) {
			solution = true;
			// Same fetch sequence as the refresh button, but the cells are not blanked first.
			orderMark = "GetNewsSetting";
			asyncSendOrder = new AsyncSendOrder();
			asyncSendOrder.execute(0);
			mProgressDialogSend.show();
		}
		super.onResume();
	}

	/**
	 * Unregisters the screen listener so its callbacks stop when the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		// 取消屏幕监听
		screenListener.unregisterListener();
		super.onDestroy();
	}

	/**
	 * Second stage of every request. It receives the first stage's result string and polls until
	 * the device's answer arrives, then either fills the form or shows the text.
	 */
	class AsyncGetResponse extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// At most 12 polls. After each empty answer it sleeps 5 seconds, so a silent device is
			// given about 60 seconds, plus request time, before "" is returned.
			for (int i = 1; i <= 12; i++) {
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context, params[0]);

				result = getResponseDAL.returnStateStr(context);
				// "Error" from the response layer is turned into the timeout text. The post
				// handler checks for that exact string so it does not try to parse it.
				if (result.trim().equals("Error")) {
					result = "网络连接超时....";
					break;
				} else if (result.trim().length() > 0) {
					break;
				}
				// An interrupt here comes from cancel(true) and ends the loop at once.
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

				// An empty result means every poll came back empty. That case is reported as no
				// device reply in the else branch.
				if (resultStr.trim().length() > 0) {
					// Only a fetch is parsed, and not the timeout text. Otherwise the reply text
					// is shown as is.
					if (orderMark.equals("GetNewsSetting") && !resultStr.trim().equals("网络连接超时....")) {
						Toast.makeText(context, "获取隐身时间段设置成功....",
								Toast.LENGTH_SHORT).show();

						// Only a fetch reaches this branch. After a save, the reply text is shown
						// in a popup instead.
						JiMiStealthTimeModel jiMiStealthTimeModel = new JiMiStealthTimeModel();

						jiMiStealthTimeModel = resolveData
								.returnJiMiStealthTimeModel(resultStr);

						// Status 1 or 0 highlights the matching button and sets ClassStatus. Any
						// other value shows both buttons as off and sets -1, which blocks confirm
						// until the user chooses a status.
						if (jiMiStealthTimeModel.status == 1) {
							openBtn.setImageResource(R.drawable.openbtn);
							closeBtn.setImageResource(R.drawable.closebtn);
							ClassStatus = 1;
						} else if (jiMiStealthTimeModel.status == 0) {
							closeBtn.setImageResource(R.drawable.openbtn);
							openBtn.setImageResource(R.drawable.closebtn);
							ClassStatus = 0;
						} else {
							closeBtn.setImageResource(R.drawable.closebtn);
							openBtn.setImageResource(R.drawable.closebtn);
							ClassStatus = -1;
						}

						// Visits the start index of each period. The case for i picks the model
						// field for period i/2, for example i=10 uses WorkS6. Both halves of a
						// split on "-" fill cells i and i+1.
						for (int i = 0; i < timeTexts.length - 1; i++, i++) {
							switch (i) {
							case 0:
								try {
									// A null field or a value without "-" throws and the exception
									// is dropped. For example, "08:00" alone fills the start cell
									// and leaves the end cell unchanged.
									String[] str0 = jiMiStealthTimeModel.WorkS1
											.split("-");

									timeTextsMap.get(i).setText(str0[0]);

									timeTextsMap.get(i + 1).setText(str0[1]);

									Log.v("Time", "i=" + i);
									Log.v("Time",
											"time1="
													+ timeTextsMap.get(i)
															.getText()
															.toString());

									Log.v("Time",
											"time1="
													+ timeTextsMap.get(i + 1)
															.getText()
															.toString());
								} catch (Exception ex) {
								}
								break;
							case 2:
								try {
									String[] str2 = jiMiStealthTimeModel.WorkS2
											.split("-");

									timeTextsMap.get(i).setText(str2[0]);

									timeTextsMap.get(i + 1).setText(str2[1]);

									Log.v("Time2", "i=" + i);
									Log.v("Time2",
											"time1="
													+ timeTextsMap.get(i)
															.getText()
															.toString());

									Log.v("Time2",
											"time1="
													+ timeTextsMap.get(i + 1)
															.getText()
															.toString());
								} catch (Exception ex) {
								}
								break;
							case 4:
								try {
									String[] str4 = jiMiStealthTimeModel.WorkS3
											.split("-");

									timeTextsMap.get(i).setText(str4[0]);

									timeTextsMap.get(i + 1).setText(str4[1]);
								} catch (Exception ex) {
								}
								break;
							case 6:
								try {
									String[] str6 = jiMiStealthTimeModel.WorkS4
											.split("-");

									timeTextsMap.get(i).setText(str6[0]);

									timeTextsMap.get(i + 1).setText(str6[1]);
								} catch (Exception ex) {
								}
								break;
							case 8:
								try {
									String[] str8 = jiMiStealthTimeModel.WorkS5
											.split("-");

									timeTextsMap.get(i).setText(str8[0]);

									timeTextsMap.get(i + 1).setText(str8[1]);
								} catch (Exception ex) {
								}
								break;
							case 10:
								try {

									String[] str10 = jiMiStealthTimeModel.WorkS6
											.split("-");

									timeTextsMap.get(i).setText(str10[0]);

									timeTextsMap.get(i + 1).setText(str10[1]);
								} catch (Exception ex) {
								}
								break;
							case 12:
								try {
									String[] str12 = jiMiStealthTimeModel.WorkS7
											.split("-");

									timeTextsMap.get(i).setText(str12[0]);

									timeTextsMap.get(i + 1).setText(str12[1]);
								} catch (Exception ex) {
								}
								break;
							case 14:
								try {
									String[] str14 = jiMiStealthTimeModel.WorkS8
											.split("-");

									timeTextsMap.get(i).setText(str14[0]);

									timeTextsMap.get(i + 1).setText(str14[1]);
								} catch (Exception ex) {
								}
								break;
							// Indices 16–30 map to SaturdayS1..S8, following the same rule as the
							// workday cases.
							case 16:
								try {

									String[] str16 = jiMiStealthTimeModel.SaturdayS1
											.split("-");

									timeTextsMap.get(i).setText(str16[0]);

									timeTextsMap.get(i + 1).setText(str16[1]);

								} catch (Exception ex) {
								}
								break;
							case 18:
								try {

									String[] str18 = jiMiStealthTimeModel.SaturdayS2
											.split("-");

									timeTextsMap.get(i).setText(str18[0]);

									timeTextsMap.get(i + 1).setText(str18[1]);

								} catch (Exception ex) {
								}
								break;
							case 20:
								try {

									String[] str20 = jiMiStealthTimeModel.SaturdayS3
											.split("-");

									timeTextsMap.get(i).setText(str20[0]);

									timeTextsMap.get(i + 1).setText(str20[1]);

								} catch (Exception ex) {
								}
								break;
							case 22:
								try {

									String[] str22 = jiMiStealthTimeModel.SaturdayS4
											.split("-");

									timeTextsMap.get(i).setText(str22[0]);

									timeTextsMap.get(i + 1).setText(str22[1]);

								} catch (Exception ex) {
								}
								break;
							case 24:
								try {

									String[] str24 = jiMiStealthTimeModel.SaturdayS5
											.split("-");

									timeTextsMap.get(i).setText(str24[0]);

									timeTextsMap.get(i + 1).setText(str24[1]);

								} catch (Exception ex) {
								}
								break;
							case 26:
								try {

									String[] str26 = jiMiStealthTimeModel.SaturdayS6
											.split("-");

									timeTextsMap.get(i).setText(str26[0]);

									timeTextsMap.get(i + 1).setText(str26[1]);

								} catch (Exception ex) {
								}
								break;
							case 28:
								try {

									String[] str28 = jiMiStealthTimeModel.SaturdayS7
											.split("-");

									timeTextsMap.get(i).setText(str28[0]);

									timeTextsMap.get(i + 1).setText(str28[1]);

								} catch (Exception ex) {
								}
								break;
							case 30:
								try {

									String[] str30 = jiMiStealthTimeModel.SaturdayS8
											.split("-");

									timeTextsMap.get(i).setText(str30[0]);

									timeTextsMap.get(i + 1).setText(str30[1]);

								} catch (Exception ex) {
								}
								break;

							// Indices 32–46 map to SunDayS1..S8.
							case 32:
								try {
									String[] str32 = jiMiStealthTimeModel.SunDayS1
											.split("-");

									timeTextsMap.get(i).setText(str32[0]);

									timeTextsMap.get(i + 1).setText(str32[1]);

								} catch (Exception ex) {
								}
								break;
							case 34:
								try {
									String[] str34 = jiMiStealthTimeModel.SunDayS2
											.split("-");

									timeTextsMap.get(i).setText(str34[0]);

									timeTextsMap.get(i + 1).setText(str34[1]);

								} catch (Exception ex) {
								}
								break;
							case 36:
								try {
									String[] str36 = jiMiStealthTimeModel.SunDayS3
											.split("-");

									timeTextsMap.get(i).setText(str36[0]);

									timeTextsMap.get(i + 1).setText(str36[1]);

								} catch (Exception ex) {
								}
								break;
							case 38:
								try {
									String[] str38 = jiMiStealthTimeModel.SunDayS4
											.split("-");

									timeTextsMap.get(i).setText(str38[0]);

									timeTextsMap.get(i + 1).setText(str38[1]);

								} catch (Exception ex) {
								}
								break;
							case 40:
								try {
									String[] str40 = jiMiStealthTimeModel.SunDayS5
											.split("-");

									timeTextsMap.get(i).setText(str40[0]);

									timeTextsMap.get(i + 1).setText(str40[1]);

								} catch (Exception ex) {
								}
								break;
							case 42:
								try {
									String[] str42 = jiMiStealthTimeModel.SunDayS6
											.split("-");

									timeTextsMap.get(i).setText(str42[0]);

									timeTextsMap.get(i + 1).setText(str42[1]);

								} catch (Exception ex) {
								}
								break;
							case 44:
								try {
									String[] str44 = jiMiStealthTimeModel.SunDayS7
											.split("-");

									timeTextsMap.get(i).setText(str44[0]);

									timeTextsMap.get(i + 1).setText(str44[1]);

								} catch (Exception ex) {
								}
								break;
							case 46:
								try {
									String[] str46 = jiMiStealthTimeModel.SunDayS8
											.split("-");

									timeTextsMap.get(i).setText(str46[0]);

									timeTextsMap.get(i + 1).setText(str46[1]);

								} catch (Exception ex) {
								}
								break;
							}
						}
					}else 
					{
						// A save reply, or the timeout text, is shown in the popup as it is.
						NormalpopoFilterMenu(resultStr, 100);
					}
					mProgressDialogSend.dismiss();
				} else {
					// Every poll was empty, so the standard no-reply message is shown.
					NormalpopoFilterMenu(context.getResources().getString(
							R.string.nodevicereturn), 100);
					mProgressDialogSend.dismiss();
					return;
				}
			} catch (Exception ex) {
				// Covers any failure while parsing or filling the form, and still closes the
				// dialog.
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}
		}
	}
	/**
	 * First stage. In the background it sends either the fetch command or the save request
	 * depending on orderMark. On success it hands its result string on as the key that
	 * AsyncGetResponse polls with.
	 */
	class AsyncSendOrder extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			String result;
			// orderMark is read on the background thread, so callers set it before execute and
			// leave it unchanged while a request is in progress.
			if (orderMark.equals("GetNewsSetting")) {
				sendDeviceCommandDAL = new SendDeviceCommandDAL();
				// Sends command 11 with empty extra arguments for the stored DeviceID, or -1 if
				// none is stored.
				sendDeviceCommandDAL.sendDeviceCommand(context,
						globalvariablesp.getInt("DeviceID", -1), 11, "", "","");
				result = sendDeviceCommandDAL.returnStateStr(context);
			} else {
				classDaySetDAL = new ClassDaySetDAL();
				// Passes the 24 period strings in Params order: workday 0–7, Saturday 8–15, Sunday
				// 16–23. Params must hold at least 24 entries, which the confirm handler ensures.
				classDaySetDAL.classDaySet(context,
						globalvariablesp.getInt("DeviceID", -1), ClassStatus,
						Params.get(0), Params.get(1), Params.get(2),
						Params.get(3), Params.get(4), Params.get(5),
						Params.get(6), Params.get(7), Params.get(8),
						Params.get(9), Params.get(10), Params.get(11),
						Params.get(12), Params.get(13), Params.get(14),
						Params.get(15), Params.get(16), Params.get(17),
						Params.get(18), Params.get(19), Params.get(20),
						Params.get(21), Params.get(22), Params.get(23));
				result = classDaySetDAL.returnStateStr(context);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String resultStr) {
			try {
				// Comparisons use the trimmed text, so surrounding whitespace in the result does
				// not matter.
				if (resultStr.trim().equals("设备不在线!")
						|| resultStr.trim().equals("DeviceID无效")
						|| resultStr.trim().equals("设备无返回")
						|| resultStr.trim().equals("Error")) {
					if (resultStr.trim().equals("Error")) {
						NormalpopoFilterMenu("网络连接超时...", 100);
						mProgressDialogSend.dismiss();
					} else {
						NormalpopoFilterMenu(resultStr, 100);
						mProgressDialogSend.dismiss();
					}
					return;
				}

				else
				{
					// A new task is needed because an AsyncTask instance can only be executed
					// once. Storing it in the field lets dismissDialog cancel the poll.
					asyncGetResponse = new AsyncGetResponse();
					asyncGetResponse.execute(resultStr);
				}
			} catch (Exception ex) {
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();
				mProgressDialogSend.dismiss();
			}
		}
	}
}
