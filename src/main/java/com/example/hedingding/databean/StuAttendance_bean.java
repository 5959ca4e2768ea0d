/*
 * Parent-side attendance response: data is a list of records, each with a weekday, an inout value,
 * a record time and an image URL, all kept as strings and exposed through getters only.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：家长端考勤记录
 */
public class StuAttendance_bean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String weekday;
        private String inout;
        private String recordtime;
        private String imgurl;

        public String getWeekday() {
            return weekday;
        }

        public String getInout() {
            return inout;
        }

        public String getRecordtime() {
            return recordtime;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
