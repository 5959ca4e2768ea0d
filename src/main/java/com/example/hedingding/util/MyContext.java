/*
 * Keeps one shared instance that holds the application Context and the last location callback
 * handed over by RongIM. init must run first: it stores the Context and registers a location
 * provider with RongIM. When RongIM asks for a location, that provider saves the callback on the
 * current instance and opens BaiDuMapActivity. Code holding a result can then reach the callback
 * through getLastLocationCallback.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.Intent;

import com.example.hedingding.ui.BaiDuMapActivity;

import io.rong.imkit.RongIM;

public class MyContext {

    private static MyContext myContext;
    public Context mContext;
    private io.rong.imkit.RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    private MyContext() {

    }

    private MyContext(Context context) {
        this.mContext = context;
        myContext = this;
        RongIM.setLocationProvider(new LocationProvider());
    }

    public static void init(Context context) {
        myContext = new MyContext(context);

    }

    public static MyContext getInstance() {
        if (myContext == null) {
            // Before init, this creates an instance with no Context and no provider registered; a
            // later init replaces it and drops any callback it had stored.
            myContext = new MyContext();
        }
        return myContext;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback Callback) {
        mLastLocationCallback = Callback;
    }

    public io.rong.imkit.RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    class LocationProvider implements RongIM.LocationProvider {

        @Override
        public void onStartLocation(Context context, LocationCallback locationCallback) {
            MyContext.getInstance().setLastLocationCallback(locationCallback);
            Intent intent = new Intent(context, BaiDuMapActivity.class);
            // Needed because the given context may not be an Activity, and Android requires this
            // flag to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
