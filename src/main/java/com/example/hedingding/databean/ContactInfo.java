/*
 * Holds one nameMobile string and an int teacher flag, both set through the constructor and
 * changeable later with setters.
 */
package com.example.hedingding.databean;

/**
 * 描述：通话记录和短信记录 基类
 */

public class ContactInfo extends BaseBean {
    private String nameMobile;
    private int isTeacher;//1为老师，0为非老师

    /**
     * The only constructor, so every instance and subclass must supply both values.
     */
    public ContactInfo(String nameMobile, int isTeacher) {
        this.nameMobile = nameMobile;
        this.isTeacher = isTeacher;
    }

    public String getNameMobile() {
        return nameMobile;
    }

    public void setNameMobile(String nameMobile) {
        this.nameMobile = nameMobile;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

}
