/*
 * Declares an attendance fetch that takes the caller's StuAttendance list together with the url
 * and a load-more flag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.databean.StuAttendance;
import com.example.hedingding.mvp.base.BaseModel;

import java.util.List;

public interface StuAttendModel extends BaseModel{
    void getAttendance(String url, List<StuAttendance> list, boolean isLoadMore);
}
