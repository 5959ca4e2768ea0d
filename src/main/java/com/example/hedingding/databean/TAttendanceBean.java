/*
 * Teacher-side attendance response: data lists records of id, name, time and inout, all strings
 * with getters only; TAttendanceItem is a separate mutable type that adds selection state.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：老师端考勤记录
 */
public class TAttendanceBean extends BaseBean {

    private List<TAttendanceInfo> data;

    public List<TAttendanceInfo> getData() {
        return data;
    }

    public static class TAttendanceInfo {
        private String id;
        private String name;
        private String time;
        private String inout;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getInout() {
            return inout;
        }
    }
}
