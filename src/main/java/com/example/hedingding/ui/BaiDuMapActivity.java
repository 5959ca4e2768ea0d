/*
 * Shows a Baidu map in one of two modes, chosen by whether the launching intent carries a
 * LocationMessage under the "FileUtils" extra. With a message, bindDataToView centres on its
 * point, and showMap converts the point to Baidu coordinates, drops a marker and hides the send
 * button. Without one, showMapWithLocationClient builds a LocationClient whose listener draws each
 * new fix and caches it in lastLocation and the static_* fields. The right action then turns that
 * cache into a LocationMessage and hands it to the callback held by MyContext. onResume starts the
 * client, onPause stops it, and a receiver shows toasts for two SDK broadcast actions.
 */
package com.example.hedingding.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.MyContext;

import io.rong.message.LocationMessage;

public class BaiDuMapActivity extends ImageAndTextBaseActivity {

    /**
     * Static, so it outlives any one activity instance; the lifecycle methods below forward
     * onPause, onResume and onDestroy to it.
     */
    static MapView mMapView = null;
    private BaiduMap mBaiDuMap;
    LocationClient mLocClient;
    /**
     * Last fix drawn by the listener and the source of the sent message; it is static and reset to
     * null in onPause, so the first fix after resuming is always redrawn.
     */
    static BDLocation lastLocation = null;
    private BaiDuSDKReceiver mBaiDuSDKReceiver;
    /**
     * Set in initData; the SDK receiver uses it as the context for its toasts.
     */
    public static BaiDuMapActivity instance = null;

    LocationMessage mMsg;
    public MyLocationListener myListener = new MyLocationListener();

    private MyLocationConfiguration.LocationMode mCurrentMode;

    ProgressDialog progressDialog;

    /**
     * Coordinates of the last drawn fix, used only to build the static-image URL in onRightAction;
     * they stay null until the first fix arrives.
     */
    private Double static_latitude, static_longtitude;

    @Override
    public int getLayoutID() {
        return R.layout.get_location;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("定位信息");
    }

    @Override
    public void initData() {
        // When the extra is present, the screen only displays that message's location; otherwise
        // it locates the device.
        if (getIntent().hasExtra("FileUtils")) {
            mMsg = getIntent().getParcelableExtra("FileUtils");
        }
        instance = this;
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.setLongClickable(true);
        mBaiDuMap = mMapView.getMap();
    }

