/*
 * Shows the app's About screen. It has a header with a title and a back arrow, a fixed
 * description, and a version line built from a string resource followed by the installed
 * versionName. The back arrow just finishes the activity.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.NewestGps2013_Baidu_JM.R;

public class AboutActivity extends Activity{
	private Resources res;
	private TextView textview_title,aboutContentTxt,versionTxt;
	private ImageView button_Back;
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// Must run before setContentView, because a window feature cannot be requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutlayout);
		initView();
		button_Back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	/**
	 * The header views belong to the shared title bar in the layout and are made visible here.
	 */
	private void initView()
	{
		res=this.getResources();
		textview_title = (TextView)findViewById(R.id.main_title_textview_center);
		textview_title.setText(R.string.app_about);
		textview_title.setVisibility(View.VISIBLE);
		button_Back = (ImageView)findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		aboutContentTxt = (TextView)findViewById(R.id.aboutTxt);
		versionTxt = (TextView)findViewById(R.id.versionTxt);
		aboutContentTxt.setText(R.string.aboutcontent);
		try
		{
			// If the package lookup throws, the error is printed and the version text stays as the
			// layout set it.
			versionTxt.setText(res.getText(R.string.version)+getVersionName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	// 获取版本号
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// versionName is the user-facing version string from the manifest, not the integer version
		// code.
		String version = packInfo.versionName;
		return version;
	}
}
