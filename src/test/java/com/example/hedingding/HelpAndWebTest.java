/*
 * Drives the help robot, the class board and its videos, the school web page with its link
 * handling and shop bridge, two more web pages, and the homework advertisement, each starting from
 * a parent or teacher logged in on the main screen. Most tests click a main-screen tile and take
 * the activity it started with open. They then check texts, visibility, preference marks or the
 * next started intent. The helpers row, loaded and served read a laid-out list row, the URL a
 * WebView last loaded, and the body fetched from that URL. robotAnswer leaves the robot showing an
 * answer so that two tests can start from the same place.
 */
package com.example.hedingding;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.hedingding.ui.ClassBrandActivity;
import com.example.hedingding.ui.HappySchool;
import com.example.hedingding.ui.HelperParent_Ac;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.PlayVideoActivity;
import com.example.hedingding.ui.RobertActivity;
import com.example.hedingding.ui.StuHomeWork_Act;
import com.example.hedingding.ui.VideoActivity;
import com.example.hedingding.ui.WebViewActivity;
import com.example.hedingding.ui.payui.WjxShopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpAndWebTest extends AppTestBase {

    /**
     * A list has no size in a Robolectric test until it is measured, so this measures and lays out
     * the view at a fixed 480 by 800 pixels before reading the child. Positions count only
     * attached children, so a row below that height comes back null.
     */
    private static View row(View list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((ViewGroup) list).getChildAt(position);
    }

    /**
     * Reads the URL that the shadow of the page's WebView last received, which is the address the
     * activity asked to load; nothing is rendered.
     */
    private static String loaded(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** What the stand-in serves at an address (the JVM's proxy is the stand-in). */
    private static String served(String url) throws Exception {
        // The body is read whole and decoded as UTF-8 so tests can search it for a title.
        // Try-with-resources closes the stream even when the read throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Logs in as the parent with one child, opens the robot from the main screen, picks the first
     * topic and then the second question under it. The heading check between the two clicks makes
     * sure the topic list was replaced by its questions before row 1 is read again.
     */
    private RobertActivity robotAnswer() throws InterruptedException {
        loginToMain("13800000001", false).findViewById(R.id.main_robert).performClick();
        RobertActivity robot = open(RobertActivity.class);
        ListView list = (ListView) robot.findViewById(R.id.robertQList);
        row(list, 0).performClick();
        // The topic click may post its list update, so pending work is let finish before the
        // heading is checked and the next row is taken.
        settle();
        assertEquals("账号与密码", text(robot, R.id.robertSay));
        row(list, 1).performClick();
        return robot;
    }

    @Test
    public void theHelpRobotAnswersAQuestionOfATopic() throws Exception {
        RobertActivity robot = robotAnswer();
        assertEquals("如何添加其他家长？", text(robot, R.id.robertSay));
        assertEquals("在“我的”中进入添加家长，填写手机号、姓名和密码即可。", text(robot, R.id.robertQDetail));
        assertEquals(View.GONE, robot.findViewById(R.id.robertQList).getVisibility());
    }

    @Test
    public void backGoesFromTheAnswerToTheQuestionsToTheTopicsAndCloses() throws Exception {
        // Back walks up one level per press: answer to the topic's question list, then to the
        // topic list with the main hint. Only the third press finishes the activity.
        RobertActivity robot = robotAnswer();
        robot.onBackPressed();
        assertEquals("账号与密码", text(robot, R.id.robertSay));
        assertEquals(View.VISIBLE, robot.findViewById(R.id.robertQList).getVisibility());
        robot.onBackPressed();
        assertEquals(robot.getString(R.string.robertMainHint), text(robot, R.id.robertSay));
        robot.onBackPressed();
        assertTrue(robot.isFinishing());
    }

    @Test
    public void theVideoTileOpensTheClassBoardForTheChildAndItsVideosPlay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The preference file is named 301, the id of this parent's child. Seeding the mark with 2
        // shows that opening the board resets it to 0, while the read default of -1 would reveal a
        // removed key instead of a reset one.
        app.getSharedPreferences("301", Context.MODE_PRIVATE).edit().putInt("jz_classbrand_notice_mark", 2).commit();
        loginToMain("13800000001", false).findViewById(R.id.clickVideo).performClick();
        ClassBrandActivity board = open(ClassBrandActivity.class);
        assertEquals("和丁丁实验小学  一年级 一班", text(board, R.id.classBrandInfo));
        assertEquals(0, app.getSharedPreferences("301", Context.MODE_PRIVATE).getInt("jz_classbrand_notice_mark", -1));

        // The board's right toolbar button opens the video list. Its second row opens the player,
        // whose WebView loads that video's address.
        board.findViewById(R.id.toolBarRightLayout).performClick();
        RecyclerView videos = (RecyclerView) open(VideoActivity.class).findViewById(R.id.videoList);
        assertEquals(2, videos.getAdapter().getItemCount());
        row(videos, 1).performClick();
        PlayVideoActivity play = open(PlayVideoActivity.class);
        assertEquals("http://app.example/videos/parents.mp4",
                shadowOf((WebView) play.findViewById(R.id.videoWebView)).getLastLoadedUrl());
    }

    @Test
    public void aTeachersClassBoardClearsTheTeachersMark() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // For a teacher the mark sits under a different key, in the file named by the teacher's
        // user id 101. This checks that the teacher's key is the one cleared.
        app.getSharedPreferences("101", Context.MODE_PRIVATE).edit().putInt("classbrand_notif_mark", 3).commit();
        loginToMain("13900000001", true).findViewById(R.id.clickVideo).performClick();
        ClassBrandActivity board = open(ClassBrandActivity.class);
        assertEquals("电子班牌", text(board, R.id.classBrandInfo));
        assertEquals(0, app.getSharedPreferences("101", Context.MODE_PRIVATE).getInt("classbrand_notif_mark", -1));
    }

    @Test
    public void theSchoolSiteHandsPhoneAndPayLinksOnAndItsPageOpensTheShop() throws Exception {
        ParentsAndTeacherActivity main = loginToMain("13800000001", false);
        main.findViewById(R.id.home_but).performClick();
        WebViewActivity site = open(WebViewActivity.class);
        assertEquals("http://app.example/school/1.html", loaded(site));
        assertEquals("和丁丁实验小学", text(site, R.id.toolBarTitle));
        WebView web = (WebView) site.findViewById(R.id.webView);
        // Links are checked by calling the page's WebViewClient directly, as a tapped link would.
        // A tel link becomes a dial intent with the dash stripped, so 023-61234567 turns into
        // 02361234567.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:023-61234567");
        assertEquals("tel:02361234567", nextStarted().getDataString());
        while (nextStarted() != null) ;
        // No Alipay app here: the pay link opens nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp");
        assertNull(nextStarted());

        ((WebViewActivity) shadowOf(web).getJavascriptInterface("android")).jumpShop("老师无需购买");
        // The page script reaches the activity itself through the JavaScript interface named
        // android. For a parent, jumpShop starts the shop activity; the next test shows that for a
        // teacher it only toasts the given text.
        assertEquals(WjxShopActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aTeachersHomePageIsTheSchoolSiteWhoseShopBridgeOnlyToasts() throws Exception {
        loginToMain("13900000001", true).findViewById(R.id.home_but).performClick();
        WebViewActivity site = open(WebViewActivity.class);
        assertEquals("http://app.example/school/1.html", loaded(site));
        // Calling jumpShop on the activity is the same call the page script makes through the
        // bridge, since that bridge object is the activity.
        site.jumpShop("老师无需购买");
        assertEquals("老师无需购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void happySchoolAndTheParentsHelperShowTheirPages() throws Exception {
        ParentsAndTeacherActivity main = loginToMain("13800000001", false);
        main.findViewById(R.id.clickHappySchool).performClick();
        HappySchool happy = open(HappySchool.class);
        // The served body is fetched from the loaded address and searched for its title. The check
        // only passes if the activity loaded an address that really answers with that page.
        assertTrue(served(loaded(happy)).contains("<title>和校园</title>"));
        assertEquals("和校园", text(happy, R.id.toolBarTitle));
        // The main activity stays alive after the first tile opened its page, so the parents'
        // helper tile can be clicked without logging in again.
        main.findViewById(R.id.bang).performClick();
        HelperParent_Ac helper = open(HelperParent_Ac.class);
        assertTrue(served(loaded(helper)).contains("<title>家长帮</title>"));
        assertEquals("家长帮", text(helper, R.id.toolBarTitle));
    }

    @Test
    public void theHomeworkListShowsAnAdThatOpensItsPage() throws Exception {
        loginToMain("13800000001", false).findViewById(R.id.clickHomework).performClick();
        StuHomeWork_Act homework = open(StuHomeWork_Act.class);
        // The advertisement block is visible for this parent. Its image does not load in place: it
        // starts WebViewActivity with the school page passed as the url extra.
        assertEquals(View.VISIBLE, homework.findViewById(R.id.ret_advertisement).getVisibility());
        homework.findViewById(R.id.img_advertisement).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/school/1.html", page.getStringExtra("url"));
    }
}
