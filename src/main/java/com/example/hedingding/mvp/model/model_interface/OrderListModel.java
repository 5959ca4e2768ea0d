/*
 * Declares one order list fetch by url with a refresh flag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface OrderListModel extends BaseModel{
    void getOrderList(String url,boolean isRefresh);
}
