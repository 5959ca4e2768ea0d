/*
 * Builds a three-tab chat screen over a list of GroupFriend entries, taken from the intent's
 * GROUPFRIENDS extra or, without it, from WjxApp. A RadioGroup drives the TabHost, switching both
 * the tab and the toolbar title. With exactly one group, the first tab lists that group's friends
 * for private RongIM chats, and a create link opens RCDiscussMemberSelectActivity with those
 * friends. With any other count, a group list leads to RCFriendListActivity instead. In both cases
 * the third tab lists groups for starting RongIM group chats.
 */
package com.example.hedingding.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.ChatFriendsAdapter;
import com.example.hedingding.adapters.ChatSelectClassAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class CircleActivity extends ImageAndTextBaseActivity{
	
	/**
	 * Shared by all the listeners below. Their click positions index into it, or into its first
	 * entry's friends, so it must match what the adapters show.
	 */
	private List<GroupFriend> group_Friends;
	
	public  TextView created_tv;
	public ListView listView;
	public ListView listView2;
	public ListView listView3;
	private RadioGroup main_radiogroup;
	private TabHost tabhost;
	
	
	private Context mContext;
	private WjxApp mApp;
	private Intent dataIntent;
	
	/**
	 * Reads only the first group's friends, which matches the single-group case in initView, where
	 * listView shows exactly that list. The friend's mobile is used as the chat target id.
	 */
	AdapterView.OnItemClickListener selectFriendListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				FriendsBean friend = group_Friends.get(0).getFriends().get(position);
				String idString = friend.getMobile();
				String name = friend.getName();
				RongIM.getInstance().startPrivateChat(mContext, idString, name);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sends the first group's friends as a parcelable list extra named "friends".
	 */
	View.OnClickListener createdListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ArrayList<FriendsBean> friends = group_Friends.get(0).getFriends();
				Intent it = new Intent(CircleActivity.this,RCDiscussMemberSelectActivity.class);
				it.putParcelableArrayListExtra("friends",friends);
				startActivity(it);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
	};
	
	/**
	 * Backs listView2 in the multi-group layout. The whole GroupFriend is passed as "groupfriends"
	 * to RCFriendListActivity.
	 */
	AdapterView.OnItemClickListener classSelectListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				GroupFriend groupFriends = group_Friends.get(position);
				groupFriends.getFriends();
				Intent it = new Intent();
				it.putExtra("groupfriends",groupFriends);
				it.setClass(CircleActivity.this,RCFriendListActivity.class);
				startActivity(it);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Backs the third tab in both layouts. Positions map directly to group_Friends, and the
	 * group's id and name start the group chat.
	 */
	AdapterView.OnItemClickListener classSelectListener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				GroupFriend groupFriends = group_Friends.get(position);
				RongIM.getInstance().startGroupChat(mContext, groupFriends.getGroupId(), groupFriends.getGroupName());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public int getLayoutID() {
		return R.layout.activity_quanzi;
	}
	
	@Override
	public void initToolBar() {
		setRightLayoutVisibility(View.GONE);
	}
	
	@Override
	public void initData() {
		// With no token the user is sent to LoginActivity and this screen is finished.
		if (WjxApp.getToken() == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
		
		mApp = (WjxApp) this.getApplication();
		dataIntent = getIntent();
		if(dataIntent.hasExtra(Globals.IntentKey.GROUPFRIENDS)){
			group_Friends = dataIntent.getParcelableArrayListExtra(Globals.IntentKey.GROUPFRIENDS);
		}else {
			group_Friends = mApp.getGroupFriends();
		}
	}

	
	@Override
	public void initView() {
		mContext =this;
		// Falls back to the app-wide list when the extra was present but gave null.
		if (group_Friends == null) {
			group_Friends = mApp.getGroupFriends();
		}
		created_tv=(TextView) findViewById(R.id.createD);
		created_tv.setOnClickListener(createdListener);
		listView = (ListView) findViewById(R.id.friend_list);
		listView2 = (ListView) findViewById(R.id.chat_class_select );
		listView3 = (ListView) findViewById(R.id.chat_class_select2 );
		main_radiogroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		tabhost = (TabHost) findViewById(R.id.chat_tabhost);
		// setup() must run before addTab on a TabHost that is found by id rather than hosted by a
		// TabActivity.
		tabhost.setup();
		tabhost.addTab(tabhost.newTabSpec("tag1").setIndicator("0").setContent(R.id.view1));
		tabhost.addTab(tabhost.newTabSpec("tag2").setIndicator("1").setContent(R.id.view2));
		tabhost.addTab(tabhost.newTabSpec("tag3").setIndicator("2").setContent(R.id.view3));
		
		main_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Indices 0, 1 and 2 follow the addTab order above. The chat case also selects by
				// tag "tag1", which is the same tab.
				switch (checkedId){
					case R.id.tab_chat:
						tabhost.setCurrentTab(0);
						setToolBarTitle(getString(R.string.app_name));
						tabhost.setCurrentTabByTag("tag1");
						break;
					case R.id.tab_friends:
						tabhost.setCurrentTab(1);
						setToolBarTitle("我的好友");
						break;
					case R.id.tab_classes:
						tabhost.setCurrentTab(2);
						setToolBarTitle("我的班级");
						break;
				}
			}
		});
		
		// A null list only shows a toast and leaves every list without an adapter.
		if (group_Friends==null){
			ToastUtil.toastString("kong");
		}else if (group_Friends.size()==1){
			
			// Single group: its friends are listed directly on the first tab and the create link
			// is shown, while the group list is hidden.
			GroupFriend groupFriend = group_Friends.get(0);
			
			listView.setVisibility(View.VISIBLE);
			created_tv.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			
			ChatFriendsAdapter mAdapter = new ChatFriendsAdapter(mContext,R.layout.chat_friends_item,groupFriend.getFriends());
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(selectFriendListener);
			
			ChatSelectClassAdapter classAdapter = new ChatSelectClassAdapter(mContext,R.layout.chat_select_class,group_Friends,0);
			listView3.setAdapter(classAdapter);
			listView3.setOnItemClickListener(classSelectListener1);
			
		}else {
			// Zero or two-plus groups: the friend list and create link are hidden and the group
			// list is shown instead.
			listView.setVisibility(View.GONE);
			created_tv.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			
			ChatSelectClassAdapter classAdapter = new ChatSelectClassAdapter(mContext,R.layout.chat_select_class,group_Friends,1);
			listView2.setAdapter(classAdapter);
			listView2.setOnItemClickListener(classSelectListener);
			
			ChatSelectClassAdapter classAdapter1 = new ChatSelectClassAdapter(mContext,R.layout.chat_select_class,group_Friends,0);
			listView3.setAdapter(classAdapter1);
			listView3.setOnItemClickListener(classSelectListener1);
			
		}
	}
	
	@Override
	public void bindDataToView() {
		// Only logs the token; all list binding happens in initView.
		LogUtil.printDataLog(TAG + "toaken:" + WjxApp.getToken());
	}
	
	@Override
	public void initListener() {
	
	}
	
	@Override
	public void onLeftAction(View v) {
		finish();
	}
	
	@Override
	public void onRightAction(View v) {
	}
	
	@Override
	public void changeRightContent(View view) {
		// The right layout is set to GONE in initToolBar, and onRightAction does nothing.
		TextView rightText = (TextView) view;
		rightText.setText("创建讨论组");
	}
	
}
