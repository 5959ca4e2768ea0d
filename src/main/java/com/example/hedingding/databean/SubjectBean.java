/*
 * One subject's exam results for a teacher: the class average as a double, the highest score as a
 * string, each student's name and score, and a list of score images.
 */
package com.example.hedingding.databean;

import java.util.ArrayList;

/**
 * 描述：老师查看的某科考试成绩
 */
public class SubjectBean extends BaseBean {

    private double average_score;
    private String highest_score;
    private ArrayList<ScoreListBean> score_list;
    private ArrayList<ScorePicListBean> score_pic_list;

    public double getAverage_score() {
        return average_score;
    }

    public String getHighest_score() {
        return highest_score;
    }

    public ArrayList<ScoreListBean> getScore_list() {
        return score_list;
    }

    public ArrayList<ScorePicListBean> getScore_pic_list() {
        return score_pic_list;
    }

    public static class ScoreListBean {
        private String student_name;
        private String student_score;

        public String getStudent_name() {
            return student_name;
        }

        public String getStudent_score() {
            return student_score;
        }
    }

    /**
     * Has the same single image field as ScoreData.ScoreBean.ScorePicListBean but is a separate
     * type and is not Serializable, so the two are not interchangeable.
     */
    public static class ScorePicListBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
