/*
 * Comments a student has received: data is a list of StuComment, and each is Parcelable so a
 * single comment can be handed to another component and rebuilt there through CREATOR.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：学生收到的点评
 */
public class StuComment_bean extends BaseBean {

    private List<StuComment> data;

    public List<StuComment> getData() {
        return data;
    }

    public static class StuComment implements Parcelable {
        private String content;
        private String senduser;
        private String student_name;
        private String school;
        /**
         * The JSON key is class, a Java keyword, so its value is mapped onto classX; changing the
         * annotation's value breaks parsing of this field.
         */
        @SerializedName("class")
        private String classX;
        private String create;

        /**
         * Reads the six strings in writeToParcel's order, content, senduser, student_name, school,
         * classX, create; changing either method alone shifts the values.
         */
        protected StuComment(Parcel in) {
            content = in.readString();
            senduser = in.readString();
            student_name = in.readString();
            school = in.readString();
            classX = in.readString();
            create = in.readString();
        }

        /**
         * CREATOR is the public way to unparcel, since the Parcel constructor is protected.
         */
        public static final Creator<StuComment> CREATOR = new Creator<StuComment>() {
            @Override
            public StuComment createFromParcel(Parcel in) {
                return new StuComment(in);
            }

            @Override
            public StuComment[] newArray(int size) {
                return new StuComment[size];
            }
        };

        public String getContent() {
            return content;
        }

        public String getSenduser() {
            return senduser;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getSchool() {
            return school;
        }

        public String getClassX() {
            return classX;
        }

        public String getCreate() {
            return create;
        }

        @Override
        public int describeContents() {
            // Zero, because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(content);
            parcel.writeString(senduser);
            parcel.writeString(student_name);
            parcel.writeString(school);
            parcel.writeString(classX);
            parcel.writeString(create);
        }
    }
}
