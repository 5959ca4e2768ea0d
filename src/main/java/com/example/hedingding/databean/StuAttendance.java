/*
 * One weekday row of a student's attendance: week is fixed at construction, while the type, the in
 * and out times and the in and out image URLs are set afterwards and stay null until then.
 */
package com.example.hedingding.databean;

/**
 * 描述：学生考勤一周中一天的进出校时间
 */
public class StuAttendance {
    private String week;
    private String mType;
    private String inSchool;
    private String outSchool;
    private String inImageUrl;
    private String outImageUrl;

    /**
     * This is the only constructor and week has no setter, so a row's day cannot change once
     * created.
     */
    public StuAttendance(String week) {
        this.week = week;
    }

    public String getWeek() {
        return week;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getInSchool() {
        return inSchool;
    }

    public void setInSchool(String inSchool) {
        this.inSchool = inSchool;
    }

    public String getOutSchool() {
        return outSchool;
    }

    public void setOutSchool(String outSchool) {
        this.outSchool = outSchool;
    }

    public String getInImageUrl() {
        return inImageUrl;
    }

    public void setInImageUrl(String inImageUrl) {
        this.inImageUrl = inImageUrl;
    }

    public String getOutImageUrl() {
        return outImageUrl;
    }

    public void setOutImageUrl(String outImageUrl) {
        this.outImageUrl = outImageUrl;
    }
}
