/*
 * Runs a self-rescheduling poll on its own HandlerThread. onCreate starts the thread and posts the
 * first round at once, each round posts the next one INTERVAL later, and onDestroy removes the
 * pending round before quitting the thread. The blocking location call therefore never runs on the
 * main thread.
 */
package com.peltera.NewestGps2013_Baidu_JM.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.logic.GetLocationDAL;

/**
 * While running, fetches the current device's position every 10 seconds on a worker thread and
 * broadcasts it to TrackingActivity: extra "state" (0 OK, 100 network error, else the server's
 * state) and, when 0, "TrackingMod". Rounds are skipped while no DeviceID is stored yet.
 */
public class TrackingService extends Service {
	public static final String ACTION = "com.peltera.NewestGps2013_Baidu_JM.service.action.Tracking";
	private static final long INTERVAL = 10 * 1000;

	private HandlerThread thread;
	private Handler handler;
	private SharedPreferences globalvariablesp;

	private final Runnable poll = new Runnable() {
		public void run() {
			// -1 marks that no device is stored; the key is read again each round, so a device
			// chosen later is picked up on the next tick.
			int deviceId = globalvariablesp.getInt("DeviceID", -1);
			if (deviceId != -1) {
				GetLocationDAL getLocationDAL = new GetLocationDAL();
				getLocationDAL.getDeviceLocData(TrackingService.this, deviceId,
						globalvariablesp.getString("TimeZone", ""), "Baidu");
				int state = getLocationDAL.returnState();
				Intent intent = new Intent(ACTION);
				intent.putExtra("state", state);
				if (state == 0) {
					intent.putExtra("TrackingMod", getLocationDAL.returnTrackingModel());
				}
				sendBroadcast(intent);
			}
			// Reposted whether or not a device was found, so polling continues until onDestroy.
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("TrackingService", "onCreate");
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		thread = new HandlerThread("TrackingService");
		thread.start();
		handler = new Handler(thread.getLooper());
		handler.post(poll);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system does not recreate the service after killing it; polling starts only from
		// onCreate.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Drops the queued round first so nothing waits on the looper that quit() is about to
		// stop.
		handler.removeCallbacks(poll);
		thread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
