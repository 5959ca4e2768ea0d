/*
 * Teacher view of which students have ordered: a state code and message, then a list of classes,
 * each holding its students with a name and an isbuy flag.
 */
package com.example.hedingding.databean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：老师查看的学生订购情况
 */
public class StudentOrderBean extends BaseBean {

    private int state;
    private String state_msg;
    private List<ClassesBean> classes;

    public int getState() {
        return state;
    }

    public String getState_msg() {
        return state_msg;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public static class ClassesBean {
        private ArrayList<StudentsBean> students;

        public ArrayList<StudentsBean> getStudents() {
            return students;
        }

        public static class StudentsBean {
            private String name;
            /**
             * isbuy is an int, not a boolean, and an unset value reads as 0.
             */
            private int isbuy;

            public String getName() {
                return name;
            }

            public int getIsbuy() {
                return isbuy;
            }
        }
    }
}
