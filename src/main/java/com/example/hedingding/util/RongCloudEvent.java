/*
 * Supplies the RongIM chat kit with user and group display info and a location picker, drawn from
 * the group and friend list that WjxApp holds. init builds one instance, and its constructor
 * captures that list and registers the instance as user and group provider. It then joins each
 * listed group and syncs the whole list with RongIMClient. Lookups scan the captured list in
 * order, groups by id and users by a friend's mobile number, and push each hit into the kit's
 * cache before returning it. A miss returns null.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.ui.BaiDuMapActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 融云Cloud Event的监听器
 *
 */
public final class RongCloudEvent implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.LocationProvider {

    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    private static RongCloudEvent mRongCloudInstance;

    /**
     * 初始化 RongCloud.
     *
     */
    public static void init(WjxApp myApp) {
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(myApp);
                }
            }
        }
    }

    /**
     * Read once in the constructor. If it is null, syncGroup does nothing, and both lookups throw
     * inside their try and return null.
     */
    private List<GroupFriend> group_Friends;
    private RongCloudEvent(WjxApp myApp) {
        group_Friends = myApp.getGroupFriends();
        initDefaultListener();

    }

    /**
     * 开始默认的监听器
     */
    public void initDefaultListener() {
        try {
            // The second argument asks the kit to cache what the provider returns.
            RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
            RongIM.setGroupInfoProvider(this, true);//设置群组信息提供者。
            syncGroup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOtherListener() {
    }


    private void syncGroup() {
        try {
            List<Group> groups = new ArrayList<>();
            if(group_Friends != null){
                // Each group is joined on its own, then the whole list is synced once. Both
                // callbacks are empty, so failures go unnoticed. Because one try wraps the loop,
                // an exception on any entry stops the loop and skips the sync.
                for (int i = 0; i < group_Friends.size(); i++) {
                    GroupFriend gr = group_Friends.get(i);
                    Group group = new Group(gr.getGroupId(),gr.getGroupName(),Uri.parse(gr.getPortrait()));
                    groups.add(group);
                    RongIMClient.getInstance().joinGroup(gr.getGroupId(), gr.getGroupName(), new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
                RongIMClient.getInstance().syncGroup(groups, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 RongCloud 实例。
     *
     * @return RongCloud.
     */
    public  static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    /**
     * 获取群组信息的内容和提供者时触发此方法。
     *
     * @param groupId 群组 Id.
     * @return 群组信息.
     */
    @Override
    public Group getGroupInfo(String groupId) {
        try {
            for (int i = 0; i < group_Friends.size(); i++) {
                GroupFriend gr = group_Friends.get(i);
                if(gr.getGroupId().equals(groupId)){
                    Group group = new Group(groupId,gr.getGroupName(),Uri.parse(gr.getPortrait()));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    return group;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户信息的内容和提供者时触发此方法。
     *
     * @param userId 用户 Id.
     * @return 用户信息.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        try {
            for (int i = 0; i < group_Friends.size(); i++) {
                GroupFriend groupFriends = group_Friends.get(i);
                List<FriendsBean> friends = groupFriends.getFriends();
                for (int j = 0; j < friends.size(); j++) {
                    FriendsBean friend = friends.get(j);
                    // Chat user ids are matched against friends' mobile numbers. A friend listed
                    // under several groups is taken from the first group that has them.
                    if(userId.equals(friend.getMobile())){
                        UserInfo user = new UserInfo(userId,friend.getName(),Uri.parse(friend.getPortrait()));
                        RongIM.getInstance().refreshUserInfoCache(user);
                        return user;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 选择地理位置方法
     * @param context
     * @param locationCallback
     */
    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
        // The callback is kept in MyContext so it can be fetched after the map screen opens;
        // nothing here calls it.
        MyContext.getInstance().setLastLocationCallback(locationCallback);
        context.startActivity(new Intent(context, BaiDuMapActivity.class));
    }

}
