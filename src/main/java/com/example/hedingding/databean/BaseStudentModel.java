/*
 * Base bean that adds a settable student name to BaseBean for subclasses to share.
 */
package com.example.hedingding.databean;

/**
 * 描述：学生model基类
 */
public class BaseStudentModel extends BaseBean {
    private String studentName;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
