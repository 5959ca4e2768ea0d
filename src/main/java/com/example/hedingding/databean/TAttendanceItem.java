/*
 * One student in the teacher's attendance list, holding id, name, time, in and out times and a
 * select flag; all are mutable fields set from outside.
 */
package com.example.hedingding.databean;

/**
 * 描述：老师考勤列表中的一个学生
 */
public class TAttendanceItem {
    private String id;
    private String name;
    private String time;
    private String inTime;
    private String outTime;
    /**
     * A plain boolean, so a new item starts unselected until setSelect(true) is called.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
