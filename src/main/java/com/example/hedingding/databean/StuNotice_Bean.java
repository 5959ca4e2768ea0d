/*
 * Wraps the list of notices a student receives. Each StuNotice holds the notice text, class,
 * school, sender, send time, a reply flag and two image lists. Values move only through plain
 * accessors, and the class field is mapped by Gson's SerializedName.
 */
package com.example.hedingding.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * =============================================
 * 描述：学生接收到的通知
 * =============================================
 */

public class StuNotice_Bean extends BaseBean {

    /**
     * 通知集合
     */
    private List<StuNotice> data;

    /**
     * Returns null, not an empty list, when no list was set.
     */
    public List<StuNotice> getData() {
        return data;
    }

    public void setData(List<StuNotice> data) {
        this.data = data;
    }


    /**
     * Static nested, so notices can be created without an enclosing StuNotice_Bean instance.
     */
    public static class StuNotice {


        /**
         * 标题
         */
        private String title;
        /**
         * 消息
         */
        private String content;
        /**
         * 班级
         */
        @SerializedName("class")
        private String classX;
        /**
         * 通知ID代替原始schoolid
         */
        private String noticeid;
        /**
         * 学校名称
         */
        private String school;
        /**
         * 发送人
         */
        private String senduser;
        /**
         * 发送时间
         */
        private String create;
        /**
         * 1是，0否
         */
        private int flag_reply;
        /**
         * 缩略图
         */
        private List<String> thumb;
        /**
         * 原图
         */
        private List<String> orgimg;

        /**
         * noticeid is a plain string; no parsing or uniqueness check happens here.
         */
        public String getNoticeid() {
            return noticeid;
        }

        public void setNoticeid(String noticeid) {
            this.noticeid = noticeid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * classX carries the JSON key "class" through SerializedName, because class is a reserved
         * word in Java and can't be a field name.
         */
        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getSenduser() {
            return senduser;
        }

        public void setSenduser(String senduser) {
            this.senduser = senduser;
        }

        /**
         * Send time kept as the raw string, with no date parsing.
         */
        public String getCreate() {
            return create;
        }

        public void setCreate(String create) {
            this.create = create;
        }

        /**
         * An int that is 0 when never set, which matches the "no" value.
         */
        public int getFlag_reply() {
            return flag_reply;
        }

        public void setFlag_reply(int flag_reply) {
            this.flag_reply = flag_reply;
        }

        /**
         * thumb and orgimg are separate lists; nothing here checks that they have the same length
         * or order.
         */
        public List<String> getThumb() {
            return thumb;
        }

        public void setThumb(List<String> thumb) {
            this.thumb = thumb;
        }

        public List<String> getOrgimg() {
            return orgimg;
        }

        public void setOrgimg(List<String> orgimg) {
            this.orgimg = orgimg;
        }
    }
}
