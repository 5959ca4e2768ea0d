/*
 * Shows a fixed help screen: the shared title bar gets the app_help title and a back arrow that
 * finishes the activity, and the body shows the helpcontent string.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.NewestGps2013_Baidu_JM.R;

public class HelpActivity extends Activity {
	private TextView textview_title,helpContentTxt;
	private ImageView button_Back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helplayout);
		initView();
		// Attached after initView, because that is where button_Back is looked up; before it the
		// field is still null.
		button_Back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
			}
		});
	}

	private void initView() {
		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		textview_title.setText(R.string.app_help);
		textview_title.setVisibility(View.VISIBLE);
		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		helpContentTxt=(TextView) findViewById(R.id.helpTxt);
		helpContentTxt.setText(R.string.helpcontent);
	}
}
