/*
 * Describes one circle friend, either a parent or a teacher, and can be passed in a Parcel or
 * inside a GroupFriend. The six-argument constructor fills the parent fields and the four-argument
 * one fills the teacher fields, leaving the other kind's fields null. Parceling writes and reads
 * all eight strings in one fixed order.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：圈子好友，家长或老师
 */
public class FriendsBean implements Parcelable {

    private String mobile;
    private String name;
    private String pname;
    private String classid;
    private String pid;
    private String sid;
    private String teacherid;
    /**
     * Starts as empty text, and no constructor or setter here changes it; only a Parcel can bring
     * in another value.
     */
    private String portrait = "";

    public FriendsBean(String mobile, String name, String pname, String classid, String pid, String sid) {
        this.mobile = mobile;
        this.name = name;
        this.pname = pname;
        this.classid = classid;
        this.pid = pid;
        this.sid = sid;
    }

    public FriendsBean(String mobile, String name, String teacherid, String classid) {
        this.mobile = mobile;
        this.name = name;
        this.teacherid = teacherid;
        this.classid = classid;
    }

    protected FriendsBean(Parcel in) {
        // The read order must match writeToParcel exactly; a new field has to go at the same place
        // in both.
        mobile = in.readString();
        name = in.readString();
        pname = in.readString();
        classid = in.readString();
        pid = in.readString();
        sid = in.readString();
        teacherid = in.readString();
        portrait = in.readString();
    }

    public static final Creator<FriendsBean> CREATOR = new Creator<FriendsBean>() {
        @Override
        public FriendsBean createFromParcel(Parcel in) {
            return new FriendsBean(in);
        }

        @Override
        public FriendsBean[] newArray(int size) {
            return new FriendsBean[size];
        }
    };

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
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
        // Null fields are written as null strings and read back as null, so half-filled parent or
        // teacher beans survive the round trip.
        parcel.writeString(mobile);
        parcel.writeString(name);
        parcel.writeString(pname);
        parcel.writeString(classid);
        parcel.writeString(pid);
        parcel.writeString(sid);
        parcel.writeString(teacherid);
        parcel.writeString(portrait);
    }
}
