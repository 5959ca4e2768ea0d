/*
 * Holds the data for a push message shown on the lock screen. The constructor sets all six values
 * once, and the getters only read them back. Because the class is Serializable, it can be passed
 * as an extra. A non-null StudentBean must then be serializable as well.
 */
package com.example.hedingding.push;

import com.example.hedingding.databean.StudentBean;

import java.io.Serializable;

/**
 * 描述：锁屏时显示的推送消息
 */
public class LockMessage implements Serializable {
    private String title;
    private String content;
    private String time;
    /**
     * Stored as the raw int passed in. No range check is made, so any value round-trips unchanged.
     */
    private int isTeacher;
    private StudentBean studentBean;
    private Class<?> aClass;

    public LockMessage(String title, String content, String time, int isTeacher, StudentBean studentBean, Class<?> aClass) {
        this.title = title;
        this.content = content;
        this.time = time;
        this.isTeacher = isTeacher;
        this.studentBean = studentBean;
        this.aClass = aClass;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public StudentBean getStudentBean() {
        return studentBean;
    }

    public Class<?> getaClass() {
        return aClass;
    }
}
