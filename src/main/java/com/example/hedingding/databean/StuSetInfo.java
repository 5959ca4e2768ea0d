/*
 * Student profile response with name, gender, idcard, provice, city, area, schoolname, grade,
 * class_grade and the class value, all strings exposed through getters only.
 */
package com.example.hedingding.databean;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：学生个人信息
 */
public class StuSetInfo extends BaseBean {

    private String name;
    private String gender;
    private String idcard;
    private String provice;
    private String city;
    private String area;
    private String schoolname;
    private String grade;
    private String class_grade;
    /**
     * The JSON key class is a Java keyword, so it maps onto classX; class_grade is a separate key
     * with its own field.
     */
    @SerializedName("class")
    private String classX;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getProvice() {
        return provice;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getGrade() {
        return grade;
    }

    public String getClass_grade() {
        return class_grade;
    }

    public String getClassX() {
        return classX;
    }
}
