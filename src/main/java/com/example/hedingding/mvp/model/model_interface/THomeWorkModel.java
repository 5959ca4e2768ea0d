/*
 * Declares a homework send made of text, audio beans and photo paths, and a fetch of already sent
 * data by school id with a load-more flag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.mvp.base.BaseModel;

import java.util.List;

public interface THomeWorkModel extends BaseModel {

    //发布家庭作业
    void sendHomeWork(String schoolid, String contentText, List<StuHomeBean.DataBean.OrgaudioBean> audioPathList, List<String> photoPathList);

    void getAlreadyData(String schoolid,boolean isLoadMore);
}
