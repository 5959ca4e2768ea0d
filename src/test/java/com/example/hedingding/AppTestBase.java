package com.example.hedingding;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;
import standin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in server as the JVM's HTTP proxy, starting screens, logging in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start().asProxy();
        StartApp.checkActivities(RuntimeEnvironment.getApplication());
        // FileProvider keeps its roots in a static cache, but each test has new Robolectric folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run while the app's requests come back. */
    protected static void settle() throws InterruptedException {
        StartApp.settle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) throws InterruptedException {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next screen the app asked to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in through the login screen as a user would; returns the screen it opened. */
    protected static Intent login(String mobile, String password, boolean teacher) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(teacher ? R.id.login_teacher : R.id.login_parents).performClick();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.psw)).setText(password);
        login.findViewById(R.id.login).performClick();
        settle();
        return nextStarted();
    }

    /** Logs in and opens the main screen the login opened. */
    protected static ParentsAndTeacherActivity loginToMain(String mobile, boolean teacher) throws InterruptedException {
        Intent next = login(mobile, "123456", teacher);
        assertEquals(ParentsAndTeacherActivity.class.getName(), next.getComponent().getClassName());
        return start(ParentsAndTeacherActivity.class, next);
    }

    /** Lays a list out tall enough for its rows and returns row i. */
    protected static View listRow(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Starts the screen the app asked for last, checking its type. */
    protected static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** A real touch on a row, as the lists' item-touch listeners need. */
    protected static void tap(RecyclerView list, View child) {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
