/*
 * Lists a device's geofences and lets the user add, edit or delete them. Each onResume shows the
 * progress dialog and runs AsyncGetGeofenceList, which fetches the fences for the DeviceID in
 * globalvariable. It rebuilds both geofenceList and the adapter's display strings from the same
 * list, so a row's position indexes the matching model. Add and edit both open
 * NewGeoFecneMapSetActivity with a FromMark of "Add" or "Edit" and the model as an extra. A
 * confirmed delete runs AsyncDeleteGeofence, which on success reloads the list.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.DeleteGeofenceNew1DAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetGeofenceListDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.GeofenceModel;
import com.peltera.NewestGps2013_Baidu_JM.util.CaseData;

import java.util.ArrayList;

/**
 * The device's fences: a tap edits one on the map, a long press deletes it, the title button adds
 * a new one at the device's last position.
 */
public class NewGeofenceListActivity extends Activity {
	private Context context;
	private SharedPreferences globalvariablesp;
	private TextView tittleCenterTxt;
	/**
	 * Models behind the rows; replaced as a whole on each load and never edited in place, so it
	 * stays in step with geofenceAdapter.
	 */
	private ArrayList<GeofenceModel> geofenceList = new ArrayList<GeofenceModel>();
	/**
	 * Holds one display string per entry of geofenceList, in the same order; the click listeners
	 * map a row position straight into geofenceList.
	 */
	private ArrayAdapter<String> geofenceAdapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Kept as a field so the confirm and cancel listeners built in deleteMenu can dismiss the
	 * popup they belong to.
	 */
	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jimiordersetview);
		context = this;
		// DeviceID here picks whose fences are loaded and deleted, and an empty Latitude blocks
		// adding.
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

		tittleCenterTxt = (TextView) findViewById(R.id.main_title_textview_center);
		tittleCenterTxt.setText(R.string.app_geofence);
		ImageView backBtn = (ImageView) findViewById(R.id.main_title_button_left);
		backBtn.setImageResource(R.drawable.backbaijiantou);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView rightText = (TextView) findViewById(R.id.main_title_text_right);
		rightText.setText("添加");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new fence starts at the device position TrackingActivity stored.
				if (globalvariablesp.getString("Latitude", "").equals("")) {
					Toast.makeText(context, "暂无设备位置，无法添加围栏", Toast.LENGTH_SHORT).show();
				} else {
					openMapSet("Add", new GeofenceModel());
				}
			}
		});

		// Built here, before onResume first shows it; both tasks dismiss it in onPostExecute.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(getString(R.string.app_dialog_getdata));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		ListView geofenceListView = (ListView) findViewById(R.id.checkingListView);
		// Rows start empty; the first load in onResume fills them.
		geofenceAdapter = new ArrayAdapter<String>(this, R.layout.jimiorderlistitemview, R.id.nameTxt);
		geofenceListView.setAdapter(geofenceAdapter);
		geofenceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMapSet("Edit", geofenceList.get(position));
			}
		});
		geofenceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so it does not also fire the item click
				// that opens the editor.
				deleteMenu(geofenceList.get(position));
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads after a fence was saved on the map screens.
		mProgressDialog.show();
		// The parameter is not read by doInBackground.
		new AsyncGetGeofenceList().execute(0);
	}

	private void openMapSet(String fromMark, GeofenceModel geofenceModel) {
		Intent intent = new Intent(context, NewGeoFecneMapSetActivity.class);
		intent.putExtra("FromMark", fromMark);
		// The model travels as an Intent extra, which works because GeofenceModel is Serializable
		// or Parcelable; an Add passes a fresh empty model.
		intent.putExtra("GeoFenceModel", geofenceModel);
		startActivity(intent);
	}

	private void deleteMenu(final GeofenceModel geofenceModel) {
		View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_nomal, null, true);
		((TextView) menuView.findViewById(R.id.dialog_title)).setText("确定删除围栏“" + geofenceModel.name + "”吗？");
		menuView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				mProgressDialog.show();
				// The model itself, not its row position, is handed over, so a reload finishing
				// meanwhile cannot make it delete a different fence.
				new AsyncDeleteGeofence().execute(geofenceModel);
			}
		});
		menuView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Focusable, so it takes input until confirm or cancel dismisses it; popupWindow is
		// assigned before it is shown, which the listeners above rely on.
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// The title view only supplies the window to attach to; the popup is centred on screen.
		popupWindow.showAtLocation(tittleCenterTxt, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	class AsyncGetGeofenceList extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Stays empty unless the state is 0, so a failed load clears the rows on screen instead of
		 * keeping stale ones.
		 */
		private ArrayList<GeofenceModel> list = new ArrayList<GeofenceModel>();

		@Override
		protected Integer doInBackground(Integer... params) {
			GetGeofenceListDAL getGeofenceListDAL = new GetGeofenceListDAL();
			// DeviceID falls back to -1 when none was stored.
			getGeofenceListDAL.getGetGeofenceList(context, globalvariablesp.getInt("DeviceID", -1), "Baidu");
			int state = getGeofenceListDAL.returnState();
			if (state == 0) {
				list = getGeofenceListDAL.returnGeofenceModelList();
			}
			return state;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressDialog.dismiss();
			geofenceList = list;
			geofenceAdapter.clear();
			for (GeofenceModel geofenceModel : geofenceList) {
				// For example, a fence named Home with radius 500 shows as Home followed by 半径500
				// and the Geofence_Meter unit in full-width parentheses.
				geofenceAdapter.add(geofenceModel.name + "（半径" + geofenceModel.radius + getString(R.string.Geofence_Meter) + "）");
			}
			// State 0 with no fences gives a hint to add one; 100 gives a timeout message; any
			// other nonzero state shows the CaseData text for it; state 0 with fences shows
			// nothing.
			if (result == 0 && geofenceList.isEmpty()) {
				Toast.makeText(context, "暂无围栏，点击右上角添加", Toast.LENGTH_SHORT).show();
			} else if (result == 100) {
				Toast.makeText(context, "网络连接超时...", Toast.LENGTH_SHORT).show();
			} else if (result != 0) {
				Toast.makeText(context, new CaseData().returnStr(context, "state", result), Toast.LENGTH_SHORT).show();
			}
		}
	}

	class AsyncDeleteGeofence extends AsyncTask<GeofenceModel, Integer, String> {
		@Override
		protected String doInBackground(GeofenceModel... params) {
			DeleteGeofenceNew1DAL deleteGeofenceNew1DAL = new DeleteGeofenceNew1DAL();
			// The server call takes both the fence number and the fence id.
			deleteGeofenceNew1DAL.deleteGeofenceNew(context, globalvariablesp.getInt("DeviceID", -1),
					params[0].fenceNo, params[0].id);
			return deleteGeofenceNew1DAL.returnStateStr(context);
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// Success is a raw "1000" or a reply equal to the geoFence_status_3001 text, which is
			// also what the toast shows; the list is then reloaded with the dialog shown again.
			if (result.equals(getString(R.string.geoFence_status_3001)) || result.equals("1000")) {
				Toast.makeText(context, getString(R.string.geoFence_status_3001), Toast.LENGTH_SHORT).show();
				mProgressDialog.show();
				new AsyncGetGeofenceList().execute(0);
			} else {
				// A raw "Error" reply becomes the timeout text; any other reply, such as a mapped
				// geoFence_status string, is shown as it is.
				Toast.makeText(context, result.equals("Error") ? "网络连接超时..." : result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
