/*
 * Groups the classes of one grade for the two-level class picker; the grade name labels the group
 * and the ClassData list supplies its rows. Only ClassData is Parcelable, so a GroupClass itself
 * cannot go into a Parcel. ClassData writes id, grade and class name in that order, and its Parcel
 * constructor reads them back in the same order.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述：年级及其班级
 */
public class GroupClass {

    private String grade;
    private List<ClassData> classDatas;

    public GroupClass(String grade, List<ClassData> classDatas) {
        this.grade = grade;
        this.classDatas = classDatas;
    }

    public String getGrade() {
        return grade;
    }

    public List<ClassData> getClassDatas() {
        return classDatas;
    }

    public static class ClassData implements Parcelable {
        private String id;
        /**
         * This field is stored and parceled but has no getter here; the grade name shown in lists
         * comes from the enclosing GroupClass.
         */
        private String grade;
        private String className;

        public ClassData(String id, String grade, String className) {
            this.id = id;
            this.grade = grade;
            this.className = className;
        }

        protected ClassData(Parcel in) {
            id = in.readString();
            grade = in.readString();
            className = in.readString();
        }

        public static final Creator<ClassData> CREATOR = new Creator<ClassData>() {
            @Override
            public ClassData createFromParcel(Parcel in) {
                return new ClassData(in);
            }

            @Override
            public ClassData[] newArray(int size) {
                return new ClassData[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(grade);
            parcel.writeString(className);
        }
    }
}
