/*
 * Drives the watch-tracking module end to end under Robolectric against the base class's fake
 * server, asserting on shared preferences, Baidu map overlays, popups, toasts and the server's
 * stored device record. Most tests call enter() to log in and then poll() to deliver a watch
 * position, because the map, the popups and the fence screens all read that position. The helpers
 * hold no state of their own: they read the app's global preferences, the latest popup window and
 * the device record with id 5001, which later tests change in place.
 */
package com.example.hedingding;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.example.hedingding.ui.ChoiceChildActivity;
import com.google.gson.JsonObject;
import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.activity.AboutActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.HelpActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.JiMiDevicesHistoryActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.MoreActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.NewGeoFecneMapSetActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.NewGeoFenceChangeActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.NewGeofenceListActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.SettingActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.ShowActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.TrackingActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.TrackingTabhostActivity;
import com.peltera.NewestGps2013_Baidu_JM.service.TrackingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GpsTrackingTest extends AppTestBase {

    /**
     * One application instance is shared by every helper, so preferences written in one step are
     * visible to the next step.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The module keeps its login type, user and device ids and the date-picker seed in this file,
     * so the assertions below read them from here.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    }

    /**
     * Returns the server's live record for device 5001, so changing its properties alters the
     * server's next answers.
     */
    private JsonObject watch() {
        return server.find("devices", "id", "5001");
    }

    /** Opens the module as the main app's safe tile does (IMEI, password 123456). */
    private TrackingActivity enter() throws InterruptedException {
        // Calling this a second time in a test makes a fresh login with whatever server address is
        // configured at that moment.
        return start(TrackingActivity.class, new Intent(app, TrackingActivity.class)
                .putExtra("userName", "868120000000001").putExtra("password", "123456"));
    }

    /** One round of the polling service TrackingActivity started: the watch's next position is broadcast. */
    private void poll() throws InterruptedException {
        // Each call builds and creates a new service instance and does not keep it, so a later
        // call delivers the next position in the server's sequence.
        Robolectric.buildService(TrackingService.class).create();
        settle();
    }

    private BaiduMap map(android.app.Activity activity, int id) {
        return ((MapView) activity.findViewById(id)).getMap();
    }

    /**
     * Markers match the overlay object itself, while circles match only through getOptions(). When
     * both match, the overlay itself is preferred, so a list of markers holds live overlays whose
     * positions can be read.
     */
    private <T> List<T> overlays(BaiduMap map, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (type.isInstance(o.getOptions()) || type.isInstance(o)) {
                out.add(type.cast(type.isInstance(o) ? o : o.getOptions()));
            }
        }
        return out;
    }

    /** The title of the module's latest popup dialog. */
    private String popupTitle() {
        // Returns an empty string when the latest popup has no dialog_title view, so a popup
        // without a title fails the title assertions instead of throwing.
        TextView title = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_title);
        return title == null ? "" : title.getText().toString();
    }

    private void clickInPopup(int id) {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    // ---- entering the module and live tracking ----

    @Test
    public void theSafeTileOpensTheModuleWhichLogsInTheWatchAndMakesItCurrent() throws Exception {
        // The tile leads to the child picker. The next intent must carry the watch's login so that
        // starting it reproduces what the main app would launch.
        loginToMain("13800000002", false).findViewById(R.id.clickSafe).performClick();
        open(ChoiceChildActivity.class).selectStudent(0);
        settle();
        Intent next = nextStarted();
        assertEquals("868120000000001", next.getStringExtra("userName"));
        start(TrackingActivity.class, next);
        // After the watch logs in, LoginType is 1 and the device id and type are stored, and the
        // polling service has been requested.
        assertEquals(1, prefs().getInt("LoginType", -1));
        assertEquals(5001, prefs().getInt("DeviceID", -1));
        assertEquals("GT300", prefs().getString("DeviceType", ""));
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheModulesMessageAndCloses() throws Exception {
        TrackingActivity tracking = start(TrackingActivity.class, new Intent(app, TrackingActivity.class)
                .putExtra("userName", "868120000000001").putExtra("password", "654321"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(tracking.isFinishing());
    }

    @Test
    public void theSplashLogsInAnAccountAndTheTabHostOpensTheSameWay() throws Exception {
        start(ShowActivity.class, new Intent(app, ShowActivity.class).putExtra("userName", "liubaba").putExtra("password", "123456"));
        // Sleeps two real seconds before settle(); the next assertion expects the splash to have
        // started tracking by then.
        Thread.sleep(2000);
        settle();
        assertEquals(TrackingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An account login stores LoginType 0 and a user id, while a watch login stores 1.
        assertEquals(0, prefs().getInt("LoginType", -1));
        assertEquals(7001, prefs().getInt("UserID", -1));
        assertEquals(5001, prefs().getInt("DeviceID", -1));

        // Clears the preferences so that the device id asserted after the loop can only come from
        // the tab host's own login.
        prefs().edit().clear().commit();
        TrackingTabhostActivity tabs = start(TrackingTabhostActivity.class, new Intent(app, TrackingTabhostActivity.class)
                .putExtra("userName", "868120000000001").putExtra("password", "123456"));
        // Robolectric's TabHost keeps the tabs' intents without starting them: each is started here.
        for (String tab : new String[]{"Tracking", "Devicehistory", "more", "warm"}) {
            Intent content = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tab)).getContentAsIntent();
            // Each tab's activity must stay open after it starts, which shows that it found the
            // login it needs.
            assertFalse(start(Class.forName(content.getComponent().getClassName()).asSubclass(android.app.Activity.class), content).isFinishing());
        }
        assertEquals(5001, prefs().getInt("DeviceID", -1));
    }

    @Test
    public void theWatchMovesOnTheMapWithItsStateAndAddress() throws Exception {
        TrackingActivity tracking = enter();
        poll();
        BaiduMap map = map(tracking, R.id.trackingMapview_baidu);
        // The first fix is coarse and comes with a 500 m accuracy circle. The second fix is
        // precise, moves the marker by 0.0004 degrees of latitude, removes the circle and fills in
        // the address.
        assertEquals(29.563, overlays(map, Marker.class).get(0).getPosition().latitude, 1e-6);
        assertEquals(500, overlays(map, CircleOptions.class).get(0).getRadius());
        assertTrue(text(tracking, R.id.Location_Type).startsWith("刚采用的是网络粗略定位"));
        assertEquals("速度：5km/h", text(tracking, R.id.popcarstatus_speed));
        assertEquals("电量:80%", text(tracking, R.id.maploc_popcarstatus_power));
        assertEquals("状态:运动", text(tracking, R.id.maploc_popcarstatus_status));

        poll();
        assertEquals(29.5634, overlays(map, Marker.class).get(0).getPosition().latitude, 1e-6);
        assertTrue(overlays(map, CircleOptions.class).isEmpty());
        assertEquals("精确定位", text(tracking, R.id.Location_Type));
        assertEquals("重庆市渝中区民族路", text(tracking, R.id.trackingLocationAddress));
    }

    @Test
    public void locateNowSendsTheCommandAndShowsTheWatchsAnswerOrThatItIsOffline() throws Exception {
        TrackingActivity tracking = enter();
        poll();
        // After the first poll the latest popup is the locate-now prompt. Confirming it sends the
        // command, and the watch's answer replaces the popup's title.
        assertEquals("立即定位", popupTitle());
        clickInPopup(R.id.confirm);
        settle();
        assertEquals("GPS定位正在打开中", popupTitle());

        // Setting status 3 on the live record makes the same confirm produce the offline title
        // instead of the watch's answer.
        watch().addProperty("status", 3);
        tracking.findViewById(R.id.immediately_locateImageView).performClick();
        clickInPopup(R.id.confirm);
        settle();
        assertEquals("设备不在线!", popupTitle());
    }

    @Test
    public void navigateToTheWatchShowMyLocationAndSwitchTheMapType() throws Exception {
        TrackingActivity tracking = enter();
        poll();
        poll();
        BaiduMap map = map(tracking, R.id.trackingMapview_baidu);
        // Showing my location turns on the location layer at the phone's position. Tapping the
        // watch icon turns it off again.
        tracking.findViewById(R.id.Me_ImageView).performClick();
        settle();
        assertTrue(map.isMyLocationEnabled());
        assertEquals(39.915, map.getLocationData().latitude, 1e-6);
        tracking.findViewById(R.id.Kids_ImageView).performClick();
        assertFalse(map.isMyLocationEnabled());
        tracking.findViewById(R.id.Tool_Image).performClick();
        // With no navigation app installed, the tool button falls back to web navigation and says
        // so in a toast.
        assertEquals("未安装百度地图,正在为您跳转至网页导航...", ShadowToast.getTextOfLatestToast());

        // The button toggles between satellite and normal, so two presses end where the map
        // started.
        tracking.findViewById(R.id.maptypechangeImageView).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        tracking.findViewById(R.id.maptypechangeImageView).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void theServerAddressSettingIsUsedAndAboutAndHelpShow() throws Exception {
        enter().findViewById(R.id.main_title_button_right).performClick();
        MoreActivity more = open(MoreActivity.class);
        ListView items = (ListView) more.findViewById(R.id.checkingListView);
        // Positions 5, 6 and 7 of the more list open settings, about and help. The same ListView
        // reference is reused below, after enter() has been called again.
        items.performItemClick(null, 5, 5);
        SettingActivity setting = open(SettingActivity.class);
        ((EditText) setting.findViewById(R.id.setting_ip)).setText("other.example");
        setting.findViewById(R.id.setting_btn_save).performClick();
        // With the edited server address, login times out and the module closes. Writing a url
        // into MY_GPS_UserInfo makes the next login succeed.
        assertTrue(enter().isFinishing());
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());

        app.getSharedPreferences("MY_GPS_UserInfo", Context.MODE_PRIVATE).edit().putString("url", "http://gps.example/").commit();
        assertFalse(enter().isFinishing());
        items.performItemClick(null, 6, 6);
        assertTrue(text(open(AboutActivity.class), R.id.aboutTxt).length() > 0);
        items.performItemClick(null, 7, 7);
        assertTrue(text(open(HelpActivity.class), R.id.helpTxt).length() > 0);
    }

    // ---- history and fences ----

    /** Picks a time in the history screen's date popup as a user would: the popup opens on CurrentPickDate. */
    private void pick(JiMiDevicesHistoryActivity history, int field, String time) {
        // The popup opens on CurrentPickDate, so this seeds the value to pick. The popup content's
        // second child is the button row, and its second button accepts the date.
        prefs().edit().putString("CurrentPickDate", time).commit();
        history.findViewById(field).performClick();
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup)
                shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1);
        buttons.getChildAt(1).performClick();
    }

    @Test
    public void historyRefusesOverThreeDaysThenPlaysPausesAndFetchesTheNextBatch() throws Exception {
        enter().findViewById(R.id.historyLinearLayout).performClick();
        JiMiDevicesHistoryActivity history = open(JiMiDevicesHistoryActivity.class);
        // A range of exactly 72 hours is already refused. The later three-hour range is accepted
        // and draws the track.
        pick(history, R.id.startTimeText, "2024-11-08 07:00");
        pick(history, R.id.endTimeText, "2024-11-11 07:00");
        assertEquals("选择的天数不能超过3天", popupTitle());

        pick(history, R.id.endTimeText, "2024-11-08 10:00");
        settle();
        assertFalse(overlays(map(history, R.id.deviceHistoryMapview_baidu), Marker.class).isEmpty());
        // The right title button toggles play and pause. While paused, the shown time must not
        // change across a settle.
        history.findViewById(R.id.main_title_button_right).performClick();
        settle();
        String paused = text(history, R.id.deviceHistoryLocationTime);
        settle();
        assertEquals(paused, text(history, R.id.deviceHistoryLocationTime));
        history.findViewById(R.id.main_title_button_right).performClick();
        ((SeekBar) history.findViewById(R.id.SeekBar)).setProgress(4);
        for (int i = 0; i < 10 && !"历史轨迹播放结束!".equals(popupTitle()); i++) {
            settle();
        }
        assertEquals("2024-11-08 08:35", text(history, R.id.deviceHistoryLocationTime));
        assertEquals("历史轨迹播放结束!", popupTitle());
    }

    /**
     * Polls once before opening the fence list, so the module has a current watch position and
     * device.
     */
    private NewGeofenceListActivity fences() throws InterruptedException {
        TrackingActivity tracking = enter();
        poll();
        tracking.findViewById(R.id.geofecneLinearLayout).performClick();
        return open(NewGeofenceListActivity.class);
    }

    @Test
    public void theWatchsFencesAreListedAndOneIsDeleted() throws Exception {
        NewGeofenceListActivity list = fences();
        ListView fences = (ListView) list.findViewById(R.id.checkingListView);
        // Items read as name plus radius. A long press asks to confirm deleting that fence by
        // name.
        assertEquals("学校（半径300米）", fences.getAdapter().getItem(0));
        fences.getOnItemLongClickListener().onItemLongClick(fences, null, 0, 0);
        assertEquals("确定删除围栏“学校”吗？", popupTitle());
        clickInPopup(R.id.confirm);
        settle();
        // Confirming empties both the on-screen list and the server's fences array, and shows the
        // empty-list hint.
        assertEquals(0, fences.getAdapter().getCount());
        assertEquals("暂无围栏，点击右上角添加", ShadowToast.getTextOfLatestToast());
        assertEquals(0, watch().getAsJsonArray("fences").size());
    }

    @Test
    public void aFenceIsPlacedOnTheMapNamedSavedAndListed() throws Exception {
        NewGeofenceListActivity list = fences();
        list.findViewById(R.id.main_title_text_right).performClick();
        NewGeoFecneMapSetActivity mapSet = open(NewGeoFecneMapSetActivity.class);
        // Moving the map centre triggers a reverse lookup, and the resulting address is shown
        // under the map.
        map(mapSet, R.id.geofenceMapview_baidu).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(29.557, 106.577)));
        settle();
        assertEquals("重庆市渝中区解放碑", text(mapSet, R.id.address_text));
        // One press of the add button moves the radius to 400 m.
        mapSet.findViewById(R.id.seekbar_add_Btn).performClick();
        assertEquals("400米", text(mapSet, R.id.changeedText));
        mapSet.findViewById(R.id.main_title_text_right).performClick();

        NewGeoFenceChangeActivity change = open(NewGeoFenceChangeActivity.class);
        // Confirming without a name is refused with a prompt, and nothing is saved.
        change.findViewById(R.id.confirmText).performClick();
        assertEquals("请输入围栏名称", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.geofenceNameEdit)).setText("公园");
        change.findViewById(R.id.geofenceAlarmOut).performClick();
        change.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("围栏保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes both the naming screen and the map screen.
        assertTrue(change.isFinishing() && mapSet.isFinishing());

        list = start(NewGeofenceListActivity.class);
        // The new fence follows the existing one at index 1. Choosing leave-alarm stores AlarmType
        // "2", and the stored latitude is the map centre chosen above.
        assertEquals("公园（半径400米）", ((ListView) list.findViewById(R.id.checkingListView)).getAdapter().getItem(1));
        JsonObject saved = watch().getAsJsonArray("fences").get(1).getAsJsonObject();
        assertEquals("2", saved.get("AlarmType").getAsString());
        assertEquals(29.557, saved.get("latitude").getAsDouble(), 1e-6);
    }
}
