/*
 * Checks both ways out of the welcome screen. On a fresh install it starts the guide, whose last
 * page opens login and clears the first-use flag, while saved credentials in shared preferences
 * take it through a server login straight to the main screen.
 */
package com.example.hedingding;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.hedingding.ui.FirstUseActivity;
import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.WelcomeToUseAct;
import com.example.hedingding.util.ShareUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
        start(WelcomeToUseAct.class);
        Intent guide = nextStarted();
        assertEquals(FirstUseActivity.class.getName(), guide.getComponent().getClassName());
        FirstUseActivity first = start(FirstUseActivity.class, guide);
        ViewPager pager = (ViewPager) first.findViewById(R.id.firstUse);
        // After moving to page index 3, a click on the pager's first child must start login; the
        // flag is read with true as its default, so a missing key would also fail.
        pager.setCurrentItem(3);
        pager.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(false, ShareUtil.getDataFromShare(first, "isfirstuse", true));
    }

    @Test
    public void aSavedLoginReachesTheMainScreenThroughTheServer() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The preferences are written before the welcome screen starts; isfirstuse false skips the
        // guide, and the keys must match the app's spelling, including passWorld.
        ShareUtil.putData2Share(app, "isfirstuse", false);
        ShareUtil.putData2Share(app, "isLogin", true);
        ShareUtil.putData2Share(app, "phone", "13800000001");
        ShareUtil.putData2Share(app, "passWorld", "123456");
        start(WelcomeToUseAct.class);
        assertEquals(ParentsAndTeacherActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The user id 201 can only come from the server's answer for this mobile, so it shows the
        // saved login really went through the server.
        assertEquals("201", WjxApp.getWjxApp().getUserID());
    }
}
