/*
 * Plain data holder for the account and school details returned at teacher login: credentials,
 * identity, school settings, level and credit figures, talk and share links, a logo list, and a
 * status code with its message. Each getter and setter stores or returns the field directly, with
 * no checks or conversion. Under Gson's default naming, each field reads the key of the same name,
 * and the one annotation maps the key "interface", a Java reserved word, onto interfaceX.
 */
package com.example.hedingding.databean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeacherLoginBean extends BaseBean {

    private String loginuser;
    private String loginpassword;
    private String name;
    private String mobile;
    private String schoolid;
    private String id;
    private String isreg;
    /**
     * Flag-like values have mixed types. ishave_partner, isheader, monitoropen, isopen and
     * isteacher are int, while isreg, ispush and schoolopen are String, so compare each with a
     * value of its own type.
     */
    private int ishave_partner;
    private String ispush;
    private String rctoken;
    private String score;
    /**
     * next_level is int but level is a String. level_update, credits_change and percent are double
     * and can hold fractions, while score and total_credits are Strings that need parsing before
     * arithmetic.
     */
    private int next_level;
    private double level_update;
    private String level;
    private String total_credits;
    private double credits_change;
    private double percent;
    private String lasttime;
    private String createtime;
    private String status;
    private int isheader;
    private String schoolname;
    private int monitoropen;
    private String schoolopen;
    private String school_grade;
    private int isopen;
    private String siteurl;
    private int isteacher;
    private String logourl;
    /**
     * Binds the JSON key "interface" to interfaceX, because interface cannot name a Java field.
     * The field can be renamed while the annotation stays, but without the annotation Gson would
     * look for the key "interfaceX" instead.
     */
    @SerializedName("interface")
    private int interfaceX;
    /**
     * Declared with a wildcard element type, so Gson has no element class to build and fills the
     * list with untyped values such as maps, strings or numbers. Callers must cast each element.
     */
    private List<?> ads;
    private ArrayList<LogoarrBean> logoarr;

    private String talkurl;
    private String shareurl;
    private String talktitle;
    private String talkcount;

    /**
     * Status code and message of this response; as a primitive, state stays 0 when the key is
     * absent.
     */
    private int state;
    private String state_msg;
    /**
     * Primitive int flag, so it also reads 0 when the response lacks the key.
     */
    private int isguangdong;

    public String getLoginpassword() {
        return loginpassword;
    }

    public void setLoginpassword(String loginpassword) {
        this.loginpassword = loginpassword;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsreg() {
        return isreg;
    }

    public void setIsreg(String isreg) {
        this.isreg = isreg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginuser() {
        return loginuser;
    }

    public void setLoginuser(String loginuser) {
        this.loginuser = loginuser;
    }

    public String getIspush() {
        return ispush;
    }

    public void setIspush(String ispush) {
        this.ispush = ispush;
    }

    public String getRctoken() {
        return rctoken;
    }

    public void setRctoken(String rctoken) {
        this.rctoken = rctoken;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsheader() {
        return isheader;
    }

    public void setIsheader(int isheader) {
        this.isheader = isheader;
    }

    public int getIshave_partner() {
        return ishave_partner;
    }

    public void setIshave_partner(int ishave_partner) {
        this.ishave_partner = ishave_partner;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public int getMonitoropen() {
        return monitoropen;
    }

    public void setMonitoropen(int monitoropen) {
        this.monitoropen = monitoropen;
    }

    public String getSchoolopen() {
        return schoolopen;
    }

    public void setSchoolopen(String schoolopen) {
        this.schoolopen = schoolopen;
    }

    public String getSchool_grade() {
        return school_grade;
    }

    public void setSchool_grade(String school_grade) {
        this.school_grade = school_grade;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }

    public int getIsteacher() {
        return isteacher;
    }

    public void setIsteacher(int isteacher) {
        this.isteacher = isteacher;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    /**
     * Returns the value read from the "interface" key; the accessor names follow the field, not
     * the JSON key.
     */
    public int getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(int interfaceX) {
        this.interfaceX = interfaceX;
    }

    public double getLevel_update() {
        return level_update;
    }

    public void setLevel_update(double level_update) {
        this.level_update = level_update;
    }

    public String getTotal_credits() {
        return total_credits;
    }

    public void setTotal_credits(String total_credits) {
        this.total_credits = total_credits;
    }

    public double getCredits_change() {
        return credits_change;
    }

    public void setCredits_change(double credits_change) {
        this.credits_change = credits_change;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public String getTalkurl() {
        return talkurl;
    }

    public void setTalkurl(String talkurl) {
        this.talkurl = talkurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getTalktitle() {
        return talktitle;
    }

    public void setTalktitle(String talktitle) {
        this.talktitle = talktitle;
    }

    public String getTalkcount() {
        return talkcount;
    }

    public void setTalkcount(String talkcount) {
        this.talkcount = talkcount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_msg() {
        return state_msg;
    }

    public void setState_msg(String state_msg) {
        this.state_msg = state_msg;
    }

    public int getIsguangdong() {
        return isguangdong;
    }

    public void setIsguangdong(int isguangdong) {
        this.isguangdong = isguangdong;
    }

    /**
     * Returns the stored reference itself, so a caller's changes to it show up in this bean. It is
     * null when the response has no ads key.
     */
    public List<?> getAds() {
        return ads;
    }

    public void setAds(List<?> ads) {
        this.ads = ads;
    }

    /**
     * Returns the stored list directly. It is null when the response carries no logoarr key, so
     * check before iterating.
     */
    public ArrayList<LogoarrBean> getLogoarr() {
        return logoarr;
    }

    public void setLogoarr(ArrayList<LogoarrBean> logoarr) {
        this.logoarr = logoarr;
    }

}
