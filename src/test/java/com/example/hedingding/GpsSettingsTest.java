/*
 * Tests a GPS tracking module inside the app, entered at TrackingActivity with userName and
 * password extras. Each setting screen sends a command through the module's API. The tests read
 * the outcome back from the server's "devices" records, mostly from their "cmds" object keyed by
 * command number, and from the toast or popup title the screen shows. The list
 * JiMiOrderSetActivity offers depends on the DeviceType string in the "globalvariable" shared
 * preferences, which orderSetAs overwrites after entering. settle lets pending requests finish
 * before each check.
 */
package com.example.hedingding;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.WheelView.WheelView;
import com.peltera.NewestGps2013_Baidu_JM.activity.ChangePasswordActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.ChangeTerminalPasswordActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.DeviceDetailActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.FamarlyNumberSet306DActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.InformationPushNewActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.JiMiFamilyNumberSettingActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.JiMiGPSLBSUpLoadTimeActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.JiMiOrderSetActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.JiMiSpeedAlarmActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.JiMiUntreatedWarmActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.JiMiWarmTabhostActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.JiMiWhiteListActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.MoreActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.PhoneAnswerSeetingActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.PhoneBookSeetingActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.TotalFuelActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.TrackingActivity;
import com.peltera.NewestGps2013_Baidu_JM.activity.VehicleConditionAnalysisActivity;
import com.peltera.NewestGps2013_Baidu_JM.util.CheckSwitchButton;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GpsSettingsTest extends AppTestBase {

    /**
     * The application context, used for intents, shared preferences and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the module for a watch (or an account) as the main app does. */
    private TrackingActivity enter(String user) throws InterruptedException {
        // The watch IMEI or account name is the login user; every login made through this helper
        // uses 123456.
        return start(TrackingActivity.class, new Intent(app, TrackingActivity.class)
                .putExtra("userName", user).putExtra("password", "123456"));
    }

    /** Starts the screen the app asked for last. */
    private Activity startNext() throws Exception {
        // The class is loaded from the intent's component name, so the screen can be started as
        // its own type.
        Intent next = nextStarted();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The More menu's row at position opens its screen. */
    private <T extends Activity> T more(int position, Class<T> type) throws InterruptedException {
        // Enters watch 5001; the right title button opens the More menu, whose row at position is
        // then clicked.
        enter("868120000000001").findViewById(R.id.main_title_button_right).performClick();
        ((ListView) open(MoreActivity.class).findViewById(R.id.checkingListView)).performItemClick(null, position, position);
        return open(type);
    }

    /** The terminal settings list of a watch. */
    private ListView orderSet(String imei) throws InterruptedException {
        // terminalLinearLayout on the tracking screen opens the settings list for the watch just
        // entered.
        enter(imei).findViewById(R.id.terminalLinearLayout).performClick();
        return (ListView) open(JiMiOrderSetActivity.class).findViewById(R.id.checkingListView);
    }

    /** The terminal settings list of watch 5001 taken as a watch of the given type. */
    private ListView orderSetAs(String deviceType) throws InterruptedException {
        // Watch 5001 is entered first. The type written afterwards is what the restarted tracking
        // screen and the list then read.
        enter("868120000000001");
        // commit writes synchronously, so the screen started next sees the new type.
        app.getSharedPreferences("globalvariable", Context.MODE_PRIVATE).edit().putString("DeviceType", deviceType).commit();
        start(TrackingActivity.class).findViewById(R.id.terminalLinearLayout).performClick();
        return (ListView) open(JiMiOrderSetActivity.class).findViewById(R.id.checkingListView);
    }

    private <T extends Activity> T item(ListView list, int position, Class<T> type) throws InterruptedException {
        list.performItemClick(null, position, position);
        return open(type);
    }

    private JsonObject device(String id) {
        // Setting commands are stored on the device record with this id.
        return server.find("devices", "id", id);
    }

    private void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String popupTitle() {
        // Setting screens answer through a PopupWindow. This reads its title and returns "" when
        // there is no popup or no title view, so callers can compare strings.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView title = popup == null ? null : (TextView) popup.getContentView().findViewById(R.id.dialog_title);
        return title == null ? "" : title.getText().toString();
    }

    // ---- alarms, the "more" menu and the device's own settings ----

    @Test
    public void alarmsComePageByPageAndATappedOneIsCleared() throws Exception {
        enter("868120000000001").findViewById(R.id.messageLinearLayout).performClick();
        JiMiWarmTabhostActivity tabs = open(JiMiWarmTabhostActivity.class);
        // The alarm list lives in a tab; the "device" tab's content intent is started on its own.
        Intent deviceTab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("device")).getContentAsIntent();
        JiMiUntreatedWarmActivity warm = start(JiMiUntreatedWarmActivity.class, deviceTab);
        ListView list = (ListView) warm.findViewById(R.id.warmList_ListView);
        // Pages of 10: the shown list's end asked for page 2, which came short and ended the paging.
        assertEquals(12 + 1, list.getAdapter().getCount());
        assertEquals(warm.getString(R.string.list_nomoredata), text(warm, R.id.loading_textView));
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("SOS报警", ((TextView) first.findViewById(R.id.warmList_notificationType)).getText().toString());

        // Tapping an untreated alarm clears it on the server and marks the row 已处理.
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals("报警信息处理成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已处理", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.warmList_isClean)).getText().toString());
        // The right title button reloads the list, and the cleared alarm no longer heads it.
        warm.findViewById(R.id.main_title_button_right).performClick();
        settle();
        assertEquals("低电报警", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.warmList_notificationType)).getText().toString());

        // A refresh pressed before the clear request returns.
        list.performItemClick(null, 0, 0);
        warm.findViewById(R.id.main_title_button_right).performClick();
        settle();
        assertEquals("报警信息处理成功！", ShadowToast.getTextOfLatestToast());
        // With two alarms cleared, the 10 left fill one page, plus the footer.
        assertEquals(10 + 1, list.getAdapter().getCount());
    }

    @Test
    public void theMoreMenuOpensEachScreenOfTheModule() throws Exception {
        enter("868120000000001").findViewById(R.id.main_title_button_right).performClick();
        ListView rows = (ListView) open(MoreActivity.class).findViewById(R.id.checkingListView);
        // The screen class expected for each More row, in row order.
        String[] screens = {"DeviceDetailActivity", "ChangePasswordActivity", "InformationPushNewActivity", "TotalFuelActivity",
                "VehicleConditionAnalysisActivity", "SettingActivity", "AboutActivity", "HelpActivity"};
        assertEquals(screens.length, rows.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(null, i, i);
            // startNext takes each started intent off the queue, so each row's click is checked on
            // its own.
            Activity screen = startNext();
            assertEquals(screens[i], screen.getClass().getSimpleName());
            // A screen that closes itself on start would report isFinishing.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void deviceDetailsAreEditedAndReadBack() throws Exception {
        DeviceDetailActivity detail = more(0, DeviceDetailActivity.class);
        assertEquals("868120000000001", text(detail, R.id.devicedetail_deviceimei_content));
        assertEquals("13700000001", text(detail, R.id.devicedetail_devicephone_content));
        type(detail, R.id.devicedetail_devicename_content, "小红的新手表");
        type(detail, R.id.devicedetail_carnumber_content, "渝A12345");
        type(detail, R.id.devicedetail_cellphone_content, "13800000009");
        detail.findViewById(R.id.changeText).performClick();
        settle();
        assertEquals("设备信息修改成功！", ShadowToast.getTextOfLatestToast());

        // Started without an intent, the screen loads the details again from the server.
        detail = start(DeviceDetailActivity.class);
        assertEquals("小红的新手表", text(detail, R.id.devicedetail_devicename_content));
        assertEquals("渝A12345", text(detail, R.id.devicedetail_carnumber_content));
        assertEquals("13800000009", text(detail, R.id.devicedetail_cellphone_content));
    }

    private void changePassword(ChangePasswordActivity screen, String old, String neu, String confirm) throws InterruptedException {
        type(screen, R.id.oldpassword, old);
        type(screen, R.id.newpassword, neu);
        type(screen, R.id.confirmpassword, confirm);
        screen.findViewById(R.id.changepassword_btn).performClick();
        settle();
    }

    @Test
    public void theLoginPasswordNeedsTheOldOneAndTheNewOneLogsIn() throws Exception {
        ChangePasswordActivity screen = more(1, ChangePasswordActivity.class);
        // The screen checks in this order: an empty field, then a mismatch of the two new entries,
        // then the server's refusal of a wrong old password.
        changePassword(screen, "", "654321", "654321");
        assertEquals("请把密码填写完整", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "123456", "654321", "654320");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "111111", "654321", "654321");
        assertEquals("密码修改失败", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "123456", "654321", "654321");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The tracking screen stays open only when the login is accepted, so this shows the new
        // password works.
        assertFalse(start(TrackingActivity.class, new Intent(app, TrackingActivity.class)
                .putExtra("userName", "868120000000001").putExtra("password", "654321")).isFinishing());

        // liubaba is an account rather than a watch; its password is kept in "gpsusers" record
        // 7001.
        enter("liubaba");
        changePassword(start(ChangePasswordActivity.class), "123456", "abcdef", "abcdef");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", server.find("gpsusers", "id", "7001").get("password").getAsString());
    }

    @Test
    public void pushSwitchesAndQuietHoursAreSavedAndReadBack() throws Exception {
        InformationPushNewActivity push = more(2, InformationPushNewActivity.class);
        ((CompoundButton) push.findViewById(R.id.SoundCheckSwitchButton)).setChecked(false);
        settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) push.findViewById(R.id.NoDisturbCheckSwitchButton)).setChecked(true);
        settle();
        push.findViewById(R.id.StarTime_RelativeLayout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the start of the quiet hours is set; the end keeps its stored 08:00.
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        push = start(InformationPushNewActivity.class);
        assertFalse(((CheckSwitchButton) push.findViewById(R.id.SoundCheckSwitchButton)).isChecked());
        assertTrue(((CheckSwitchButton) push.findViewById(R.id.NoDisturbCheckSwitchButton)).isChecked());
        assertEquals("21:30", text(push, R.id.StarTime_TextView));
        assertEquals("08:00", text(push, R.id.EndTime_TextView));
    }

    // ---- the watch's command settings ----

    @Test
    public void gk306dPairsAreSentAndReadBack() throws Exception {
        ListView settings = orderSet("868120000000002");
        PhoneAnswerSeetingActivity answer = item(settings, 3, PhoneAnswerSeetingActivity.class);
        // qing_qin_hao_ma is checked when the screen first opens. After lai_dian_quan_jie is
        // chosen and sent, the reopened screen must show that choice.
        assertTrue(((RadioButton) answer.findViewById(R.id.qing_qin_hao_ma_check)).isChecked());
        answer.findViewById(R.id.lai_dian_quan_jie_check).performClick();
        answer.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("Success!", popupTitle());
        answer = item(settings, 3, PhoneAnswerSeetingActivity.class);
        assertTrue(((RadioButton) answer.findViewById(R.id.lai_dian_quan_jie_check)).isChecked());

        PhoneBookSeetingActivity book = item(settings, 2, PhoneBookSeetingActivity.class);
        type(book, R.id.name1, "妈妈");
        // A two-digit number is refused on the screen with the minimum-length message before
        // anything is sent.
        type(book, R.id.sos1, "12");
        book.findViewById(R.id.confirmText).performClick();
        assertEquals(book.getString(R.string.orderset_phonebook_min_3), ShadowToast.getTextOfLatestToast());
        type(book, R.id.sos1, "13800000001");
        book.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("妈妈", text(item(settings, 2, PhoneBookSeetingActivity.class), R.id.name1));
        book = item(settings, 2, PhoneBookSeetingActivity.class);
        // A comma inside a name must not shift later entries: after the reload, row 2 keeps its
        // number and row 3 stays empty.
        type(book, R.id.name2, "奶奶,外婆");
        type(book, R.id.sos2, "13800000003");
        book.findViewById(R.id.confirmText).performClick();
        settle();
        book = item(settings, 2, PhoneBookSeetingActivity.class);
        assertEquals("13800000003", text(book, R.id.sos2));
        assertEquals("", text(book, R.id.name3));

        FamarlyNumberSet306DActivity family = item(settings, 1, FamarlyNumberSet306DActivity.class);
        type(family, R.id.name1, "爸爸");
        type(family, R.id.sos1, "13800000002");
        family.findViewById(R.id.confirmText).performClick();
        settle();
        // The family number screen reports success with the title ok rather than Success!.
        assertEquals("ok", popupTitle());
        assertEquals("13800000002", text(item(settings, 1, FamarlyNumberSet306DActivity.class), R.id.sos1));
    }

    @Test
    public void theTerminalPasswordIsChangedOnlyWithTheRightOldOne() throws Exception {
        ChangeTerminalPasswordActivity screen = item(orderSet("868120000000002"), 5, ChangeTerminalPasswordActivity.class);
        type(screen, R.id.old_password_edittext, "000000");
        type(screen, R.id.new_password_edittext, "888888");
        type(screen, R.id.config_password_edittext, "888888");
        screen.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("原密码错误", popupTitle());
        type(screen, R.id.old_password_edittext, "123456");
        screen.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("Success!", popupTitle());
        // The new terminal password is stored on the device record only after the right old one
        // was given.
        assertEquals("888888", device("5002").get("terminalPassword").getAsString());
    }

    /** Opens a setting screen, picks an option, sends it, and opens the screen again. */
    private Activity sendAndReopen(ListView settings, int position, int... clicks) throws Exception {
        // The clicks are view ids on the opened screen, tapped in order before confirming.
        settings.performItemClick(null, position, position);
        Activity screen = startNext();
        for (int id : clicks) {
            screen.findViewById(id).performClick();
        }
        screen.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("Success!", popupTitle());
        // Reopening the row builds a fresh screen, which must show what was just sent.
        settings.performItemClick(null, position, position);
        return startNext();
    }

    private boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void gk306dLockReportAndUploadTimesAreSentAndReadBack() throws Exception {
        ListView settings = orderSet("868120000000002");
        assertTrue(checked(sendAndReopen(settings, 4, R.id.auto_1minute_unlocked_check), R.id.auto_1minute_unlocked_check));
        Activity report = sendAndReopen(settings, 6, R.id.ding_ju_text, R.id.radio300M);
        assertTrue(checked(report, R.id.radio300M));
        // Command 118 is kept under cmds306; its first comma field is 2 after 300M is chosen.
        assertEquals("2", device("5002").getAsJsonObject("cmds306").get("118").getAsString().split(",")[0]);
        assertTrue(checked(sendAndReopen(settings, 9, R.id.radio5M), R.id.radio5M));
        // After 5 minutes is picked, command 13 holds the LBS minutes first and the GPS interval
        // second: 5,20,0.
        assertEquals("5,20,0", device("5002").getAsJsonObject("cmds").get("13").getAsString());
        // A GPS interval set before is sent back unchanged when only the LBS minutes change.
        sendAndReopen(settings, 9, R.id.gps_text, R.id.radio60S);
        sendAndReopen(settings, 9, R.id.radio10M);
        // 60 seconds for GPS and then 10 minutes for LBS gives 10,60,0: the second send kept the
        // GPS 60.
        assertEquals("10,60,0", device("5002").getAsJsonObject("cmds").get("13").getAsString());
    }

    @Test
    public void theCommandSettingScreensCheckTheirInputAndReadTheirValuesBack() throws Exception {
        ListView settings = orderSet("868120000000001");
        settings.performItemClick(null, 4, 4);
        Activity speed = open(JiMiSpeedAlarmActivity.class);
        speed.findViewById(R.id.confirmText).performClick();
        // A confirm with no option chosen, and then one with no speed value, are refused on the
        // screen in that order.
        assertEquals("请选择设置项!", ShadowToast.getTextOfLatestToast());
        speed.findViewById(1).performClick();
        speed.findViewById(R.id.confirmText).performClick();
        assertEquals("请输入超速值!", ShadowToast.getTextOfLatestToast());
        // Child 1 of the setting content holds the chosen option's row, and that row's second
        // child is the speed edit.
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) speed.findViewById(R.id.settingContentLayout)).getChildAt(1);
        ((EditText) row.getChildAt(1)).setText("80");
        speed.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("Success!", popupTitle());
        // Command 29 stores the option number and the speed.
        assertEquals("1,80", device("5001").getAsJsonObject("cmds").get("29").getAsString());

        ListView gk306d = orderSet("868120000000002");
        // Row 11, with view 1 clicked, stores 1 under command 23.
        assertTrue(checked(sendAndReopen(gk306d, 11, 1), 1));
        assertEquals("1", device("5002").getAsJsonObject("cmds").get("23").getAsString());
    }

    /** Sets a slot's time with the screen's wheel picker. */
    private void pickTime(Activity screen, int slot, int hour) {
        screen.findViewById(slot).performClick();
        // The picker is a popup with hour and minute wheels. The hour index is the hour itself, so
        // 8 reads back as 08:00.
        android.view.View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.timepicker_hours)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.timepicker_minutes)).setCurrentItem(0);
        picker.findViewById(R.id.timepicker_comfirmbtn).performClick();
    }

    @Test
    public void classTimeAndGpsWorkTimePeriodsAreSavedAndLoadBack() throws Exception {
        ListView settings = orderSet("868120000000002");
        for (int position : new int[]{7, 8}) {
            settings.performItemClick(null, position, position);
            Activity screen = startNext();
            // Positions 7 and 8 go through the same steps. With only the start time set, the
            // confirm is refused with the time-format toast.
            pickTime(screen, R.id.WorkdayTime11, 8);
            screen.findViewById(R.id.confirmText).performClick();
            assertEquals("请选择正确的时间格式!", ShadowToast.getTextOfLatestToast());
            pickTime(screen, R.id.WorkdayTime12, 12);
            // openBtn turns the period on before it is sent.
            screen.findViewById(R.id.openBtn).performClick();
            screen.findViewById(R.id.confirmText).performClick();
            settle();
            assertEquals("Success!", popupTitle());

            settings.performItemClick(null, position, position);
            screen = startNext();
            assertEquals("08:00", text(screen, R.id.WorkdayTime11));
            assertEquals("12:00", text(screen, R.id.WorkdayTime12));
        }
    }

    @Test
    public void theUploadIntervalIsReadAndSent() throws Exception {
        ListView settings = orderSetAs("GS100");
        JiMiGPSLBSUpLoadTimeActivity upload = item(settings, 3, JiMiGPSLBSUpLoadTimeActivity.class);
        // radioButton2 is checked on opening, from the stored interval.
        assertTrue(((RadioButton) upload.findViewById(R.id.radioButton2)).isChecked());
        upload.findViewById(R.id.lbs).performClick();
        upload.findViewById(R.id.radioButton3).performClick();
        upload.findViewById(R.id.confirmText).performClick();
        // Choosing radioButton3 in LBS mode is refused on the screen with the interval toast.
        assertEquals("请选择上传时间间隔!", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.gps).performClick();
        upload.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("Success!", popupTitle());
        // Command 15 holds the GPS interval: 30 for radioButton3.
        assertEquals("30", device("5001").getAsJsonObject("cmds").get("15").getAsString());
        upload = item(settings, 3, JiMiGPSLBSUpLoadTimeActivity.class);
        assertTrue(((RadioButton) upload.findViewById(R.id.radioButton3)).isChecked());
        // The LBS interval, read last, is not sent as the GPS one; a second confirm sends the same.
        upload.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("30", device("5001").getAsJsonObject("cmds").get("15").getAsString());
        upload.findViewById(R.id.radioButton1).performClick();
        for (int i = 0; i < 2; i++) {
            // Command 15 is cleared before each confirm, which shows that every press sends 10
            // again, not only the first.
            device("5001").getAsJsonObject("cmds").addProperty("15", "");
            upload.findViewById(R.id.confirmText).performClick();
            settle();
            assertEquals("10", device("5001").getAsJsonObject("cmds").get("15").getAsString());
        }
        // Intervals outside the table check nothing.
        device("5001").getAsJsonObject("cmds").addProperty("15", "25");
        device("5001").getAsJsonObject("cmds").addProperty("16", "7");
        assertFalse(item(settings, 3, JiMiGPSLBSUpLoadTimeActivity.class).isFinishing());
    }

    @Test
    public void armAndDisarmAreSentAndTheStateReadsBack() throws Exception {
        ListView settings = orderSetAs("GT350");
        // OFF is sent first, then ON; each time, the row first asks for the mode in a popup.
        for (String choice : new String[]{"OFF", "ON"}) {
            settings.performItemClick(null, 8, 8);
            settle();
            assertEquals("请选择设防/撤防模式", popupTitle());
            android.view.View popup = shadowOf(app).getLatestPopupWindow().getContentView();
            popup.findViewById(choice.equals("OFF") ? R.id.OFF : R.id.ON).performClick();
            popup.findViewById(R.id.confirm).performClick();
            settle();
            assertEquals("Success!", popupTitle());
        }
        // After OFF and then ON, command 46 is expected to read 0,1.
        assertEquals("0,1", device("5001").getAsJsonObject("cmds").get("46").getAsString());
        settings.performItemClick(null, 8, 8);
        settle();
        // Opening the row again reads the state back and checks ON.
        assertTrue(((RadioButton) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ON)).isChecked());
    }

    @Test
    public void aDefenseStateReadAfterTheSettingsClosedOpensNoChoice() throws Exception {
        enter("868120000000001");
        app.getSharedPreferences("globalvariable", Context.MODE_PRIVATE).edit().putString("DeviceType", "GT350").commit();
        // The controller lets the test pause, stop and destroy the settings screen while its
        // request is still pending.
        ActivityController<JiMiOrderSetActivity> screen = Robolectric.buildActivity(JiMiOrderSetActivity.class).setup();
        CountDownLatch held = new CountDownLatch(1);
        // The API route blocks until the latch is released, for at most 5 seconds, and then gives
        // no reply. This keeps the request open while the screen closes.
        server.on("gps.example /OpenAPIV3.asmx", req -> {
            held.await(5, TimeUnit.SECONDS);
            return null;
        });
        ((ListView) screen.get().findViewById(R.id.checkingListView)).performItemClick(null, 8, 8);
        // The screen is torn down before any reply comes, so the late reply must not open the
        // choice popup.
        screen.pause().stop().destroy();
        held.countDown();
        settle();
        assertEquals("", popupTitle());
    }

    /** Row i of a name/number screen's edits, as "name number", or sets it when given a pair. */
    private String pair(Activity screen, int i, String... nameAndNumber) {
        // Row i of settingContentLayout has the name edit at child 0 and the number edit at child
        // 1.
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(R.id.settingContentLayout)).getChildAt(i);
        for (int j = 0; j < nameAndNumber.length; j++) {
            ((EditText) row.getChildAt(j)).setText(nameAndNumber[j]);
        }
        // Name and number are joined by one space, so an empty row gives " ".
        return ((EditText) row.getChildAt(0)).getText() + " " + ((EditText) row.getChildAt(1)).getText();
    }

    @Test
    public void aGt300sFamilyNumbersAreSentAsThreePairsAndReadBack() throws Exception {
        ListView settings = orderSet("868120000000001");
        JiMiFamilyNumberSettingActivity family = item(settings, 1, JiMiFamilyNumberSettingActivity.class);
        pair(family, 0, "爸爸", "13800000002");
        pair(family, 1, "妈妈", "12");
        family.findViewById(R.id.confirmText).performClick();
        // One short number blocks the whole send with the minimum-length toast.
        assertEquals(family.getString(R.string.orderset_phonebook_min_3), ShadowToast.getTextOfLatestToast());
        pair(family, 1, "妈妈", "13800000001");
        pair(family, 2, "奶奶", "13800000003");
        family.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("Success!", popupTitle());
        // The three pairs are stored in order as one comma-separated list under "family".
        assertEquals("爸爸,13800000002,妈妈,13800000001,奶奶,13800000003", device("5001").getAsJsonObject("cmds").get("family").getAsString());
        assertEquals("奶奶 13800000003", pair(item(settings, 1, JiMiFamilyNumberSettingActivity.class), 2));
    }

    @Test
    public void aWhiteListWithEmptyRowsReopensWithWhatWasSaved() throws Exception {
        ListView settings = orderSet("868120000000001");
        JiMiWhiteListActivity list = item(settings, 2, JiMiWhiteListActivity.class);
        pair(list, 0, "爸爸", "13800000002");
        pair(list, 1, "妈妈", "13800000001");
        list.findViewById(R.id.confirmText).performClick();
        settle();
        assertEquals("Success!", popupTitle());
        list = item(settings, 2, JiMiWhiteListActivity.class);
        assertEquals("妈妈 13800000001", pair(list, 1));
        // Row 2 was left empty when sent and reopens empty.
        assertEquals(" ", pair(list, 2));
    }

    @Test
    public void theVibrationAlarmScreenReopensWithTheSettingSent() throws Exception {
        ListView settings = orderSetAs("GT350");
        // The vibration row is sent with view 2 and then with view 1; each reopening must show the
        // last choice.
        assertTrue(checked(sendAndReopen(settings, 5, 2), 2));
        assertTrue(checked(sendAndReopen(settings, 5, 1), 1));
    }

    @Test
    public void everySettingsEntryOfEachDeviceTypeOpensAWorkingScreen() throws Exception {
        enter("868120000000001");
        // Seven device types, each giving its own settings list.
        for (String deviceType : new String[]{"GS100", "GS200", "GT300", "GK306D", "GT350", "GT400", "GT06"}) {
            app.getSharedPreferences("globalvariable", Context.MODE_PRIVATE).edit().putString("DeviceType", deviceType).commit();
            ListView settings = (ListView) start(JiMiOrderSetActivity.class).findViewById(R.id.checkingListView);
            for (int i = 0; i < settings.getAdapter().getCount(); i++) {
                settings.performItemClick(null, i, i);
                // peekNextStartedActivity leaves the intent queued. Rows that only show a popup
                // start nothing and are skipped.
                if (shadowOf(app).peekNextStartedActivity() != null) {
                    Activity screen = startNext();
                    assertFalse(deviceType + " " + i, screen.isFinishing());
                    // A popup titled with the Pleasedata string counts as a failure for that type
                    // and row.
                    assertFalse(deviceType + " " + i, popupTitle().equals(screen.getString(R.string.Pleasedata)));
                }
            }
        }
    }

    // ---- fuel and vehicle condition ----

    @Test
    public void fuelStatisticsOfAPickedMonth() throws Exception {
        TotalFuelActivity fuel = more(3, TotalFuelActivity.class);
        // Before any month is picked, the month total reads No Data.
        assertEquals("No Data", text(fuel, R.id.totalFuel_monthFuelTxt_content));
        fuel.findViewById(R.id.totalFuel_dataBtn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months start at 0, so 10 shows as month 11 on the button.
        picker.updateDate(2024, 10, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2024-11", text(fuel, R.id.totalFuel_dataBtn));
        assertEquals("110.0L", text(fuel, R.id.totalFuel_monthFuelTxt_content));
        assertEquals("27.5L", text(fuel, R.id.totalFuel_dayFuelTxt_content));
        XYSeries daily = ((GraphicalView) ((android.view.ViewGroup) fuel.findViewById(R.id.totalfuel_chart)).getChildAt(0))
                .getDataset().getSeriesAt(0);
        // One point for each day of the picked 30-day month; the point at index 3 holds 4.2.
        assertEquals(30, daily.getItemCount());
        assertEquals(4.2, daily.getY(3), 1e-9);
    }

    @Test
    public void vehicleConditionShowsTheWatchsReadings() throws Exception {
        VehicleConditionAnalysisActivity condition = more(4, VehicleConditionAnalysisActivity.class);
        // Row 4 of the More menu shows these readings without any input.
        assertEquals("1", text(condition, R.id.vehicleCondition_faultNumber_content));
        assertEquals("800", text(condition, R.id.vehicleCondition_rpm_content));
    }
}
