/*
 * Bundles one circle group, with its id, name, portrait and friend list, into a Parcelable so a
 * whole group can be passed in one step. Friends are written with writeTypedList and rebuilt with
 * createTypedArrayList using FriendsBean.CREATOR, so each friend goes through FriendsBean's own
 * parcel code.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 描述：圈子分组(班级)及其好友
 */
public class GroupFriend implements Parcelable {

    private String groupId;
    private ArrayList<FriendsBean> friends;
    private String groupName;
    private String portrait;

    public GroupFriend(String groupId, ArrayList<FriendsBean> friends, String groupName, String portrait) {
        this.groupId = groupId;
        // The list is stored as given, so changes the caller makes to it show in this group.
        this.friends = friends;
        this.groupName = groupName;
        this.portrait = portrait;
    }

    protected GroupFriend(Parcel in) {
        groupId = in.readString();
        // The list is read between the two strings because writeToParcel writes it second; moving
        // either side alone shifts every later read.
        friends = in.createTypedArrayList(FriendsBean.CREATOR);
        groupName = in.readString();
        portrait = in.readString();
    }

    public static final Creator<GroupFriend> CREATOR = new Creator<GroupFriend>() {
        @Override
        public GroupFriend createFromParcel(Parcel in) {
            return new GroupFriend(in);
        }

        @Override
        public GroupFriend[] newArray(int size) {
            return new GroupFriend[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public ArrayList<FriendsBean> getFriends() {
        return friends;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPortrait() {
        return portrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(groupId);
        parcel.writeTypedList(friends);
        parcel.writeString(groupName);
        parcel.writeString(portrait);
    }
}
