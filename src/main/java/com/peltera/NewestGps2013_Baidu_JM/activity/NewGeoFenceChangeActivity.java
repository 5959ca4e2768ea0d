/*
 * Receives a fence from the map screen and shows its radius and coordinates. It lets the user set
 * only the name and the alarm direction. On confirm it saves through SaveGeofenceDAL on a
 * background task. On success it closes both this screen and the map screen. Edit mode is chosen
 * by the FromMark extra, which also decides whether the fence id is sent.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.SaveGeofenceDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.GeofenceModel;
import com.peltera.NewestGps2013_Baidu_JM.util.CaseData;

/**
 * Names the fence set on NewGeoFecneMapSetActivity and saves it (extras FromMark "Add"/"Edit"
 * and GeoFenceModel). AlarmType: "1" entering, "2" leaving, "3" both.
 */
public class NewGeoFenceChangeActivity extends Activity {
	private Context context;
	/**
	 * Comes from the GeoFenceModel extra and must be present, because onCreate reads it at once.
	 * Latitude, longitude and radius are sent unchanged.
	 */
	private GeofenceModel geofenceModel;
	/**
	 * Only "Edit" has an effect: it sets the title and sends the fence's id. Any other value,
	 * including a missing extra, saves a new fence with id 0.
	 */
	private String FromMark;
	private EditText nameEdit;
	private RadioGroup alarmTypeGroup;
	private ProgressDialog mProgressDialog;
	/**
	 * nameStr and alarmTypeStr are set in the confirm handler just before the task starts, and the
	 * background thread reads them.
	 */
	private String nameStr;
	private String alarmTypeStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geofencechangelayout);
		context = this;
		FromMark = getIntent().getStringExtra("FromMark");
		geofenceModel = (GeofenceModel) getIntent().getSerializableExtra("GeoFenceModel");

		TextView tittleCenterTxt = (TextView) findViewById(R.id.main_title_textview_center);
		tittleCenterTxt.setText("Edit".equals(FromMark) ? "修改围栏" : "创建围栏");
		ImageView backBtn = (ImageView) findViewById(R.id.main_title_button_left);
		backBtn.setImageResource(R.drawable.backbaijiantou);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		nameEdit = (EditText) findViewById(R.id.geofenceNameEdit);
		nameEdit.setText(geofenceModel.name);
		((TextView) findViewById(R.id.geofenceInfoTxt)).setText("围栏半径：" + geofenceModel.radius
				+ getString(R.string.Geofence_Meter) + "\n" + getString(R.string.popcarstatus_la)
				+ geofenceModel.latitude + "  " + getString(R.string.popcarstatus_lo) + geofenceModel.longitude);
		alarmTypeGroup = (RadioGroup) findViewById(R.id.geofenceAlarmTypeGroup);
		// Any stored type other than "1" or "2", such as "3", leaves the group as the layout sets
		// it.
		if ("1".equals(geofenceModel.AlarmType)) {
			alarmTypeGroup.check(R.id.geofenceAlarmIn);
		} else if ("2".equals(geofenceModel.AlarmType)) {
			alarmTypeGroup.check(R.id.geofenceAlarmOut);
		}

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		findViewById(R.id.confirmText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameStr = nameEdit.getText().toString().trim();
				// A blank or all-space name is refused before any request starts.
				if (nameStr.equals("")) {
					Toast.makeText(context, "请输入围栏名称", Toast.LENGTH_SHORT).show();
					return;
				}
				int checkedId = alarmTypeGroup.getCheckedRadioButtonId();
				// Entering maps to "1" and leaving to "2". No selection, or any other checked
				// button, maps to "3", so both directions are alarmed.
				alarmTypeStr = checkedId == R.id.geofenceAlarmIn ? "1" : checkedId == R.id.geofenceAlarmOut ? "2" : "3";
				mProgressDialog.show();
				new AsyncSaveGeofence().execute(0);
			}
		});
	}

	class AsyncSaveGeofence extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			SaveGeofenceDAL saveGeofenceDAL = new SaveGeofenceDAL();
			// DeviceID is read from the session prefs and is -1 if none was stored. The map type
			// is always sent as "Baidu".
			saveGeofenceDAL.saveGeofence(context, getSharedPreferences("globalvariable", Context.MODE_PRIVATE).getInt("DeviceID", -1),
					"Edit".equals(FromMark) ? geofenceModel.id : 0, nameStr, geofenceModel.latitude,
					geofenceModel.longitude, geofenceModel.radius, alarmTypeStr, "Baidu");
			return saveGeofenceDAL.returnState();
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressDialog.dismiss();
			// 0 means saved and 100 means a network timeout. Other codes become message text
			// through CaseData. On failure the screen stays open so the user can retry.
			if (result == 0) {
				Toast.makeText(context, "围栏保存成功", Toast.LENGTH_SHORT).show();
				// Back to the fence list, which reloads itself.
				if (NewGeoFecneMapSetActivity.instance != null) {
					// instance is a static handle on the map screen. When it is not null, that
					// screen is finished here as well, so both close together.
					NewGeoFecneMapSetActivity.instance.finish();
				}
				finish();
			} else if (result == 100) {
				Toast.makeText(context, "网络连接超时...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, new CaseData().returnStr(context, "state", result), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