    @Override
    public void bindDataToView() {
        try {
            // Zoom 15 is only the starting level; both paths later animate to zoom 17 once a point
            // is known.
            mBaiDuMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
            if (mMsg == null) {
                // Turns on the my-location layer in NORMAL mode with the default icon before the
                // location client is built.
                mBaiDuMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
                showMapWithLocationClient();
            } else {
                double latitude = mMsg.getLat();
                double longtitude = mMsg.getLng();
                String address = mMsg.getPoi();
                LatLng p = new LatLng(latitude, longtitude);
                // Centres on the raw message coordinates first; showMap then animates to the
                // converted point.
                mBaiDuMap.setMapStatus(MapStatusUpdateFactory.newLatLng(p));
                showMap(latitude, longtitude, address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiDuSDKReceiver = new BaiDuSDKReceiver();
        registerReceiver(mBaiDuSDKReceiver, iFilter);
    }

    @Override
    public void onRightAction(View view) {
        try {
            // The offsets are written back into the fields, so they stay shifted until the
            // listener next replaces them with a fresh fix. The URL below lists longitude before
            // latitude, for both center and markers.
            static_longtitude = static_longtitude + 0.005929;
            static_latitude = static_latitude + 0.006045;
            Uri uri = Uri.parse("http://api.map.baidu.com/staticimage?center=" + static_longtitude + "," + static_latitude + "&width=300&height=200&zoom=17&markers="
                    + static_longtitude + "," + static_latitude + "&markerStyles=s,A,0xff0000");
            // The message carries lastLocation's unshifted coordinates and address plus the image
            // URI. If no fix has arrived yet, lastLocation or the static fields are null, and the
            // catch reports failure to the callback instead.
            mMsg = LocationMessage.obtain(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAddrStr(), uri);
            MyContext.getInstance().getLastLocationCallback().onSuccess(mMsg);
            // Clears the stored callback once it has been answered.
            MyContext.getInstance().setLastLocationCallback(null);
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } catch (Exception e) {
            e.printStackTrace();
            MyContext.getInstance().getLastLocationCallback().onFailure("失败");
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    private void showMap(double latitude, double longtitude, String address) {
        try {
            // Hides the right button, so a received location cannot be sent on from this screen.
            setRightLayoutVisibility(View.GONE);
            LatLng llA = new LatLng(latitude, longtitude);
            //转换经纬度为百度坐标
            CoordinateConverter converter = new CoordinateConverter();
            converter.coord(llA);
            // Marks the input as COMMON coordinates, so convert() yields Baidu coordinates for the
            // marker and the camera.
            converter.from(CoordinateConverter.CoordType.COMMON);
            LatLng convertLatLng = converter.convert();

            OverlayOptions ooA = new MarkerOptions().position(convertLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka))
                    .zIndex(4).draggable(true);
            mBaiDuMap.addOverlay(ooA);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f);
            mBaiDuMap.animateMapStatus(u);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMapWithLocationClient() {
        try {
            String message = getResources().getString(R.string.Making_sure_your_location);
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            // Cancelling the spinner (outside touches are disabled, so only the back key does it)
            // closes the whole screen rather than leaving a map with no fix.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LogUtil.logD("mapcancel retrieve FileUtils");
                    finish();
                }
            });
            progressDialog.show();

            // The client is only configured here; onResume calls start() whenever mLocClient
            // exists.
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("gcj02"); // 设置坐标类型
            // Requests a fix every 30000 ms, that is 30 seconds; the listener skips any fix whose
            // latitude and longitude equal the last one.
            option.setScanSpan(30000);
            mLocClient.setLocOption(option);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onPause();
        // Clearing the cache after stopping means that onRightAction, if called before a new fix,
        // falls into its failure branch.
        lastLocation = null;
    }

    @Override
    protected void onResume() {
        try {
            if (mLocClient != null) {
                mLocClient.start();
            }
            if (mMapView != null) {
                mMapView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            if (mLocClient != null) {
                mLocClient.stop();
            }
            if (mMapView != null) {
                mMapView.onDestroy();
            }
            // Pairs with registerReceiver in initListener; the catch keeps a failure here from
            // skipping super.onDestroy().
            unregisterReceiver(mBaiDuSDKReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Runs for each fix the client delivers; null fixes are ignored.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                try {
                    LogUtil.logD("mapOn FileUtils change received:" + location);
                    LogUtil.logD("mapaddr:" + location.getAddrStr());
                    // The first fix dismisses the locating spinner.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (lastLocation != null) {
                        // Exact double comparison: any change in either coordinate counts as a
                        // move and redraws; otherwise the map and the caches keep the previous
                        // fix.
                        if (lastLocation.getLatitude() == location.getLatitude()
                                && lastLocation.getLongitude() == location.getLongitude()) {
                            LogUtil.logD("mapsame FileUtils, skip refresh");
                        } else {
                            lastLocation = location;
                            // Clears all overlays, so only one marker shows the current fix.
                            mBaiDuMap.clear();
                            LatLng llA = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

                            static_latitude = lastLocation.getLatitude();
                            static_longtitude = lastLocation.getLongitude();

                            CoordinateConverter converter = new CoordinateConverter();
                            converter.coord(llA);
                            converter.from(CoordinateConverter.CoordType.COMMON);
                            LatLng convertLatLng = converter.convert();

                            OverlayOptions ooA = new MarkerOptions().position(convertLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka))
                                    .zIndex(4).draggable(true);
                            mBaiDuMap.addOverlay(ooA);
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f);
                            mBaiDuMap.animateMapStatus(u);
                        }

                    } else {
                        // First fix after start or after onPause: the same drawing steps as for a
                        // moved fix.
                        lastLocation = location;
                        mBaiDuMap.clear();
                        LatLng llA = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

                        static_latitude = lastLocation.getLatitude();
                        static_longtitude = lastLocation.getLongitude();

                        CoordinateConverter converter = new CoordinateConverter();
                        converter.coord(llA);
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        LatLng convertLatLng = converter.convert();

                        OverlayOptions ooA = new MarkerOptions().position(convertLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka))
                                .zIndex(4).draggable(true);
                        mBaiDuMap.addOverlay(ooA);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f);
                        mBaiDuMap.animateMapStatus(u);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registered in initListener for the two action strings below; any other action shows nothing.
     */
    public class BaiDuSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Both messages come from string resources; a missing resource is caught and only
                // logged.
                String networkError = getResources().getString(R.string.Network_error);
                if (action.equals("permission check error")) {
                    String checkMessage = getResources().getString(R.string.please_check);
                    Toast.makeText(BaiDuMapActivity.instance, checkMessage, Toast.LENGTH_SHORT).show();
                } else if (action.equals("network error")) {
                    Toast.makeText(BaiDuMapActivity.instance, networkError, Toast.LENGTH_SHORT).show();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
