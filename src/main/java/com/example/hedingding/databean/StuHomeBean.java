/*
 * Homework list response: data holds DataBean entries with title, content, class, sender, create
 * and finish values, a thumb, image URLs in orgimg and audio clips in orgaudio. DataBean and
 * OrgaudioBean are Parcelable, and DataBean's parceling nests each OrgaudioBean through its own
 * writeToParcel and CREATOR, so a homework item and its audio list travel as one unit.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：作业列表
 */
public class StuHomeBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String title;
        private String content;
        /**
         * Maps the JSON key class, which is a Java keyword, onto classX.
         */
        @SerializedName("class")
        private String classX;
        private String senduser;
        private String create;
        private String finish;
        private String thumb;
        private ArrayList<String> orgimg;
        private ArrayList<OrgaudioBean> orgaudio;

        /**
         * Reads in the order writeToParcel writes: seven strings, then orgimg as a string list,
         * then orgaudio as a typed list; each list comes back null if it was null when written.
         */
        protected DataBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            classX = in.readString();
            senduser = in.readString();
            create = in.readString();
            finish = in.readString();
            thumb = in.readString();
            orgimg = in.createStringArrayList();
            orgaudio = in.createTypedArrayList(OrgaudioBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getClassX() {
            return classX;
        }

        public String getSenduser() {
            return senduser;
        }

        public String getCreate() {
            return create;
        }

        public String getFinish() {
            return finish;
        }

        public String getThumb() {
            return thumb;
        }

        public ArrayList<String> getOrgimg() {
            return orgimg;
        }

        public ArrayList<OrgaudioBean> getOrgaudio() {
            return orgaudio;
        }

        @Override
        public int describeContents() {
            // Zero, because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(content);
            parcel.writeString(classX);
            parcel.writeString(senduser);
            parcel.writeString(create);
            parcel.writeString(finish);
            parcel.writeString(thumb);
            // writeStringList pairs with createStringArrayList and writeTypedList with
            // createTypedArrayList(OrgaudioBean.CREATOR) in the constructor, and each must keep
            // the same position in both methods.
            parcel.writeStringList(orgimg);
            parcel.writeTypedList(orgaudio);
        }

        /**
         * One audio clip: audiourl and duration, both strings, so duration is kept as text rather
         * than a number.
         */
        public static class OrgaudioBean implements Parcelable {
            private String audiourl;
            private String duration;

            /**
             * Public, unlike DataBean's constructor, so code can build clips directly, for example
             * to add to the list returned by getOrgaudio.
             */
            public OrgaudioBean(String audiourl, String duration) {
                this.audiourl = audiourl;
                this.duration = duration;
            }

            /**
             * Reads audiourl and then duration, the same order writeToParcel uses.
             */
            protected OrgaudioBean(Parcel in) {
                audiourl = in.readString();
                duration = in.readString();
            }

            public static final Creator<OrgaudioBean> CREATOR = new Creator<OrgaudioBean>() {
                @Override
                public OrgaudioBean createFromParcel(Parcel in) {
                    return new OrgaudioBean(in);
                }

                @Override
                public OrgaudioBean[] newArray(int size) {
                    return new OrgaudioBean[size];
                }
            };

            public String getAudiourl() {
                return audiourl;
            }

            public String getDuration() {
                return duration;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(audiourl);
                parcel.writeString(duration);
            }
        }
    }
}
