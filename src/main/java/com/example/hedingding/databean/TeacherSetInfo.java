/*
 * Teacher profile response: name, gender, provice, city, area, schoolname and grade as strings,
 * plus class_teacher_course, a list pairing each class_grade and class with a course.
 */
package com.example.hedingding.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：老师个人信息
 */
public class TeacherSetInfo extends BaseBean {

    private String name;
    private String gender;
    private String provice;
    private String city;
    private String area;
    private String schoolname;
    private String grade;
    /**
     * Null when the response lacks this key, since the field has no initializer.
     */
    private List<ClassTeacherCourseBean> class_teacher_course;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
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

    public List<ClassTeacherCourseBean> getClass_teacher_course() {
        return class_teacher_course;
    }

    public static class ClassTeacherCourseBean {
        private String class_grade;
        /**
         * The JSON key class is a Java keyword, so it is mapped onto classX.
         */
        @SerializedName("class")
        private String classX;
        private String course;

        public String getClass_grade() {
            return class_grade;
        }

        public String getClassX() {
            return classX;
        }

        public String getCourse() {
            return course;
        }
    }
}
