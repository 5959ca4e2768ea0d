/*
 * Holds the platform message carried in a push's extra section: text, title, a date string, an int
 * teacher flag, a message type and the student id. The values are read-only here, and the int flag
 * is 0 when unset.
 */
package com.example.hedingding.push;

/**
 * 描述：老师通知家长的平台消息
 */
public class WjxPlatformMsgBean {
    private String msg;
    private String title;
    private String date;
    private int isteacher;
    private String messagetype;
    private String studentID;

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getIsteacher() {
        return isteacher;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public String getStudentID() {
        return studentID;
    }
}
