/*
 * Holds the friend data for class circles as a list of entries, each with an id and its lists of
 * parents and teachers. Parents carry mobile, name, pname, class id, pid and sid; teachers carry
 * mobile, name, teacher id and class id. These two shapes match the two FriendsBean constructors,
 * which take the same fields in the same order.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：班级圈好友(家长和老师)
 */
public class ClassFrident_Bean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only the outer data list can be replaced after construction; the nested entries expose
     * getters only.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * Neither list is initialized here, so each stays null unless filled in.
         */
        private List<ParentsBean> parents;
        private List<TeacherBean> teacher;

        public String getId() {
            return id;
        }

        public List<ParentsBean> getParents() {
            return parents;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public static class ParentsBean {
            private String mobile;
            private String name;
            private String pname;
            /**
             * classid appears on both parents and teachers and ties each person to a class.
             */
            private String classid;
            private String pid;
            private String sid;

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getPname() {
                return pname;
            }

            public String getClassid() {
                return classid;
            }

            public String getPid() {
                return pid;
            }

            public String getSid() {
                return sid;
            }
        }

        public static class TeacherBean {
            private String mobile;
            private String name;
            private String teacherid;
            private String classid;

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getTeacherid() {
                return teacherid;
            }

            public String getClassid() {
                return classid;
            }
        }
    }
}
