/*
 * Fetches order details with one GET and reports either the parsed bean or a fixed failure message
 * to the listener given at construction.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.OrderDetailsBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.OrderDetailsContract;
import com.example.hedingding.mvp.model.model_interface.OrderDetailsModel;

import okhttp3.Call;
import okhttp3.Response;

public class OrderDetailsModelImp implements OrderDetailsModel {
    private OrderDetailsContract.OrderDetailsListener listener;

    public OrderDetailsModelImp(OrderDetailsContract.OrderDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void getData(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<OrderDetailsBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                listener.failure("获取商品详情失败");
            }

            @Override
            public void onSuccess(Call call, OrderDetailsBean orderDetailsBean) {
                // A null bean and any state other than 200 take the same failure path as transport
                // errors, so the listener cannot tell them apart; for example, state 500 gives the
                // same message as a dropped connection.
                if (orderDetailsBean == null || 200!=orderDetailsBean.getState()) {
                    listener.failure("获取商品详情失败");
                } else {
                    listener.success(orderDetailsBean);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                listener.failure("获取商品详情失败");

            }
        });
    }
}
