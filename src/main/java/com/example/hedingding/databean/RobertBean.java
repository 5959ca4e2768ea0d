/*
 * Groups the help robot's response shapes: QuestionTypeBean lists question types and
 * QuestionAnswerBean lists questions, each with a state code, and both lists use QContentBean for
 * their entries.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：帮助机器人的问题类型和问题答案
 */
public class RobertBean {

    public static class QuestionTypeBean extends BaseBean {
        private int state;
        private List<QContentBean> typelist;

        public int getState() {
            return state;
        }

        public List<QContentBean> getTypelist() {
            return typelist;
        }
    }

    public static class QuestionAnswerBean extends BaseBean {
        private int state;
        private List<QContentBean> questionlist;

        public int getState() {
            return state;
        }

        public List<QContentBean> getQuestionlist() {
            return questionlist;
        }
    }

    /**
     * One entry in either list; type entries and question entries are read through the same id,
     * title and detail fields.
     */
    public static class QContentBean {
        private String id;
        private String title;
        private String detail;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }
    }
}
