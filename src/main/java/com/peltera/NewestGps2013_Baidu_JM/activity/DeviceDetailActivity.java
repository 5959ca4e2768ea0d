/*
 * Shows and edits the details of the device stored under "DeviceID". onResume and the refresh
 * button run AsyncGetDeviceDetail, which loads with DeviceDetailDAL using the device ID and the
 * stored "TimeZone". On state 0 it fills the fields through setValue; otherwise it toasts the text
 * CaseData gives for the state. The change button runs AsyncModifyDeviceDetail, which sends the
 * trimmed name, phone, user name, cell phone and car number, and on success stores the new name
 * under "DeviceName". Both tasks share one spinner that their onPostExecute dismisses.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.DeviceDetailDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.ModifyDeviceDetailDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceDetailModel;
import com.peltera.NewestGps2013_Baidu_JM.util.CaseData;

/**
 * @ClassName: DeviceDetailActivity
 * @Description: 设备详情
 * 
 */
public class DeviceDetailActivity extends Activity {

	/**
	 * Replaced by the DAL's model after each successful load.
	 */
	private DeviceDetailModel deviceDetailModel;

	private EditText deviceNameEdit, deviceCarNumTxt, devicePhoneEdit,
			deviceUserNameEdit, deviceCellPhoneEdit;

	private TextView deviceIMEITxt, deviceValidityTxt, deviceTypeTxt;

	private TextView changeText;

	private ImageView backButton, refreshButton;

	private TextView deviceDetailTittle;

	private DeviceDetailDAL deviceDetailDAL;
	private AsyncGetDeviceDetail asyncGetDeviceDetail;

	private ModifyDeviceDetailDAL modifyDeviceDetailDAL;
	private AsyncModifyDeviceDetail asyncModifyDeviceDetail;

	/**
	 * Read once in onCreate; -1 when "DeviceID" is missing, and used as-is by both tasks.
	 */
	private int deviceIdInt;

	// 下载进度条
	private ProgressDialog mProgressDialogDownload;

	private Resources res;
	/**
	 * timeZoneStr falls back to a fixed failure text when "TimeZone" is missing, and that text is
	 * still passed to the DAL.
	 */
	private String toastStr, timeZoneStr;

	private SharedPreferences globalvariablesp;

	private CaseData caseData;

	/**
	 * These five rows are hidden for devices that are not car devices.
	 */
	private TableRow tableRow4, tableRow41, tableRow7, tableRow71, tableRow8;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, which is the order the window
		// feature needs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicedetailview);

		res = getResources();
		caseData = new CaseData();

		globalvariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		deviceIdInt = globalvariablesp.getInt("DeviceID", -1);
		timeZoneStr = globalvariablesp.getString("TimeZone", "时区获取失败");

		// Both tasks are built here so that onPause and the cancel listener have non-null
		// references even before the first run.
		asyncGetDeviceDetail = new AsyncGetDeviceDetail();
		asyncModifyDeviceDetail = new AsyncModifyDeviceDetail();

		deviceDetailDAL = new DeviceDetailDAL();
		modifyDeviceDetailDAL = new ModifyDeviceDetailDAL();
		deviceDetailModel = new DeviceDetailModel();

