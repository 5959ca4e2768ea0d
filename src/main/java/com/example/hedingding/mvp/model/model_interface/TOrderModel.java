/*
 * Single-method model: an order list by url plus a load-more flag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface TOrderModel extends BaseModel{

    //获取订单列表
    void loadOrderList(String url,boolean isLoadMore);
}
