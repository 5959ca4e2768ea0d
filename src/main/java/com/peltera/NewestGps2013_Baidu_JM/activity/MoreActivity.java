/*
 * Shows a titled list whose rows each open one screen of the module. The rows are backed by two
 * static arrays of titles and target activities.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltera.NewestGps2013_Baidu_JM.R;

/**
 * The "more" menu behind TrackingActivity's title button: one row per screen of the module.
 */
public class MoreActivity extends Activity {

	/**
	 * Row titles. Their order must match listClass, because a row's position picks its activity.
	 */
	private static String[] listText = { "设备详情", "修改密码", "信息推送开关", "油耗统计", "车况分析",
			"服务器设置", "关于", "帮助" };
	/**
	 * Parallel to listText: row i opens listClass[i]. For example, row 5, 服务器设置, opens
	 * SettingActivity. Adding a row to only one array would pair titles with the wrong screens or
	 * overrun the array.
	 */
	private static Class<?>[] listClass = { DeviceDetailActivity.class, ChangePasswordActivity.class,
			InformationPushNewActivity.class, TotalFuelActivity.class, VehicleConditionAnalysisActivity.class,
			SettingActivity.class, AboutActivity.class, HelpActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jimiordersetview);

		TextView tittleCenterTxt = (TextView) findViewById(R.id.main_title_textview_center);
		tittleCenterTxt.setText("更多");
		ImageView backBtn = (ImageView) findViewById(R.id.main_title_button_left);
		backBtn.setImageResource(R.drawable.backbaijiantou);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView moreListView = (ListView) findViewById(R.id.checkingListView);
		// Reuses the order-settings layout and its row view, so each title is shown in nameTxt.
		moreListView.setAdapter(new ArrayAdapter<String>(this, R.layout.jimiorderlistitemview, R.id.nameTxt, listText));
		moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used as the index directly, so both arrays must have the same
				// length.
				startActivity(new Intent(MoreActivity.this, listClass[position]));
			}
		});
	}
}
