/*
 * Base popup window that inflates a layout into its content view, sizes it, and hands the window
 * and view to a subclass hook during construction. Chained setters configure focus, background,
 * animation style and optional view animations loaded from resources. The overridden show methods
 * run the in animation on the content view after showing, and dismiss attaches the out animation
 * before closing.
 */
package com.example.hedingding.viewhelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

public abstract class WjxPopupWindow extends PopupWindow {
	
	private Context mContext;
	private View contentView;
	private Animation animationIn;
	private Animation animationOut;
	
	public WjxPopupWindow(Context context, int layoutID, int width, int height) {
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(layoutID, null);
		setContentView(contentView);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setHeight(height);
		setWidth(width);
		// Runs from this constructor, so a subclass's own field initializers and constructor body
		// have not yet run when its doSomething executes. The hook may rely only on its two
		// arguments.
		doSomething(this, contentView);
		
	
	}
	
	 public abstract void doSomething(PopupWindow popupWindow, View contentView);
	 
	 /**
	  * Each setter returns this, so calls can be chained after construction.
	  */
	 public WjxPopupWindow setWjxFocusable(boolean focusable) {
		 setFocusable(focusable);
		 return this;
	 }
	 
	 public WjxPopupWindow setWjxAnimationIn(int id) {
		 this.animationIn = AnimationUtils.loadAnimation(mContext, id);
		 return this;
	 }
	 
	 public WjxPopupWindow setWjxAnimationOut(int id) {
		 this.animationOut = AnimationUtils.loadAnimation(mContext, id);
		 return this;
	 }
	 
	 public WjxPopupWindow setWjxBackgroundDrawable(Drawable drawable) {
		 setBackgroundDrawable(drawable);
		 return this;
	 }
	 
	 public WjxPopupWindow setWjxAnimationStyle(int resId) {
		 setAnimationStyle(resId);
		 return this;
	 }
	 
	 @Override
	 public void showAtLocation(View parent, int gravity, int x, int y) {
		 super.showAtLocation(parent, gravity, x, y);
		 startAnimationIn();
	 }
	 
	 @Override
	 public void showAsDropDown(View anchor, int xoff, int yoff) {
		 super.showAsDropDown(anchor, xoff, yoff);
		 startAnimationIn();
	 }
	 
	 private void startAnimationIn() {
		 // No in animation runs unless setWjxAnimationIn was called first.
		 if (animationIn != null) {
			 contentView.startAnimation(animationIn);
		 }
	 }
	 
	 @Override
	public void dismiss() {
		 // Attaches whatever out animation was loaded, or null if none was set, just before the
		 // window is dismissed.
		 contentView.setAnimation(animationOut);
		 super.dismiss();
	 }

}