		// 下载进度条
		mProgressDialogDownload = new ProgressDialog(this);
		mProgressDialogDownload.setMessage((String) res
				.getText(R.string.app_dialog_downloading));
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialogDownload.setCancelable(false);
		// The listener cancels both tasks, so it does not reference
		// asyncGetDeviceCommandBy306D-style unset fields; both are always assigned above.
		mProgressDialogDownload.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				asyncGetDeviceDetail.cancel(true);
				asyncModifyDeviceDetail.cancel(true);
			}
		});

		init();
	}

	private void init() {

		deviceNameEdit = (EditText) findViewById(R.id.devicedetail_devicename_content);
		deviceIMEITxt = (TextView) findViewById(R.id.devicedetail_deviceimei_content);
		deviceValidityTxt = (TextView) findViewById(R.id.devicedetail_validity_content);
		deviceCarNumTxt = (EditText) findViewById(R.id.devicedetail_carnumber_content);
		deviceTypeTxt = (TextView) findViewById(R.id.devicedetail_devicetype_content);
		devicePhoneEdit = (EditText) findViewById(R.id.devicedetail_devicephone_content);
		deviceUserNameEdit = (EditText) findViewById(R.id.devicedetail_username_content);
		deviceCellPhoneEdit = (EditText) findViewById(R.id.devicedetail_cellphone_content);

		tableRow4 = (TableRow) findViewById(R.id.tableRow4);
		tableRow41 = (TableRow) findViewById(R.id.tableRow41);
		tableRow7 = (TableRow) findViewById(R.id.tableRow7);
		tableRow71 = (TableRow) findViewById(R.id.tableRow71);
		tableRow8 = (TableRow) findViewById(R.id.tableRow8);

		// 如果设备不是车辆运营，显示项少
		if (globalvariablesp.getInt("IsCarDevice", -1) == 0) {
			tableRow4.setVisibility(View.GONE);
			tableRow41.setVisibility(View.GONE);
			tableRow7.setVisibility(View.GONE);
			tableRow71.setVisibility(View.GONE);
			tableRow8.setVisibility(View.GONE);
		}

		// 修改设备信息
		changeText = (TextView) findViewById(R.id.changeText);
		changeText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// An AsyncTask runs only once, so each click needs a new instance.
				asyncModifyDeviceDetail = new AsyncModifyDeviceDetail();
				asyncModifyDeviceDetail.execute(0); 								// 修改设备详细
				mProgressDialogDownload.show();
			}
		});

		deviceDetailTittle = (TextView) findViewById(R.id.main_title_textview_center);
		deviceDetailTittle
				.setText(res.getString(R.string.app_devicesdetail));
		deviceDetailTittle.setVisibility(View.VISIBLE);

		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.backbaijiantou);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DeviceDetailActivity.this.finish();
			}
		});

		refreshButton = (ImageView) findViewById(R.id.main_title_button_right);
		refreshButton.setImageResource(R.drawable.title_refresh);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				asyncGetDeviceDetail = new AsyncGetDeviceDetail();
				asyncGetDeviceDetail.execute(0); 									// 获取设备详细
				mProgressDialogDownload.show();
			}
		});
	}

	/**
	 * IMEI, validity and type go to plain TextViews for display only; the five EditText fields are
	 * the ones AsyncModifyDeviceDetail sends back.
	 */
	private void setValue(DeviceDetailModel deviceDetailModel) {

		deviceNameEdit.setText(deviceDetailModel.name);
		deviceIMEITxt.setText(deviceDetailModel.sn);
		deviceValidityTxt.setText(deviceDetailModel.hireExpireTime);
		deviceCarNumTxt.setText(deviceDetailModel.carNum);
		deviceTypeTxt.setText(deviceDetailModel.type);
		devicePhoneEdit.setText(deviceDetailModel.phone);
		deviceUserNameEdit.setText(deviceDetailModel.userName);
		deviceCellPhoneEdit.setText(deviceDetailModel.cellPhone);
	}

	@Override
	protected void onResume() {

		// onResume runs on first start and on every return, so the details reload each time the
		// screen shows; replacing the field lets onPause cancel this newest run.
		asyncGetDeviceDetail = new AsyncGetDeviceDetail();
		asyncGetDeviceDetail.execute(0); 									// 获取设备详细
		mProgressDialogDownload.show();

		super.onResume();
	}

	@Override
	protected void onPause() {

		// A cancelled task skips onPostExecute, so setValue does not touch the views after the
		// screen is paused.
		asyncGetDeviceDetail.cancel(true);

		super.onPause();
	}

	/**
	 * 异步获取设备详细
	 * */
	class AsyncGetDeviceDetail extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			deviceDetailDAL = new DeviceDetailDAL();
			deviceDetailDAL.getDeviceDetailData(DeviceDetailActivity.this,
					deviceIdInt, timeZoneStr); 						// 获取设备详细

			return deviceDetailDAL.returnState();
		}

		@Override
		protected void onPostExecute(Integer state) {

			// State 0 means success; any other code is turned into toast text by
			// CaseData.returnStr under the "state" key.
			if (state == 0) {

				deviceDetailModel = deviceDetailDAL.returnDeviceDetailModel();

				setValue(deviceDetailModel);

			} else {
				toastStr = caseData.returnStr(DeviceDetailActivity.this,
						"state", state);
				Toast.makeText(DeviceDetailActivity.this, toastStr, Toast.LENGTH_LONG)
						.show();
			}

			mProgressDialogDownload.dismiss();
		}

	}

	/**
	 * 异步修改设备详细
	 * */
	class AsyncModifyDeviceDetail extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			modifyDeviceDetailDAL = new ModifyDeviceDetailDAL();
			// All five fields are trimmed before sending, so leading or trailing spaces never
			// reach the server.
			modifyDeviceDetailDAL.getModifyDeviceDetailData(
					DeviceDetailActivity.this, deviceIdInt,
					deviceNameEdit.getText().toString().trim(),
					devicePhoneEdit.getText().toString().trim(),
					deviceUserNameEdit.getText().toString().trim(),
					deviceCellPhoneEdit.getText().toString().trim(),
					deviceCarNumTxt.getText().toString().trim()); 	// 修改设备详细

			return modifyDeviceDetailDAL.returnState();
		}

		@Override
		protected void onPostExecute(Integer state) {

			// 3001 is success, 2001 is a failed change and 2002 means the device does not exist;
			// any other code also shows the failure toast. Only the name is written back to the
			// preferences.
			if (state == 3001) {

				Toast.makeText(DeviceDetailActivity.this, "设备信息修改成功！", Toast.LENGTH_SHORT)
						.show();

				// 更改已经修改过的值，注：手机号码不进行修改
				globalvariablesp
						.edit()
						.putString("DeviceName",
								deviceNameEdit.getText().toString().trim())
						.commit(); 	// 设备名称

			} else if (state == 2001) {

				Toast.makeText(DeviceDetailActivity.this, "设备信息修改失败！", Toast.LENGTH_SHORT)
						.show();

			} else if (state == 2002) {

				Toast.makeText(DeviceDetailActivity.this, "设备不存在！", Toast.LENGTH_SHORT).show();

			} else if (state == 2002) {

				Toast.makeText(DeviceDetailActivity.this, "设备不存在！", Toast.LENGTH_SHORT).show();

			} else {

				Toast.makeText(DeviceDetailActivity.this, "设备信息修改失败！", Toast.LENGTH_SHORT)
						.show();
			}

			// Runs after every branch, so the spinner closes whatever state comes back.
			mProgressDialogDownload.dismiss();
		}

	}
}
