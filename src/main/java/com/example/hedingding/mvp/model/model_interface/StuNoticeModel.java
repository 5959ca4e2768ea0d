/*
 * Declares one notice load by url with a load-more flag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface StuNoticeModel extends BaseModel {

    void loadNotice(String url,boolean isLoadMore);
}
