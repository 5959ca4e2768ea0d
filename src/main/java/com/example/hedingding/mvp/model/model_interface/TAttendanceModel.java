/*
 * Declares a fetch by school id with a load-more flag, and marking one student by id at a url.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface TAttendanceModel extends BaseModel {

   //已考勤学生数据获取
   void getTAttendanceData(String schoolid, boolean isLoadMore);

   //考勤学生
    void tAttendanceStu(String url, String studentId);
}
