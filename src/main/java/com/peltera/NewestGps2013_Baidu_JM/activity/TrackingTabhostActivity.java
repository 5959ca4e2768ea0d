/*
 * Builds a four-tab screen in which each tab hosts its own activity, launched from an intent,
 * under an inflated icon-and-label indicator. The tabs are tracking, device history, geofence list
 * and warnings. User name and password extras from the launching intent are copied only onto the
 * tracking tab's intent. After the tabs are added, the first tab is selected and two services are
 * started by action name, restricted to this app's package.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.peltera.NewestGps2013_Baidu_JM.R;

public class TrackingTabhostActivity extends TabActivity
{
 private Resources res;
 private Context context;

 private TabHost       tabHost;
 private int isGT08 = 0;
 
 
 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  setContentView(R.layout.trackingtabhost);

  tabHost = getTabHost();

  context = this;
  res = context.getResources();

  // The intent is created first so the login extras can be attached before setContent hands it to
  // the tab.
  Intent TrackingIntent = new Intent(this, TrackingActivity.class);

  Bundle bundle = this.getIntent().getExtras();
  // getExtras returns null when the launching intent carried no extras, and the tracking tab then
  // starts without them. A missing key yields a null string, which is still put as an extra.
  if (bundle != null)
  {
   try
   {
    String username = bundle.getString("userName");
    String password = bundle.getString("password");
    TrackingIntent.putExtra("userName", username);
    TrackingIntent.putExtra("password", password);
   }
   catch (Exception e)
   {
   }
  }

  // 设置tabhost图标和文字
  View view1 = View.inflate(getApplicationContext(), R.layout.maintabhost_tab,
    null);
  ((ImageView) view1.findViewById(R.id.tabImage))
    .setImageResource(R.drawable.tracking_tab);
  ((TextView) view1.findViewById(R.id.tabDownTxt))
    .setText(R.string.app_tracking);
  // The order of the addTab calls fixes the tab indexes, so the tracking tab is index 0 for
  // setCurrentTab below. Each tag string identifies its tab within the host.
  final TabHost.TabSpec Tabtracking = tabHost.newTabSpec("Tracking")
    .setIndicator(view1).setContent(TrackingIntent);
  tabHost.addTab(Tabtracking);

  View view2 = View.inflate(getApplicationContext(), R.layout.maintabhost_tab,
    null);
  ((ImageView) view2.findViewById(R.id.tabImage))
    .setImageResource(R.drawable.history_tab);
  ((TextView) view2.findViewById(R.id.tabDownTxt))
    .setText(R.string.app_deviceshistory);
  final TabHost.TabSpec tabPublicWifi = tabHost.newTabSpec("Devicehistory")
    .setIndicator(view2)

    .setContent(new Intent(this, JiMiDevicesHistoryActivity.class));
  tabHost.addTab(tabPublicWifi);

  View view4 = View.inflate(getApplicationContext(), R.layout.maintabhost_tab,
    null);
  ((ImageView) view4.findViewById(R.id.tabImage))
    .setImageResource(R.drawable.geofence_tab);
  ((TextView) view4.findViewById(R.id.tabDownTxt))
    .setText(R.string.app_geofence);
  final TabHost.TabSpec tabmore = tabHost.newTabSpec("more")
    .setIndicator(view4)

    .setContent(new Intent(this, NewGeofenceListActivity.class));
  tabHost.addTab(tabmore);
  
  View view5 = View.inflate(context, R.layout.maintabhost_tab, null);
  ((ImageView) view5.findViewById(R.id.tabImage))
    .setImageResource(R.drawable.warn_tab);
  ((TextView) view5.findViewById(R.id.tabDownTxt))
    .setText(R.string.app_warning);
  Intent WarnIntent = new Intent(this, JiMiUntreatedWarmActivity.class);
  // Type 1 is handed to the warning list activity, which decides what it means.
  WarnIntent.putExtra("Type", 1);
  final TabHost.TabSpec tabWarn = tabHost.newTabSpec("warm")
    .setIndicator(view5)
    .setContent(WarnIntent);
  tabHost.addTab(tabWarn);

  // 缺省的tab
  tabHost.setCurrentTab(0);

  // Each service intent names an action and sets this app's package, so only components declared
  // in this app can resolve it.
  Intent mIntent = new Intent();
  mIntent.setAction("com.baidu.location.f");
  mIntent.setPackage("com.peltera.NewestGps2013_Baidu_JM");
  context.startService(mIntent);
  
  Intent jIntent = new Intent();
  jIntent.setAction("cn.jpush.android.service.PushReceiver");
  jIntent.setPackage("com.peltera.NewestGps2013_Baidu_JM");
  context.startService(jIntent);
 }
}
