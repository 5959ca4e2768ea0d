/*
 * Tests binding a watch to a child, and how the safety tile and the settings screen route to watch
 * pages by device type. Each test logs in a parent and reaches its screen through the settings
 * screen or the safety tile. It then checks the started intents, toasts and records in the
 * server's students and devices collections. Editing those records before logging in again changes
 * what the app sees. Device types 1 and 7 lead to activities from bundled libraries, and types 8
 * to 10 lead to web pages or go through the back end.
 */
package com.example.hedingding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.example.hedingding.ui.BindPhoneActivity;
import com.example.hedingding.ui.ChoiceChildActivity;
import com.example.hedingding.ui.DeviceSetActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.SetIMEIActivity;
import com.example.hedingding.ui.SettingActivity;
import com.example.hedingding.ui.WebViewActivity;
import com.example.hedingding.util.Globals;
import com.google.gson.JsonObject;
import com.peltera.NewestGps2013_Baidu_JM.activity.TrackingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yh.org.shunqinglib.aty.JbSzActivity;
import yh.org.shunqinglib.aty.LocationByGDActivity;
import yh.org.shunqinglib.bean.JsonEquipmentModel;
import yh.org.shunqinglib.utils.GlobalUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WatchTest extends AppTestBase {
    /**
     * An IMEI the server store holds as a type 8 device that is free to bind; several tests bind
     * it or edit its device record.
     */
    private static final String WATCH_8 = "868120000000003";

    /** Logs in a parent, opens the settings screen from the main screen and taps one of its rows; returns what it started. */
    private static Intent fromSettings(String mobile, int row) throws InterruptedException {
        loginToMain(mobile, false).findViewById(R.id.userCenter).performClick();
        // SettingActivity is started from the intent the user-center tap produced, so row must be
        // a view id on the settings screen.
        start(SettingActivity.class, nextStarted()).findViewById(row).performClick();
        settle();
        return nextStarted();
    }

    private static void enterImei(SetIMEIActivity screen, String imei) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.imei_et)).setText(imei);
        // Submitting goes through onRightAction directly with a null view.
        screen.onRightAction(null);
        settle();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aParentBindsAWatchAndItsNumberToTheChild() throws Exception {
        SetIMEIActivity imei = start(SetIMEIActivity.class, fromSettings("13800000001", R.id.device_setting));
        // A successful bind forwards devicetype 8, the type stored for this IMEI, to the device
        // setup screen.
        enterImei(imei, WATCH_8);
        Intent next = nextStarted();
        assertEquals(8, next.getIntExtra("devicetype", 0));
        DeviceSetActivity device = start(DeviceSetActivity.class, next);
        ((EditText) device.findViewById(R.id.device_num)).setText("13700000003");
        View add = device.findViewById(R.id.hc_white_name_add);
        // The add handler inserts a new TableLayout just before the add button, so it sits at the
        // button's index minus one, and its number field is the second child of its second
        // TableRow.
        device.onAddFriendTelClick(add);
        ViewGroup rows = (ViewGroup) add.getParent();
        TableLayout friend = (TableLayout) rows.getChildAt(rows.indexOfChild(add) - 1);
        ((EditText) ((TableRow) friend.getChildAt(1)).getChildAt(1)).setText("13700000005");
        // Saving must write the IMEI and number into student 301's server record, update the app's
        // cached student list, and keep the friend numbers in the loacalimei preferences under the
        // key student id plus IMEI.
        device.onRightAction(null);
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        JsonObject child = server.find("students", "id", "301");
        assertEquals(WATCH_8, child.get("imei").getAsString());
        assertEquals("13700000003", child.get("devicetel").getAsString());
        assertEquals(WATCH_8, WjxApp.getWjxApp().getStudentBeanArrayList().get(0).getImei());
        String kept = device.getSharedPreferences("loacalimei", Context.MODE_PRIVATE).getString("301" + WATCH_8, "");
        assertTrue(kept, kept.contains("13700000005"));
    }

    @Test
    public void bindingRefusesAnEmptyUnknownOrTakenImei() throws Exception {
        SetIMEIActivity imei = start(SetIMEIActivity.class, fromSettings("13800000001", R.id.device_setting));
        // Three refusals in turn: an empty IMEI, one the server does not know, and one already
        // bound to another student; each leaves the child's imei empty.
        String[][] cases = {{"", "请先设置IMEi号"}, {"12345", "设备不存在"}, {"868120000000001", "该设备已被其他学生绑定"}};
        for (String[] c : cases) {
            enterImei(imei, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", server.find("students", "id", "301").get("imei").getAsString());
    }

    @Test
    public void theSafeTileOpensTheFeaturePageOrTheVendorPageOfTheWatchTypeAskedOnce() throws Exception {
        ParentsAndTeacherActivity main = loginToMain("13800000001", false);
        main.findViewById(R.id.clickSafe).performClick();
        // With no watch bound, the tile opens the feature introduction page.
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), className(page));
        assertEquals(Globals.GONGNENGJIESHAO, page.getStringExtra("url"));

        // The watch and its number are bound straight in the store; logging in again makes the app
        // load the new binding.
        JsonObject child = server.find("students", "id", "301");
        child.addProperty("imei", WATCH_8);
        child.addProperty("devicetel", "13700000003");
        JsonObject device = server.find("devices", "imei", WATCH_8);
        String[] pages = {"http://device-a.example/jump?imei=" + WATCH_8,
                "http://device-b.example:9108/h5app/gxnnh5_mainindex?usertype=yp&msimei=" + WATCH_8,
                "http://device-c.example/wap/api/key_main?key=YOUR_API_KEY&tnum=13700000003"};
        // Types 8, 9 and 10 map to pages[type - 8]; types 8 and 9 put the IMEI in the URL, type 10
        // the watch's phone number.
        for (int type = 8; type <= 10; type++) {
            device.addProperty("devicetype", type);
            main = loginToMain("13800000001", false);
            main.findViewById(R.id.clickSafe).performClick();
            settle();
            assertEquals(pages[type - 8], nextStarted().getStringExtra("url"));
        }
        // The type changes to 1 without a new login, yet the type 10 page still opens, so the
        // device type is asked once per login and kept.
        device.addProperty("devicetype", 1);
        main.findViewById(R.id.clickSafe).performClick();
        settle();
        assertEquals(pages[2], nextStarted().getStringExtra("url"));

        device.addProperty("devicetype", 10);
        // Type 10 needs the watch's phone number; with it blank the tile only shows a toast and
        // the main screen stays open.
        child.addProperty("devicetel", "");
        main = loginToMain("13800000001", false);
        main.findViewById(R.id.clickSafe).performClick();
        settle();
        assertEquals("该设备未绑定手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theSafeTileOpensTheTrackerForType1AndTheShunQingLocatorForType7() throws Exception {
        loginToMain("13800000002", false).findViewById(R.id.clickSafe).performClick();
        ChoiceChildActivity choice = start(ChoiceChildActivity.class, nextStarted());
        // Child 0 wears a type 1 watch, which opens TrackingActivity with the IMEI as user name;
        // child 1's type 7 watch opens the location screen and sets the library's static serial
        // field.
        choice.selectStudent(0);
        settle();
        Intent tracking = nextStarted();
        assertEquals(TrackingActivity.class.getName(), className(tracking));
        assertEquals("868120000000001", tracking.getStringExtra("userName"));
        assertEquals("123456", tracking.getStringExtra("password"));
        choice.selectStudent(1);
        settle();
        assertEquals(LocationByGDActivity.class.getName(), className(nextStarted()));
        assertEquals("868120000000002", GlobalUtils.DEIVER_SN);
    }

    @Test
    public void familyNumbersOfAType1WatchReadBackAndType7OpensTheShunQingSettings() throws Exception {
        ChoiceChildActivity choice = start(ChoiceChildActivity.class, fromSettings("13800000002", R.id.bindMobile));
        choice.selectStudent(0);
        settle();
        Intent numbers = nextStarted();
        BindPhoneActivity phones = start(BindPhoneActivity.class, numbers);
        // Type 1 numbers are read back from the watch, and slot 1 already holds this parent.
        assertEquals("爸爸", text(phones, R.id.name1));
        assertEquals("13800000002", text(phones, R.id.phoneNum1));
        ((EditText) phones.findViewById(R.id.name2)).setText("妈妈");
        ((EditText) phones.findViewById(R.id.phoneNum2)).setText("13800000001");
        ((EditText) phones.findViewById(R.id.name3)).setText("外公 & 外婆");
        phones.onRightAction(null);
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Restarting from the same intent must read back the edited slots, including a name with
        // spaces and an ampersand.
        phones = start(BindPhoneActivity.class, numbers);
        assertEquals("妈妈", text(phones, R.id.name2));
        assertEquals("13800000001", text(phones, R.id.phoneNum2));
        assertEquals("外公 & 外婆", text(phones, R.id.name3));

        choice.selectStudent(1);
        settle();
        Intent settings = nextStarted();
        // Child 1's type 7 watch goes to the library's settings screen, with the device model
        // passed as a serializable extra.
        assertEquals(JbSzActivity.class.getName(), className(settings));
        assertEquals("868120000000002", ((JsonEquipmentModel.DatasBean) settings.getSerializableExtra("equipmentModel")).getSn());
    }

    @Test
    public void familyNumbersOfAnOnlyChildsType9WatchAskedFirstOpenTheNumbers() throws Exception {
        // With a single child whose watch is type 9, the settings row skips the child picker and
        // leads straight to BindPhoneActivity.
        server.find("students", "id", "301").addProperty("imei", WATCH_8);
        server.find("devices", "imei", WATCH_8).addProperty("devicetype", 9);
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), BindPhoneActivity.class),
                fromSettings("13800000001", R.id.bindMobile).getComponent());
    }

    @Test
    public void familyNumbersOfTypes8To10GoThroughTheBackEndAndReadBack() throws Exception {
        JsonObject device = server.find("devices", "imei", "868120000000001");
        for (int type = 8; type <= 10; type++) {
            // The device record is changed in place before each pass, and each pass logs in again,
            // so the new type is read.
            device.addProperty("devicetype", type);
            ChoiceChildActivity choice = start(ChoiceChildActivity.class, fromSettings("13800000002", R.id.bindMobile));
            choice.selectStudent(0);
            settle();
            Intent numbers = nextStarted();
            BindPhoneActivity phones = start(BindPhoneActivity.class, numbers);
            assertEquals("13800000002", text(phones, R.id.phoneNum1));
            ((EditText) phones.findViewById(R.id.phoneNum2)).setText("1380000000" + type);
            ((EditText) phones.findViewById(R.id.name2)).setText("外公 & 外婆");
            phones.onRightAction(null);
            settle();
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
            phones = start(BindPhoneActivity.class, numbers);
            assertEquals("1380000000" + type, text(phones, R.id.phoneNum2));
            // Type 10 watches keep numbers only.
            assertEquals(type == 10 ? "" : "外公 & 外婆", text(phones, R.id.name2));
        }
    }
}
