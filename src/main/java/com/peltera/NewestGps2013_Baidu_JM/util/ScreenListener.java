/*
 * Registers one private BroadcastReceiver for screen-on, screen-off and user-present broadcasts
 * and forwards each to the current listener. mScreenStateListener also serves as the registration
 * flag: non-null means registered, so begin registers the receiver once and unregisterListener
 * unregisters it once.
 */
package com.peltera.NewestGps2013_Baidu_JM.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock to a ScreenStateListener between begin and
 * unregisterListener.
 */
public class ScreenListener {
	private Context mContext;
	private ScreenBroadcastReceiver mScreenReceiver;
	private ScreenStateListener mScreenStateListener;

	public ScreenListener(Context context) {
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}

	/**
	 * Active only while registered; any other action is ignored.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				mScreenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mScreenStateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				mScreenStateListener.onUserPresent();
			}
		}
	}

	/**
	 * Starts listening. A second call replaces the listener without registering twice.
	 */
	public void begin(ScreenStateListener listener) {
		// Read before the field is overwritten, so a replacement listener does not register the
		// receiver a second time.
		boolean registered = mScreenStateListener != null;
		mScreenStateListener = listener;
		if (!registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mContext.registerReceiver(mScreenReceiver, filter);
		}
	}

	/**
	 * A second call does nothing because the listener is already null, so the receiver is never
	 * unregistered twice.
	 */
	public void unregisterListener() {
		if (mScreenStateListener != null) {
			mContext.unregisterReceiver(mScreenReceiver);
			mScreenStateListener = null;
		}
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}
}
