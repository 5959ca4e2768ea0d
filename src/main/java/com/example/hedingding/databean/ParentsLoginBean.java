/*
 * Holds the parent login response: a state code with its message, the parent's account record, and
 * lists of StudentBean and LogoarrBean entries; every field has a getter only, so a parsed
 * instance cannot be changed through this class.
 */
package com.example.hedingding.databean;

import java.util.ArrayList;

/**
 * 描述：家长登录返回数据
 */
public class ParentsLoginBean extends BaseBean {

    private int state;
    private String state_msg;
    private ParentsBean parents;
    private ArrayList<StudentBean> student;
    private ArrayList<LogoarrBean> logoarr;

    public int getState() {
        return state;
    }

    public String getState_msg() {
        return state_msg;
    }

    public ParentsBean getParents() {
        return parents;
    }

    public ArrayList<StudentBean> getStudent() {
        return student;
    }

    public ArrayList<LogoarrBean> getLogoarr() {
        return logoarr;
    }

    /**
     * The parent account record inside the login response; all five values are kept as strings, id
     * and schoolid included.
     */
    public static class ParentsBean {
        private String id;
        private String mobile;
        private String name;
        private String schoolid;
        private String rctoken;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public String getRctoken() {
            return rctoken;
        }
    }
}
