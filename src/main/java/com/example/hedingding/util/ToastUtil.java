/*
 * Shows centered messages through one Toast, built on the application context and shared by all
 * methods. A call reuses the toast when its duration already matches, and rebuilds it when it is
 * null or has the other duration. It then replaces the text, so rapid calls update one toast
 * instead of queuing several. Empty or null text is ignored.
 */
package com.example.hedingding.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.example.hedingding.WjxApp;

public class ToastUtil {
	
	private static Toast toast;



	@SuppressLint("ShowToast")
	public static void showToastLong(CharSequence message) {
		if (!TextUtils.isEmpty(message)) {
			if (null == toast) {
				toast = Toast.makeText(WjxApp.getWjxApp(), message, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
			}else if (toast.getDuration() == Toast.LENGTH_SHORT) {
				toast = Toast.makeText(WjxApp.getWjxApp(), message, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			toast.setText(message);
			toast.show();
		}
	}
	
	@SuppressLint("ShowToast")
	public static void toastString(String content) {
		if (!TextUtils.isEmpty(content)) {
			if (null == toast) {
				toast = Toast.makeText(WjxApp.getWjxApp(), content, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
			}else if (toast.getDuration() == Toast.LENGTH_LONG) {
				toast = Toast.makeText(WjxApp.getWjxApp(), content, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			toast.setText(content);
			toast.show();
		}
	}
	
	public static void toastString(int stringID) {
		toastString(WjxApp.getWjxApp().getString(stringID));
	}
}
