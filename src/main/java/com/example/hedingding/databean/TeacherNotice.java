/*
 * Notices a teacher has sent: each TcNoticeBean inherits every field of StuNotice_Bean.StuNotice
 * and adds studentlist, whose entries carry a name and an int flag.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：老师已发送的通知，字段同学生接收的通知，另带阅读学生列表
 */
public class TeacherNotice extends BaseBean {

    private List<TcNoticeBean> data;

    public List<TcNoticeBean> getData() {
        return data;
    }

    public static class TcNoticeBean extends StuNotice_Bean.StuNotice {
        private List<StudentlistBean> studentlist;

        public List<StudentlistBean> getStudentlist() {
            return studentlist;
        }

        public static class StudentlistBean {
            private String name;
            /**
             * flag is an int, and an unset value reads as 0.
             */
            private int flag;

            public String getName() {
                return name;
            }

            public int getFlag() {
                return flag;
            }
        }
    }
}
