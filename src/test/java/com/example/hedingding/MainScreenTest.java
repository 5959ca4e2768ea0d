/*
 * Checks the main screen after login. It covers what a parent and a teacher see, where each tile
 * leads and which child it passes, the chooser for a parent with two children, a parent with no
 * children, the settings rows, and the version check that offers or forces an update. Table-driven
 * loops click each tile in turn and read the next started intent, so each row pairs a view id with
 * the activity it must start. Version tests change the server's version record before logging in,
 * find the dialog by its message with dialogSaying, and follow its positive button to the
 * download.
 */
package com.example.hedingding;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.ui.*;
import com.example.hedingding.ui.payui.WjxShopActivity;
import com.example.hedingding.ui.util.UpdateService;
import com.example.hedingding.util.ShareUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void aParentSeesBannerAndNoticesAndEachTileOpensItsScreenForTheChild() throws Exception {
        ParentsAndTeacherActivity main = loginToMain("13800000001", false);
        // A plain login with the unchanged version record shows no AlertDialog; update prompts
        // appear only in the version tests below.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));
        assertEquals("开学通知", text(main, R.id.noticeTitleTV));
        // After this login, the school's statistics count on the server is 1.
        assertEquals(1, server.store.getAsJsonObject("school").get("statistics").getAsInt());
        BGABanner banner = main.findViewById(R.id.homeBanner);
        assertEquals(2, banner.getItemCount());
        // The banner holds two items, and the first one's image starts a page with the school
        // address as the url extra.
        banner.setCurrentItem(0);
        banner.getItemImageView(0).performClick();
        assertEquals("http://app.example/school/1.html", nextStarted().getStringExtra("url"));
        // Each row holds a view id, the expected activity, and whether the intent must carry the
        // child with id 301. The check at the end of the loop is false both when no child is
        // passed and when another child is passed.
        Object[][] tiles = {{R.id.clickHomework, StuHomeWork_Act.class, true}, {R.id.clickAttendance, AttendanceTypeAcstivity.class, true},
                {R.id.clickComment, StuComment_Ac.class, true}, {R.id.clickMark, StuMarkActivity.class, true},
                {R.id.clickCourse, StuSyllabusActivity.class, true}, {R.id.clickNotice, StuNoticeActivity.class, true},
                {R.id.clickVideo, ClassBrandActivity.class, true}, {R.id.clickSafe, WebViewActivity.class, false},
                {R.id.clickHappySchool, HappySchool.class, false}, {R.id.home_but, WebViewActivity.class, true},
                {R.id.address_book, ParentsContactActivity.class, true}, {R.id.bang, HelperParent_Ac.class, false},
                {R.id.main_robert, RobertActivity.class, false}, {R.id.userCenter, SettingActivity.class, false},
                {R.id.toolBarLeftLayout, WjxShopActivity.class, true}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            Intent next = nextStarted();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            StudentBean child = (StudentBean) next.getSerializableExtra("studentBean");
            assertEquals(tile[2], child != null && "301".equals(child.getId()));
        }
    }

    @Test
    public void aTeacherSeesRotatingNoticesAndTheTeacherScreensAndSettings() throws Exception {
        ParentsAndTeacherActivity main = loginToMain("13900000001", true);
        assertEquals("布置作业", text(main, R.id.homeWorkText));
        String first = text(main, R.id.noticeTitleTV);
        // Idling the main looper for 3 seconds moves the notice on, so the title must differ from
        // the one first shown.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotEquals(first, text(main, R.id.noticeTitleTV));
        // Teacher tiles start teacher screens, and mark and course both go through the class
        // picker. The last row leaves next holding the settings intent used below.
        Object[][] tiles = {{R.id.clickHomework, MakeHomeWorkActivity.class}, {R.id.clickNotice, SendNoticeNoticeActivity.class},
                {R.id.clickAttendance, AttendanceTypeAcstivity.class}, {R.id.clickComment, CommentStuActivity.class},
                {R.id.clickMark, ClassSelectActivity.class}, {R.id.clickCourse, ClassSelectActivity.class},
                {R.id.clickSafe, StuOrderActivity.class}, {R.id.clickVideo, ClassBrandActivity.class},
                {R.id.address_book, ParentsContactActivity.class}, {R.id.userCenter, SettingActivity.class}};
        Intent next = null;
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            next = nextStarted();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
        }
        SettingActivity settings = start(SettingActivity.class, next);
        assertEquals(settings.getString(R.string.teacherInfoSet), text(settings, R.id.infoSetText));
        // The device, bind-other-user and bind-mobile rows are hidden for a teacher. The info row
        // starts an intent that names PersonInfoSetActivity in its activityclass extra.
        for (int row : new int[]{R.id.device_setting, R.id.bindOtherUser, R.id.bindMobile}) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
        settings.findViewById(R.id.infoSetText).performClick();
        assertEquals("PersonInfoSetActivity", nextStarted().getStringExtra("activityclass"));
    }

    @Test
    public void aParentWithTwoChildrenChoosesTheChildFirst() throws Exception {
        ParentsAndTeacherActivity main = loginToMain("13800000002", false);
        main.findViewById(R.id.clickHomework).performClick();
        // With two children the tile starts the chooser, passing the target screen's simple name
        // in activityclass. Picking index 1 starts the homework list for child 303.
        Intent choice = nextStarted();
        assertEquals(ChoiceChildActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("StuHomeWork_Act", choice.getStringExtra("activityclass"));
        ChoiceChildActivity chooser = start(ChoiceChildActivity.class, choice);
        assertEquals(2, ((RecyclerView) chooser.findViewById(R.id.studentRecyclerView)).getAdapter().getItemCount());
        chooser.selectStudent(1);
        Intent next = nextStarted();
        assertEquals(StuHomeWork_Act.class.getName(), next.getComponent().getClassName());
        assertEquals("303", ((StudentBean) next.getSerializableExtra("studentBean")).getId());
        // The shop button's intent likewise names its target in activityclass.
        main.findViewById(R.id.toolBarLeftLayout).performClick();
        assertEquals("WjxShopActivity", nextStarted().getStringExtra("activityclass"));
    }

    @Test
    public void aParentWithoutChildrenIsToldSoAndNothingOpens() throws Exception {
        // Parent record 201's students are replaced with an empty array before login, so the app
        // holds no child.
        server.find("parents", "id", "201").add("students", new JsonArray());
        ParentsAndTeacherActivity main = loginToMain("13800000001", false);
        while (nextStarted() != null) ;
        // Intents from login were drained above, so a null from nextStarted after each click means
        // the click started nothing.
        for (int id : new int[]{R.id.clickHomework, R.id.clickSafe, R.id.clickVideo}) {
            main.findViewById(id).performClick();
            assertNull(nextStarted());
            assertEquals("未获取到学生信息", ShadowToast.getTextOfLatestToast());
        }
        main.findViewById(R.id.toolBarLeftLayout).performClick();
        assertEquals("未获取到您的孩子信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsOpenTheirScreensForTheChildAndLogOut() throws Exception {
        ParentsAndTeacherActivity main = loginToMain("13800000001", false);
        main.findViewById(R.id.userCenter).performClick();
        SettingActivity settings = start(SettingActivity.class, nextStarted());
        // Each row pairs a parent settings entry with the screen it must start; unlike a teacher,
        // a parent sees all five.
        Object[][] rows = {{R.id.infoSetText, PersonInfoSetActivity.class}, {R.id.change_pwd, ChangePassActivity.class},
                {R.id.device_setting, SetIMEIActivity.class}, {R.id.bindOtherUser, AddParentsActivity.class},
                {R.id.bindMobile, BindPhoneActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // Confirming logout in the popup starts login and finishes settings, and isLogin reads
        // false even with a default of true.
        settings.findViewById(R.id.outLogin).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.outLoginButton).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals(false, ShareUtil.getDataFromShare(settings, "isLogin", true));
    }

    @Test
    public void aNewerForcedVersionCannotBeDismissedAndDownloadsTheApk() throws Exception {
        // Version 1.1.0 with status 1 makes login show an update dialog that cannot be cancelled.
        JsonObject version = server.store.getAsJsonObject("version");
        version.addProperty("number", "1.1.0");
        version.addProperty("status", "1");
        loginToMain("13800000001", false);
        AlertDialog forced = dialogSaying("亲，请更新新版本");
        assertFalse(shadowOf(forced).isCancelable());
        // Its positive button downloads the package and starts the installer, with the
        // package-archive type, on a file of 8192 bytes.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(8192, new File(install.getData().getPath()).length());
    }

    @Test
    public void aNewerVersionMayBeDeclinedOrDownloadedByTheUpdateService() throws Exception {
        // Version 1.0.4 with no status change gives an offer that can be cancelled. Accepting it
        // opens the download address in a browser, and a second dialog then asks whether to
        // download.
        server.store.getAsJsonObject("version").addProperty("number", "1.0.4");
        loginToMain("13800000001", false);
        AlertDialog offer = dialogSaying("亲，有新版本，是否更新呢？");
        assertTrue(shadowOf(offer).isCancelable());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.example/download/hedingding.apk", browser.getDataString());
        dialogSaying("亲，有新版本，是否下载更新呢？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the second dialog only records a service start carrying apkUrl, since
        // Robolectric does not run started services.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://app.example/download/hedingding.apk", download.getStringExtra("apkUrl"));
        // The service is therefore built and run by hand. It opens the downloaded file through the
        // fileprovider authority, and no later intent has the package-archive type.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        settle();
        assertEquals("com.example.weijiaxiao.fileprovider", nextStarted().getData().getAuthority());
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertNotEquals("application/vnd.android.package-archive", next.getType());
        }
        // The download is saved under external storage with a length of 8192 bytes.
        assertEquals(8192, new File(Environment.getExternalStorageDirectory(), "com.example.hedingding/和丁丁").length());
    }

    /**
     * Searches every dialog shown so far, not only the latest one, and returns the first
     * AlertDialog that is still showing and whose message equals the given text. It fails the test
     * when none matches.
     */
    private static AlertDialog dialogSaying(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && message.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog: " + message);
    }
}
