/*
 * Dialog in the WinDialog style showing a loading image and an optional tip text. Each constructor
 * sets the same layout and loads the loading animation; the variants add cancelability and a hint.
 * show() starts the image animation just before the dialog appears.
 */
package com.example.hedingding.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hedingding.R;

/** 
 * 描述：加载对话框
 */
public class LoadingDialog extends Dialog {
	private Animation animation;

	private ImageView img;
	private TextView mTextView;
	public LoadingDialog(Context context) {
		super(context, R.style.WinDialog);
		setContentView(R.layout.de_ui_dialog_loading);
		img = (ImageView) findViewById(R.id.loadingImage);
		mTextView = (TextView) findViewById(R.id.tipTextView);
		animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
	}

	public LoadingDialog(Context context, boolean cancelable) {
		super(context, R.style.WinDialog);
		setContentView(R.layout.de_ui_dialog_loading);
		img = (ImageView) findViewById(R.id.loadingImage);
		mTextView = (TextView) findViewById(R.id.tipTextView);
		animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		setCancelable(cancelable);
	}

	public LoadingDialog(Context context, String hint, boolean cancelable) {
		super(context, R.style.WinDialog);
		setContentView(R.layout.de_ui_dialog_loading);
		img = (ImageView) findViewById(R.id.loadingImage);
		mTextView = (TextView) findViewById(R.id.tipTextView);
		// A null or empty hint keeps the layout's own tip text.
		if (!TextUtils.isEmpty(hint))
			mTextView.setText(hint);
		animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		setCancelable(cancelable);
	}

	@Override
	public void show() {
		// The animation is started on every show rather than once in the constructor, so it
		// restarts each time the dialog reappears.
		img.startAnimation(animation);
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}
	
	public void setText(String s) {
		// Both setText overloads also force the tip text view visible.
		if(mTextView!=null){
			mTextView.setText(s);
			mTextView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setText(int res) {
		if(mTextView!=null){
			mTextView.setText(res);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down events return false without reaching Dialog's own touch handling; every other
		// action is passed to super.
		return event.getAction() == MotionEvent.ACTION_DOWN ? false : super
				.onTouchEvent(event);
	}

}
