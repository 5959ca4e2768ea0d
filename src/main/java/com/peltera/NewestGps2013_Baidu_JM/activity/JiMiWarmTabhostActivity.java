package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.peltera.NewestGps2013_Baidu_JM.R;

/**
 * The message centre: the current device's alarms, and for an account login also the alarms of
 * all the user's devices, each tab a JiMiUntreatedWarmActivity.
 */
public class JiMiWarmTabhostActivity extends TabActivity {
	private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trackingtabhost);
		tabHost = getTabHost();

		// Type 1 lists by DeviceID, Type 0 by UserID; backBtn 1 shows the list's back button.
		addTab("device", "设备报警", new Intent(this, JiMiUntreatedWarmActivity.class)
				.putExtra("Type", 1).putExtra("backBtn", 1));
		if (getSharedPreferences("globalvariable", MODE_PRIVATE).getInt("LoginType", -1) == 0) {
			addTab("user", "全部报警", new Intent(this, JiMiUntreatedWarmActivity.class)
					.putExtra("Type", 0).putExtra("backBtn", 1));
		}
		tabHost.setCurrentTab(0);
	}

	private void addTab(String tag, String text, Intent intent) {
		View view = View.inflate(this, R.layout.maintabhost_tab, null);
		((ImageView) view.findViewById(R.id.tabImage)).setImageResource(R.drawable.warn_tab);
		((TextView) view.findViewById(R.id.tabDownTxt)).setText(text);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(view).setContent(intent));
	}
}
