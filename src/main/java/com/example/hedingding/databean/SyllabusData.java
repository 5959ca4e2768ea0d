/*
 * Timetable response: data is a flat list of entries, each pairing a week value and a lesson value
 * with the course, all as strings.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：课程表
 */
public class SyllabusData extends BaseBean {

    private List<SyllabusBean> data;

    public List<SyllabusBean> getData() {
        return data;
    }

    public static class SyllabusBean {
        private String week;
        private String lesson;
        private String course;

        public String getWeek() {
            return week;
        }

        public String getLesson() {
            return lesson;
        }

        public String getCourse() {
            return course;
        }
    }
}
