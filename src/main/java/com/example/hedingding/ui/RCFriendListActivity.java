/*
 * Lists the friends of the group passed in the "groupfriends" extra and starts chats from there.
 * Tapping a friend records the chat type in shared preferences and opens a private chat. The
 * create button hands the whole friend list to RCDiscussMemberSelectActivity to form a new
 * discussion.
 */
package com.example.hedingding.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.ChatFriendsAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.databean.GroupFriend;

import io.rong.imkit.RongIM;

public class RCFriendListActivity extends ImageAndTextBaseActivity{

    private ListView listView;
    private SharedPreferences talk_sharedPreferences;
    private GroupFriend groupFriend;
    private ChatFriendsAdapter mAdapter;
    private TextView createD;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutID() {
        return R.layout.rc_activity_friend_list;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        groupFriend = getIntent().getParcelableExtra("groupfriends");
        // Needs the "groupfriends" extra; the adapter shows that group's friend list.
        mAdapter = new ChatFriendsAdapter(this, R.layout.chat_friends_item, groupFriend.getFriends());
    }

    @Override
    public void initView() {
        createD = (TextView) findViewById(R.id.createD);
        listView = (ListView) findViewById(R.id.friend_list);
    }

    @Override
    public void bindDataToView() {
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(selectFriendListener);
        createD.setOnClickListener(createdListener);
    }

    /**
     * Field initialisers build both listeners when the activity is constructed, so they exist by
     * the time initListener attaches them.
     */
    View.OnClickListener createdListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent it = new Intent(RCFriendListActivity.this, RCDiscussMemberSelectActivity.class);
            // No "isAdd" extra is sent, so the selection screen creates a new discussion rather
            // than adding to one.
            it.putParcelableArrayListExtra("friends", groupFriend.getFriends());
            startActivity(it);
        }
    };

    AdapterView.OnItemClickListener selectFriendListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes straight into the group's friend list, matching the
            // adapter's order; the mobile number is used as the chat target ID.
            final FriendsBean friend = groupFriend.getFriends().get(position);
            final String idString = friend.getMobile();
            final String name = friend.getName();
            // sharedpreference
            talk_sharedPreferences = getSharedPreferences("talk_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor attendance_editor = talk_sharedPreferences.edit();
            attendance_editor.putString("talkType", "privateChat");
            // commit writes synchronously, so "talkType" is stored as "privateChat" before the
            // chat screen starts.
            attendance_editor.commit();
            RongIM.getInstance().startPrivateChat(RCFriendListActivity.this, idString, name);
        }
    };

    @Override
    public void onLeftAction(View view) {
        finish();
    }

}
