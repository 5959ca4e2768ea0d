/*
 * Covers the circle screen reached from the main screen's quanzi tile: its friend and class lists,
 * the chat URIs they start, and the providers the chat library calls back into the app for. Row
 * taps go through click, which lays the list out first. Each chat start is read through nextChat,
 * which checks that the intent resolves to RCConversationActivity before returning its data URI.
 * One test gives the friends route a failing reply and checks that no circle opens.
 */
package com.example.hedingding;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.example.hedingding.ui.BaiDuMapActivity;
import com.example.hedingding.ui.CircleActivity;
import com.example.hedingding.ui.ConversationSettingActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.RCConversationActivity;
import com.example.hedingding.ui.RCDiscussMemberSelectActivity;
import com.example.hedingding.ui.RCFriendListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.LocationMessage;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CircleTest extends AppTestBase {

    private CircleActivity circle(String mobile, boolean teacher) throws InterruptedException {
        ParentsAndTeacherActivity main = loginToMain(mobile, teacher);
        main.findViewById(R.id.quanzi).performClick();
        // The tile first fetches the class friends from the server; settle lets that reply arrive
        // before the circle screen is opened.
        settle();
        return open(CircleActivity.class);
    }

    /** Lays a list out so its rows exist, then clicks one. */
    private static void click(ListView list, int position) {
        // A ListView creates row views only during layout, so without this measure and layout
        // getChildAt would return null. 480 by 800 gives room for the rows these tests click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // performItemClick takes the row view, its position and an id; the position is passed as
        // the id too.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static Uri nextChat() {
        Intent next = nextStarted();
        // The chat intent names no component, only a URI, so the package manager is asked which
        // activity would handle it.
        assertEquals(RCConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        return next.getData();
    }

    @Test
    public void aParentEntersTheClassCircleWithItsFriends() throws Exception {
        CircleActivity circle = circle("13800000001", false);
        // The chat library is logged in under the mobile number with an rc- prefix.
        assertEquals("rc-13800000001", RongIMClient.getInstance().getCurrentUserId());
        ListView friends = (ListView) circle.findViewById(R.id.friend_list);
        assertEquals(3, friends.getAdapter().getCount());
        // The createD discussion button is shown for a parent too.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.createD).getVisibility());
    }

    @Test
    public void aFriendListTheAppCannotReadFailsOnceAndOpensNoCircle() throws Exception {
        ParentsAndTeacherActivity main = loginToMain("13800000001", false);
        while (nextStarted() != null) ;
        // Replaces the friends route with a reply whose state is 500, which the app must treat as
        // a failed read.
        server.on("webInterface/getclassfreinds", req -> StandInServer.obj("state", 500));
        main.findViewById(R.id.quanzi).performClick();
        settle();
        assertEquals("获取好友信息失败", ShadowToast.getTextOfLatestToast());
        // After the failure toast nothing was started, so no circle screen opened.
        assertNull(nextStarted());
    }

    @Test
    public void fromTheCircleAPrivateAndAGroupChatOpenWithTheirSettings() throws Exception {
        CircleActivity circle = circle("13800000001", false);
        click((ListView) circle.findViewById(R.id.friend_list), 2);
        Uri chat = nextChat();
        assertEquals("private", chat.getLastPathSegment());
        // The URI's last segment gives the conversation type, and targetId gives the other party:
        // here the teacher's mobile, for friend row 2.
        assertEquals("13900000001", chat.getQueryParameter("targetId"));
        RCConversationActivity conversation = start(RCConversationActivity.class, new Intent(Intent.ACTION_VIEW, chat));
        assertEquals("王老师", text(conversation, R.id.toolBarTitle));
        conversation.findViewById(R.id.toolBarRightLayout).performClick();
        Intent setting = nextStarted();
        assertEquals(ConversationSettingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(setting, 0).activityInfo.name);
        // Tapping the toolbar's right side asks for the settings screen through a URI that carries
        // the same type and target.
        assertEquals("demo://com.example.hedingding/conversationSetting/private?targetId=13900000001", setting.getDataString());
        start(ConversationSettingActivity.class, setting);

        // The circle screen is still alive, so its class list can be clicked after the chat was
        // opened.
        click((ListView) circle.findViewById(R.id.chat_class_select2), 0);
        chat = nextChat();
        assertEquals("group", chat.getLastPathSegment());
        assertEquals("11", chat.getQueryParameter("targetId"));
    }

    @Test
    public void aTeacherPicksAClassFriendAndStartsADiscussion() throws Exception {
        CircleActivity circle = circle("13900000001", true);
        // Row 1 of the teacher's class list opens the friend list for that class, not a chat.
        click((ListView) circle.findViewById(R.id.chat_class_select), 1);
        RCFriendListActivity friends = open(RCFriendListActivity.class);
        assertEquals(3, ((ListView) friends.findViewById(R.id.friend_list)).getAdapter().getCount());
        friends.findViewById(R.id.createD).performClick();
        RCDiscussMemberSelectActivity select = open(RCDiscussMemberSelectActivity.class);
        click((ListView) select.findViewById(R.id.member_select_list_lv), 0);
        select.findViewById(R.id.toolBarRightLayout).performClick();
        settle();
        Uri chat = nextChat();
        assertEquals("discussion", chat.getLastPathSegment());
        // Only the member picked in row 0 is in the new discussion.
        assertEquals("[13800000002]", RongIMClient.getInstance().getDiscussionMembers(chat.getQueryParameter("targetId")).toString());
    }

    @Test
    public void theChatAsksTheAppForNamesAndForALocationPickedOnTheMap() throws Exception {
        circle("13800000001", false);
        // The chat library asks the app's user and group info providers for these names, and they
        // are ready once the circle has loaded. Group 11 is named by its grade and class.
        assertEquals("王老师", RongIM.getInstance().getUserInfo("13900000001").getName());
        assertEquals("一年级 一班", RongIM.getInstance().getGroupInfo("11").getName());

        // A one-slot array lets the anonymous callback hand the message back, since a local
        // captured by it must be effectively final.
        final LocationMessage[] sent = new LocationMessage[1];
        RongIM.getLocationProvider().onStartLocation(RuntimeEnvironment.getApplication(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                sent[0] = message;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        BaiDuMapActivity map = open(BaiDuMapActivity.class);
        // Confirming on the map screen calls onSuccess with its location; the checks below allow
        // an error of 1e-9 degrees.
        map.findViewById(R.id.toolBarRightLayout).performClick();
        assertEquals(39.915, sent[0].getLat(), 1e-9);
        assertEquals(116.404, sent[0].getLng(), 1e-9);
    }
}
