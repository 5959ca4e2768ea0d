/*
 * Tests logging in as parent or teacher, remembered and silent logins at startup, logout, changing
 * a password, and resetting a forgotten one with an SMS code. login returns the intent a
 * successful login started, or null when the login is refused. stored reads one field of the user
 * record the server keeps, found by mobile number in its parents or teachers list. Checks look at
 * the app object's user data, shared preferences, the latest toast and the next started intent.
 */
package com.example.hedingding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.hedingding.ui.ChangePassActivity;
import com.example.hedingding.ui.ForgetPassActivity1;
import com.example.hedingding.ui.ForgetPassActivity2;
import com.example.hedingding.ui.ForgetPassActivity3;
import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.SettingActivity;
import com.example.hedingding.ui.WelcomeToUseAct;
import com.example.hedingding.util.ShareUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Compares class names, since a started intent names its activity only through its component.
     */
    private static void assertOpens(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Finds the record in the named list whose mobile field matches, then reads one of its fields
     * as a string.
     */
    private String stored(String list, String mobile, String key) {
        return StandInServer.s(server.find(list, "mobile", mobile), key);
    }

    @Test
    public void parentAndTeacherLogInKeepingTheirDataAndBindingPush() throws Exception {
        // Parent 13800000002 gets user id 202, two children and two logo entries. The login also
        // stores a push token on the server record and sets isLogin in preferences.
        assertOpens(ParentsAndTeacherActivity.class, login("13800000002", "123456", false));
        WjxApp app = WjxApp.getWjxApp();
        assertEquals("202", app.getUserID());
        assertEquals(2, app.getStudentBeanArrayList().size());
        assertEquals(2, app.getLogoarrBeanList().size());
        assertFalse(stored("parents", "13800000002", "pushtoken").isEmpty());
        assertEquals(true, ShareUtil.getDataFromShare(app, "isLogin", false));

        // A teacher login right after replaces the app's user: id 101, teacher flag 1 and two
        // classes.
        assertOpens(ParentsAndTeacherActivity.class, login("13900000001", "123456", true));
        assertEquals("101", app.getUserID());
        assertEquals(1, app.getIsTeacher());
        assertEquals(2, app.getClassListArray().length());
        assertFalse(stored("teachers", "13900000001", "pushtoken").isEmpty());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        // Empty fields are refused on the device in order, phone first, so a press with nothing
        // typed reports the phone. A wrong password reaches the server, and login then returns
        // null.
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mobile, "13800000001");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        assertNull(login("13800000001", "654321", false));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberedLoginFillsTheFieldsAndAFailedSilentLoginOpensLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A teacher login is remembered, so a new login screen is filled with that phone, that
        // password and the teacher option.
        login("13900000002", "123456", true);
        LoginActivity again = start(LoginActivity.class);
        assertEquals("13900000002", ((EditText) again.findViewById(R.id.mobile)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.psw)).getText().toString());
        assertEquals(true, ((RadioButton) again.findViewById(R.id.login_teacher)).isChecked());

        // Marking the app as used before and storing a wrong password makes the welcome screen try
        // a silent login. That login fails and the welcome screen opens the login screen instead.
        ShareUtil.putData2Share(app, "isfirstuse", false);
        ShareUtil.putData2Share(app, "passWorld", "000000");
        start(WelcomeToUseAct.class);
        assertOpens(LoginActivity.class, nextStarted());
    }

    @Test
    public void anEmptyReplyToAParentsSilentLoginOpensLogin() throws Exception {
        login("13800000001", "123456", false);
        ShareUtil.putData2Share(RuntimeEnvironment.getApplication(), "isfirstuse", false);
        // The server answers the login call with an empty body, and the welcome screen must still
        // open login.
        server.on("webInterface/login", req -> "");
        start(WelcomeToUseAct.class);
        assertOpens(LoginActivity.class, nextStarted());
    }

    @Test
    public void logoutFromSettingsClearsTheLoginAndOpensLogin() throws Exception {
        loginToMain("13800000001", false).findViewById(R.id.userCenter).performClick();
        SettingActivity settings = open(SettingActivity.class);
        // Logout asks for confirmation in a popup. Only its button logs out, which sets the user
        // id to an empty string and isLogin to false.
        settings.findViewById(R.id.outLogin).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.outLoginButton).performClick();
        assertOpens(LoginActivity.class, nextStarted());
        assertEquals("", WjxApp.getWjxApp().getUserID());
        assertEquals(false, ShareUtil.getDataFromShare(settings, "isLogin", true));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        login("13800000001", "123456", false);
        ChangePassActivity change = start(ChangePassActivity.class);
        type(change, R.id.oldPass, "123456");
        // The new password contains + and &, which carry meaning in URL and form encoding. The
        // stored value must equal the typed text exactly.
        type(change, R.id.newPass, "65+4&21");
        type(change, R.id.newPass2, "65+4&21");
        change.findViewById(R.id.toolBarRightLayout).performClick();
        settle();
        // A successful change sends the user to login with a logout message. After that the old
        // password fails and the new one works.
        Intent next = nextStarted();
        assertOpens(LoginActivity.class, next);
        assertEquals("修改密码成功,请重新登录", next.getStringExtra("logout"));
        assertNull(login("13800000001", "123456", false));
        assertEquals("65+4&21", stored("parents", "13800000001", "password"));
        assertOpens(ParentsAndTeacherActivity.class, login("13800000001", "65+4&21", false));
    }

    @Test
    public void changePasswordRefusesEmptyMismatchedOrWrongOldFields() throws Exception {
        login("13900000001", "123456", true);
        ChangePassActivity change = start(ChangePassActivity.class);
        // Each row holds the old password, the new one, the repeat and the expected toast. Checks
        // run in that order, so in the last row the new values match and only the old password is
        // wrong.
        String[][] cases = {{"", "1", "1", "请输入旧密码"}, {"123456", "", "1", "请输入新密码"},
                {"123456", "1", "2", "两次密码输入不一致"}, {"111111", "1", "1", "旧登录密码输入错误"}};
        for (String[] c : cases) {
            type(change, R.id.oldPass, c[0]);
            type(change, R.id.newPass, c[1]);
            type(change, R.id.newPass2, c[2]);
            change.findViewById(R.id.toolBarRightLayout).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // After all four refusals, the teacher's stored password is unchanged.
        settle();
        assertEquals("123456", stored("teachers", "13900000001", "password"));
    }

    @Test
    public void forgottenPasswordIsResetInThreeStepsWithTheSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.forgetPassword).performClick();
        ForgetPassActivity1 step1 = start(ForgetPassActivity1.class, nextStarted());
        // A 10-digit number is refused as an invalid mobile. The 11-digit number brings up a
        // confirmation dialog, and its OK button leads to step two.
        type(step1, R.id.forget_pwd_phone_et, "1380000000");
        step1.findViewById(R.id.forget_pwd_next_tv).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.forget_pwd_phone_et, "13800000001");
        step1.findViewById(R.id.forget_pwd_next_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle();

        ForgetPassActivity2 step2 = start(ForgetPassActivity2.class, nextStarted());
        // The resend link asks for the code again and confirms with a toast.
        step2.findViewById(R.id.unReceiverCode).performClick();
        settle();
        assertEquals("已发送,注意查收！", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.verifyCode, "000000");
        // The wrong code 000000 starts nothing. The code the server recorded for this phone lets
        // the user on to step three.
        step2.findViewById(R.id.submitCode).performClick();
        assertNull(nextStarted());
        type(step2, R.id.verifyCode, server.store.getAsJsonObject("codes").get("13800000001").getAsString());
        step2.findViewById(R.id.submitCode).performClick();

        ForgetPassActivity3 step3 = start(ForgetPassActivity3.class, nextStarted());
        // Step three takes a student name and the new password twice. Saving returns to login, and
        // the new password then works.
        type(step3, R.id.stuName, "张小明");
        type(step3, R.id.password1, "abcdef");
        type(step3, R.id.password2, "abcdef");
        step3.findViewById(R.id.toolBarRightLayout).performClick();
        settle();
        assertOpens(LoginActivity.class, nextStarted());
        assertOpens(ParentsAndTeacherActivity.class, login("13800000001", "abcdef", false));
    }
}
