/*
 * Class roster a teacher picks students from: data lists StuInfo entries with id, name, img and
 * gender, plus a select flag that is the only field with a setter. StuInfo is Parcelable, so a
 * selection, including each entry's select state, can be passed on and rebuilt through CREATOR.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述：班级学生列表，供老师选择
 */
public class TeacherChoiceStu extends BaseBean {

    private List<StuInfo> data;

    public List<StuInfo> getData() {
        return data;
    }

    public static class StuInfo implements Parcelable {
        private String id;
        private String name;
        private String img;
        private String gender;
        private boolean select;

        protected StuInfo(Parcel in) {
            id = in.readString();
            name = in.readString();
            img = in.readString();
            gender = in.readString();
            // A boolean is parceled as one byte: writeToParcel stores 1 for true and 0 for false,
            // and any nonzero byte reads back as true.
            select = in.readByte() != 0;
        }

        public static final Creator<StuInfo> CREATOR = new Creator<StuInfo>() {
            @Override
            public StuInfo createFromParcel(Parcel in) {
                return new StuInfo(in);
            }

            @Override
            public StuInfo[] newArray(int size) {
                return new StuInfo[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getGender() {
            return gender;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * The only setter in StuInfo, so selection state is the one part a caller changes after
         * parsing.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(name);
            parcel.writeString(img);
            parcel.writeString(gender);
            parcel.writeByte((byte) (select ? 1 : 0));
        }
    }
}
