/*
 * Serializable record of one student's school, class, device, ranking and app download details,
 * mostly filled through setters after construction. Only id and name come from the constructor,
 * and equals and hashCode use just those two, so the other fields never affect identity. It
 * implements Serializable directly rather than through BaseBean.
 */
package com.example.hedingding.databean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：学生信息
 */

public class StudentBean implements Serializable {

    private String id;
    private String classid;
    private String name;
    private String status;
    private String simid;
    private String teacher;
    /**
     * Independent of the String devicetype further down; nothing in this class keeps the two in
     * step.
     */
    private int myDeviceType;//我的设备类型 1 小天才 ；2 米兔


    /**
     * The int and double fields default to 0 when never set, so a real 0 can't be told apart from
     * a missing value.
     */
    private int count;
    private String schoolid;
    private String schoolname;
    private String school_grade;
    private int monitoropen;
    private String siteurl;
    private String classname;
    /**
     * ranking_change is stored on its own and is not derived from ranking in this class.
     */
    private int total_attention;
    private int ranking;
    private int ranking_change;
    /**
     * Doubles keep fractional statistics exactly as they were set.
     */
    private double login;
    private double attence;
    private double homework;
    private double notice;
    private double score;
    private String schoolopen;
    private String imei;
    private String alert;
    /**
     * Wildcard element type: items read back as Object, and only null can be added through this
     * reference.
     */
    private ArrayList<?> ads;
    private String idcard;
    private int isguangdong;//是否是广东省中考的审请学生

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getIsguangdong() {
        return isguangdong;
    }

    public void setIsguangdong(int isguangdong) {
        this.isguangdong = isguangdong;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }


    /**
     * The only constructor; id and name must be non-null because equals and hashCode dereference
     * both without a null check.
     */
    public StudentBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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


    public String getSiteurl() {
        return siteurl;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }


    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }


    public int getTotal_attention() {
        return total_attention;
    }

    public void setTotal_attention(int total_attention) {
        this.total_attention = total_attention;
    }


    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getRanking_change() {
        return ranking_change;
    }

    public void setRanking_change(int ranking_change) {
        this.ranking_change = ranking_change;
    }


    public double getLogin() {
        return login;
    }

    public void setLogin(double login) {
        this.login = login;
    }

    public double getAttence() {
        return attence;
    }

    public void setAttence(double attence) {
        this.attence = attence;
    }

    public double getHomework() {
        return homework;
    }

    public void setHomework(double homework) {
        this.homework = homework;
    }


    public double getNotice() {
        return notice;
    }

    public void setNotice(double notice) {
        this.notice = notice;
    }


    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    private String devicetel;

    public String getDevicetel() {
        return devicetel;
    }

    public void setDevicetel(String devicetel) {
        this.devicetel = devicetel;
    }


    private String devicetype;
    public String getDevicetype() {

        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    /**
     * App name, package name and the Android and iOS download addresses, stored exactly as given.
     */
    private String appname;
    private String appurl_and;
    private String apppackage;
    private String appurl_ios;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppurl_and() {
        return appurl_and;
    }

    public void setAppurl_and(String appurl_and) {
        this.appurl_and = appurl_and;
    }

    public String getApppackage() {
        return apppackage;
    }

    public void setApppackage(String apppackage) {
        this.apppackage = apppackage;
    }

    public String getAppurl_ios() {
        return appurl_ios;
    }

    public void setAppurl_ios(String appurl_ios) {
        this.appurl_ios = appurl_ios;
    }


    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public ArrayList<?> getAds() {
        return ads;
    }

    public void setAds(ArrayList<?> ads) {
        this.ads = ads;
    }

    public int getMyDeviceType() {
        return myDeviceType;
    }

    public void setMyDeviceType(int myDeviceType) {
        this.myDeviceType = myDeviceType;
    }

    /**
     * Example: two beans with id "7" and name "Li" are equal even when imei, school or scores
     * differ, while an object of another class, even a subclass, never is, because getClass() is
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StudentBean that = (StudentBean) o;

        // Throws NullPointerException if this bean's id is null, while a null id on the other bean
        // just returns false.
        if (!id.equals(that.id)) return false;
        if (!name.equals(that.name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(id) + hash(name); for id "1" (hash 49) and name "a" (hash 97) that is
        // 31 * 49 + 97 = 1616.
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints only imei and myDeviceType, so log output shows neither id nor name.
        return "StudentBean{" +
                "imei='" + imei + '\'' +
                ", myDeviceType=" + myDeviceType +
                '}';
    }
}
