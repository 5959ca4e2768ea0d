/*
 * Holds a parent's view of exam results: data is a list of exams, each with a title, one score row
 * per course and a list of score images.
 */
package com.example.hedingding.databean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：家长查看的考试成绩
 */
public class ScoreData extends BaseBean {

    private List<ScoreBean> data;

    public List<ScoreBean> getData() {
        return data;
    }

    public static class ScoreBean {
        private String title;
        private ArrayList<ScoreListBean> scoreList;
        private ArrayList<ScorePicListBean> score_pic_list;

        public String getTitle() {
            return title;
        }

        public ArrayList<ScoreListBean> getScoreList() {
            return scoreList;
        }

        public ArrayList<ScorePicListBean> getScore_pic_list() {
            return score_pic_list;
        }

        /**
         * One course's row: score and top are kept as strings while avg is a double, so an unset
         * avg reads as 0.0 rather than null.
         */
        public static class ScoreListBean {
            private String course;
            private String score;
            private double avg;
            private String top;

            public String getCourse() {
                return course;
            }

            public String getScore() {
                return score;
            }

            public double getAvg() {
                return avg;
            }

            public String getTop() {
                return top;
            }
        }

        /**
         * Only this nested type is Serializable, so an ArrayList of these can go through Java
         * serialization, while ScoreBean and ScoreListBean cannot.
         */
        public static class ScorePicListBean implements Serializable {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
