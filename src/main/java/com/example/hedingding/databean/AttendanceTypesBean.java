/*
 * Holds one day's entry and exit records for a week view. Each direction has a name, a time and an
 * image URL, and there is also the week label and a type. All fields are plain strings with
 * getters and setters, except type, which can only be set.
 */
package com.example.hedingding.databean;

/**
 * 描述：人脸考勤一周中一天的进出校记录
 */
public class AttendanceTypesBean {
    private String week;
    private String type;
    private String intoName;
    /**
     * Times are kept as strings exactly as given; nothing here parses or checks them.
     */
    private String intoTime;
    private String intoImgurl;
    private String outName;
    private String outTime;
    private String outImgurl;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntoName() {
        return intoName;
    }

    public void setIntoName(String intoName) {
        this.intoName = intoName;
    }

    public String getIntoTime() {
        return intoTime;
    }

    public void setIntoTime(String intoTime) {
        this.intoTime = intoTime;
    }

    public String getIntoImgurl() {
        return intoImgurl;
    }

    public void setIntoImgurl(String intoImgurl) {
        this.intoImgurl = intoImgurl;
    }

    public String getOutName() {
        return outName;
    }

    public void setOutName(String outName) {
        this.outName = outName;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getOutImgurl() {
        return outImgurl;
    }

    public void setOutImgurl(String outImgurl) {
        this.outImgurl = outImgurl;
    }
}
