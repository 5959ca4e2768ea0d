/*
 * Holds one student's unread counts from a push: identifying strings plus one int per message
 * category. No setter or constructor assigns the fields, so the strings stay null and the counts
 * stay 0 unless something outside these classes fills them.
 */
package com.example.hedingding.push;

/**
 * 描述：推送中某个学生的各类未读数
 */
public class WjxArrBean {
    private String id;
    private String name;
    private String type;
    private String title;
    private int notice;
    private int attention;
    private int attence;
    private int homework;
    private int comment;
    private int classbrand;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getNotice() {
        return notice;
    }

    public int getAttention() {
        return attention;
    }

    public int getAttence() {
        return attence;
    }

    public int getHomework() {
        return homework;
    }

    public int getComment() {
        return comment;
    }

    public int getClassbrand() {
        return classbrand;
    }
}
