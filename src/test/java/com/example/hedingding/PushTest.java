/*
 * Feeds push messages to UPushService and checks what the app does with them. They put counts on
 * the main screen's tiles and notifications on the HE_PUSH channel that open the child's screen. A
 * missed-attendance message also shows a dialog, a login on another device logs this one out, and
 * a push on a locked screen starts a lock message list. mainOf logs in and makes the main screen
 * look like the foreground task before push runs the service and settles; opens reads a posted
 * notification back with the Intent it starts. unread and otherLogin build the JSON messages.
 */
package com.example.hedingding;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.push.UPushService;
import com.example.hedingding.ui.*;
import com.example.hedingding.util.ShareUtil;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {
    /**
     * Both fields are set before each test in services().
     */
    private Context app;
    private NotificationManager notifications;

    @Before
    public void services() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushesOfEachTypeMarkTheTilesAndNotifyWithTheChildsScreen() throws Exception {
        ActivityController<ParentsAndTeacherActivity> main = mainOf("13800000002", false);
        // Each entry names a child id, a type, and a count under that type's own key:
        // unread("303", "homework", 2) gives
        // {"id":"303","name":"孩子","type":"homework","homework":2}.
        push("{\"extra\":{\"wjx_arr\":[" + unread("303", "homework", 2) + "," + unread("302", "comment", 1) + ","
                + unread("303", "attence", 3) + "," + unread("302", "notice", 4) + "]}}");
        assertEquals("+2", text(main.get(), R.id.homework_mark));
        assertEquals("+1", text(main.get(), R.id.comment_mark));
        assertEquals("+3", text(main.get(), R.id.attence_mark));
        // Each row is child id, notification id and screen: the tag is the child id, and the id
        // depends on the type, homework 4, comment 0, attence 3, notice 1.
        Object[][] expected = {{"303", 4, StuHomeWork_Act.class}, {"302", 0, StuComment_Ac.class},
                {"303", 3, StuAttendanceActivity.class}, {"302", 1, StuNoticeActivity.class}};
        for (Object[] e : expected) {
            Intent open = opens((String) e[0], (Integer) e[1]);
            assertEquals(((Class<?>) e[2]).getName(), open.getComponent().getClassName());
            // The content Intent carries the child as studentBean, so the screen opens for that
            // child.
            assertEquals(e[0], ((StudentBean) open.getSerializableExtra("studentBean")).getId());
        }
        // Opening the homework screen from its notification cancels it.
        start(StuHomeWork_Act.class, opens("303", 4));
        assertNull(shadowOf(notifications).getNotification("303", 4));
        // After pause and resume the main screen hides the homework mark that was read.
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.homework_mark).getVisibility());
    }

    @Test
    public void aClassBoardPushAndAMissedAttendanceMessageReachTheParent() throws Exception {
        ActivityController<ParentsAndTeacherActivity> main = mainOf("13800000001", false);
        // classbrand counts show on video_mark, and a parent's notification for it uses id 7.
        push("{\"extra\":{\"wjx_arr\":[" + unread("301", "classbrand", 5) + "]}}");
        assertEquals("+5", text(main.get(), R.id.video_mark));
        assertEquals(ClassBrandActivity.class.getName(), opens("301", 7).getComponent().getClassName());
        // A wjx_platform_msg message with messagetype 2 for child 301 posts under tag noAttendance
        // with id 301 and also shows a dialog with its msg text.
        push("{\"extra\":{\"wjx_platform_msg\":{\"title\":\"考勤提醒\",\"msg\":\"张小明今天未打卡\",\"messagetype\":\"2\",\"studentID\":\"301\"}}}");
        assertNotNull(shadowOf(notifications).getNotification("noAttendance", 301));
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("张小明今天未打卡", ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog, once the main looper is idle, cancels that notification.
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(notifications).getNotification("noAttendance", 301));
    }

    @Test
    public void aTeacherIsNotifiedOnlyOfTheClassBoard() throws Exception {
        ActivityController<ParentsAndTeacherActivity> main = mainOf("13900000001", true);
        push("{\"extra\":{\"wjx_arr\":[" + unread("101", "homework", 2) + "," + unread("101", "classbrand", 3) + "]}}");
        // For a teacher the homework count goes to the SharedPreferences named after the id, key
        // homework_notif_mark, and no notification is posted.
        assertEquals(2, app.getSharedPreferences("101", Context.MODE_PRIVATE).getInt("homework_notif_mark", 0));
        assertNull(shadowOf(notifications).getNotification("101", 4));
        // A teacher's class board notification uses id 6, against 7 for a parent.
        Intent board = opens("101", 6);
        assertEquals(ClassBrandActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("+3", text(main.get(), R.id.video_mark));
        start(ClassBrandActivity.class, board);
        assertNull(shadowOf(notifications).getNotification("101", 6));
    }

    @Test
    public void aLoginOnAnotherDeviceLogsOutButThisDevicesOwnDoesNot() throws Exception {
        // ANDROID_ID is this device's id, which the handler compares with the imsi in the message.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        mainOf("13800000001", false);
        // With the same id nothing starts and the login flag stays set; the check's default of
        // false makes a missing flag fail.
        push(otherLogin("device-1"));
        assertNull(nextStarted());
        assertEquals(true, ShareUtil.getDataFromShare(app, "isLogin", false));
        // A different id starts LoginActivity and clears the flag; here the default of true makes
        // a missing key fail.
        push(otherLogin("device-2"));
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, ShareUtil.getDataFromShare(app, "isLogin", true));
        start(LoginActivity.class, next);
        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在另一台设备登录", ((TextView) told.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void thePushAliasIsSetAtLoginAndRemovedAtLogout() throws Exception {
        login("13900000001", "123456", true);
        // Logging in as teacher 13900000001 sets alias 101 under the type teacher, and logout
        // removes it.
        assertEquals("101", PushAgent.getAlias("teacher"));
        WjxApp.getWjxApp().logout("");
        assertNull(PushAgent.getAlias("teacher"));
    }

    @Test
    public void aPushOnTheLockedScreenShowsTheLockMessageWhichOpensTheScreen() throws Exception {
        mainOf("13800000001", false);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        push("{\"extra\":{\"wjx_arr\":[" + unread("301", "homework", 1) + "]}}");
        Intent lock = nextStarted();
        assertEquals(LockMessageActivity.class.getName(), lock.getComponent().getClassName());
        LockMessageActivity screen = start(LockMessageActivity.class, lock);
        // The screen turned on by the message itself leaves it up while the phone stays locked.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle();
        assertFalse(screen.isFinishing());
        RecyclerView list = screen.findViewById(R.id.lockMessageList);
        // The list is measured and laid out at 480 by 800 so its first child exists at the top,
        // where (10, 10) falls.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View item = list.getChildAt(0);
        assertEquals("和丁丁通知您有作业通知", ((TextView) item.findViewById(R.id.messageTitle)).getText().toString());
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (10, 10) make a tap on the first row, which opens the
        // homework screen for child 301.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent next = nextStarted();
        assertEquals(StuHomeWork_Act.class.getName(), next.getComponent().getClassName());
        assertEquals("301", ((StudentBean) next.getSerializableExtra("studentBean")).getId());
    }

    /** Logs in, opens the main screen with the app in the foreground and forgets the screens started so far. */
    private ActivityController<ParentsAndTeacherActivity> mainOf(String mobile, boolean teacher) throws Exception {
        // The main screen is built with the login Intent; setup takes it through create, start and
        // resume.
        ActivityController<ParentsAndTeacherActivity> main = Robolectric.buildActivity(ParentsAndTeacherActivity.class,
                login(mobile, "123456", teacher)).setup();
        settle();
        // A running task whose base and top are the main screen makes the app look in the
        // foreground to code that asks ActivityManager.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, ParentsAndTeacherActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        while (nextStarted() != null) ;
        // The loop above drained the Intents started so far, so a test's nextStarted sees only
        // what a push starts.
        return main;
    }

    /** Feeds a message to the push service as the Umeng stand-in does. */
    private static void push(String message) throws Exception {
        // The message goes in the body extra; create then startCommand with flags 0 and start id 1
        // runs the service as one start would, and settle lets its work finish.
        Robolectric.buildService(UPushService.class, new Intent().putExtra("body", message)).create().startCommand(0, 1);
        settle();
    }

    private static String unread(String id, String type, int count) {
        // Quotes are added by hand with no escaping, so id and type must not contain quotes.
        return "{\"id\":\"" + id + "\",\"name\":\"孩子\",\"type\":\"" + type + "\",\"" + type + "\":" + count + "}";
    }

    private static String otherLogin(String deviceId) {
        // The device id goes in imsi; the message text is what LoginActivity later shows in its
        // dialog.
        return "{\"body\":{\"custom\":{\"type\":\"other_device_login\",\"imsi\":\"" + deviceId
                + "\",\"message\":\"您的账号已在另一台设备登录\"}}}";
    }

    /** The notification posted for the tag and id, on the push channel, and the screen it opens. */
    private Intent opens(String tag, int id) {
        Notification n = shadowOf(notifications).getNotification(tag, id);
        // A notification on any other channel fails here before its Intent is read.
        assertEquals("HE_PUSH", n.getChannelId());
        // The saved Intent is the one the notification's PendingIntent would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }
}
