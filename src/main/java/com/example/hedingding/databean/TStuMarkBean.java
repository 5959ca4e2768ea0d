/*
 * Holds a list of exams, each with its subjects and its score-picture entries, and lets each exam
 * entry pass between Android components as a Parcelable. ExamDataBean's parcel constructor
 * rebuilds its two nested lists through the CREATOR of each element class. A SubjectsListBean can
 * be built from a ScorePicListBean, turning a course name and id into a subject title and id. Both
 * element classes define equality on those two strings alone.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TStuMarkBean extends BaseBean{

    /**
     * Status code kept beside state_msg; the outer class is not Parcelable, so only the
     * ExamDataBean entries in data_list can be parcelled.
     */
    private int state;
    private String state_msg;
    private ArrayList<ExamDataBean> data_list;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_msg() {
        return state_msg;
    }

    public void setState_msg(String state_msg) {
        this.state_msg = state_msg;
    }

    public ArrayList<ExamDataBean> getData_list() {
        return data_list;
    }

    public void setData_list(ArrayList<ExamDataBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * One exam with title, id and two child lists; its only constructor reads from a Parcel, so
     * instances here come from CREATOR.
     */
    public static class ExamDataBean implements Parcelable{

        private String exam_title;
        private String exam_id;
        private ArrayList<SubjectsListBean> subjects_list;
        private ArrayList<ScorePicListBean> score_pic_list;

        /**
         * Reads in exactly the order writeToParcel writes: title, id, subjects list, score-picture
         * list. Reordering either side shifts every later read onto the wrong data.
         */
        protected ExamDataBean(Parcel in) {
            exam_title = in.readString();
            exam_id = in.readString();
            subjects_list = in.createTypedArrayList(SubjectsListBean.CREATOR);
            score_pic_list = in.createTypedArrayList(ScorePicListBean.CREATOR);
        }

        /**
         * Android finds this static field by name to rebuild ExamDataBean objects; newArray
         * supplies typed arrays of the requested size.
         */
        public static final Creator<ExamDataBean> CREATOR = new Creator<ExamDataBean>() {
            @Override
            public ExamDataBean createFromParcel(Parcel in) {
                return new ExamDataBean(in);
            }

            @Override
            public ExamDataBean[] newArray(int size) {
                return new ExamDataBean[size];
            }
        };

        public String getExam_title() {
            return exam_title;
        }

        public void setExam_title(String exam_title) {
            this.exam_title = exam_title;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public ArrayList<SubjectsListBean> getSubjects_list() {
            return subjects_list;
        }

        public void setSubjects_list(ArrayList<SubjectsListBean> subjects_list) {
            this.subjects_list = subjects_list;
        }

        public ArrayList<ScorePicListBean> getScore_pic_list() {
            return score_pic_list;
        }

        public void setScore_pic_list(ArrayList<ScorePicListBean> score_pic_list) {
            this.score_pic_list = score_pic_list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeTypedList writes each element through its own writeToParcel, and a null list is
         * written as a marker that createTypedArrayList reads back as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(exam_title);
            parcel.writeString(exam_id);
            parcel.writeTypedList(subjects_list);
            parcel.writeTypedList(score_pic_list);
        }

        public static class SubjectsListBean  implements Parcelable{

            private String subject_title;
            private String subject_id;
            private String subject_remark;

            /**
             * Same order as writeToParcel below: title, id, remark.
             */
            protected SubjectsListBean(Parcel in) {
                subject_title = in.readString();
                subject_id = in.readString();
                subject_remark = in.readString();
            }

            /**
             * Converts a score-picture entry into a subject: course_id becomes subject_id,
             * course_name becomes subject_title, and the remark is copied. For example, an entry
             * named "Math" with id "7" yields a subject titled "Math" with id "7", which equals
             * any other subject with that title and id.
             */
            public SubjectsListBean(ScorePicListBean scorePicListBean) {
                setSubject_id(scorePicListBean.getCourse_id());
                setSubject_title(scorePicListBean.getCourse_name());
                setSubject_remark(scorePicListBean.getSubject_remark());
            }

            public static final Creator<SubjectsListBean> CREATOR = new Creator<SubjectsListBean>() {
                @Override
                public SubjectsListBean createFromParcel(Parcel in) {
                    return new SubjectsListBean(in);
                }

                @Override
                public SubjectsListBean[] newArray(int size) {
                    return new SubjectsListBean[size];
                }
            };

            public String getSubject_remark() {
                return subject_remark;
            }

            public void setSubject_remark(String subject_remark) {
                this.subject_remark = subject_remark;
            }

            public String getSubject_title() {
                return subject_title;
            }

            public void setSubject_title(String subject_title) {
                this.subject_title = subject_title;
            }

            public String getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(String subject_id) {
                this.subject_id = subject_id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(subject_title);
                parcel.writeString(subject_id);
                parcel.writeString(subject_remark);
            }

            /**
             * Compares title and id only, ignoring remark. This object's subject_title and
             * subject_id must be non-null or a NullPointerException is thrown. A null field on the
             * other object just gives false, and the id is not checked once the titles differ.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                SubjectsListBean that = (SubjectsListBean) o;
                return subject_title.equals(that.subject_title) &&
                        subject_id.equals(that.subject_id);
            }

            /**
             * Hashes the same two fields as equals: 31 * title hash + id hash, so title hash 10
             * and id hash 3 give 313. Both fields must be non-null.
             */
            @Override
            public int hashCode() {
                int result = subject_title.hashCode();
                result = 31 * result + subject_id.hashCode();
                return result;
            }
        }

        /**
         * Score-picture entry for one course; its name and id line up with a subject's title and
         * id through the SubjectsListBean conversion constructor.
         */
        public static class ScorePicListBean implements Parcelable{

            private String course_name;
            private String course_id;
            private String subject_remark;

            protected ScorePicListBean(Parcel in) {
                course_name = in.readString();
                course_id = in.readString();
                subject_remark = in.readString();
            }

            public static final Creator<ScorePicListBean> CREATOR = new Creator<ScorePicListBean>() {
                @Override
                public ScorePicListBean createFromParcel(Parcel in) {
                    return new ScorePicListBean(in);
                }

                @Override
                public ScorePicListBean[] newArray(int size) {
                    return new ScorePicListBean[size];
                }
            };

            public String getSubject_remark() {
                return subject_remark;
            }

            public void setSubject_remark(String subject_remark) {
                this.subject_remark = subject_remark;
            }

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            /**
             * Like SubjectsListBean, equality uses only course_name and course_id, ignoring
             * subject_remark, and this object's two fields must be non-null.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                ScorePicListBean that = (ScorePicListBean) o;
                return course_name.equals(that.course_name) &&
                        course_id.equals(that.course_id);
            }

            /**
             * Uses the same two fields and the 31-multiplier scheme as equals, so equal entries
             * share a hash as HashSet and HashMap require.
             */
            @Override
            public int hashCode() {
                int result = course_name.hashCode();
                result = 31 * result + course_id.hashCode();
                return result;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(course_name);
                parcel.writeString(course_id);
                parcel.writeString(subject_remark);
            }
        }
    }
}
