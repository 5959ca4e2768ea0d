/*
 * Declares one home data request by url with a load-more flag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface StuHomeModel extends BaseModel {

    void requestData(String url,boolean isLoadMore);
}
