/*
 * Fetches the order list with one GET and passes the parsed data or a failure text to the listener
 * given at construction. isRefresh only chooses which fixed text is used when there is no server
 * message.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.OrderListContract;
import com.example.hedingding.mvp.model.model_interface.OrderListModel;
import com.example.hedingding.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class OrderListModelImp implements OrderListModel {
    private OrderListContract.OrderListener mOrderListener;

    public OrderListModelImp(OrderListContract.OrderListener orderListener) {
        mOrderListener = orderListener;
    }

    @Override
    public void getOrderList(String orderListUrl, final boolean isRefresh) {
        OKHttpUtils.getInstance().doGetOnMain(orderListUrl, false, new BaseCallBack<OrderListData>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("tester:" + e.toString());
                // isRefresh true gives the refresh-failure text and false the load-failure text;
                // the same choice is made for a null reply and for error responses.
                mOrderListener.failureGetData(isRefresh ? "刷新失败" : "获取订单信息失败");

            }

            @Override
            public void onSuccess(Call call, OrderListData orderListData) {
                if (orderListData != null) {
                    // Success needs both state 200 and a non-null data field; any other parsed
                    // reply reports the server's state_msg instead of the fixed texts, whatever
                    // isRefresh is.
                    if (orderListData.getState()==200 && orderListData.getData() != null) {
                        mOrderListener.successGetData(orderListData);
                    } else {
                        mOrderListener.failureGetData(orderListData.getState_msg());
                    }
                }else{
                    mOrderListener.failureGetData(isRefresh ? "刷新失败" : "获取订单信息失败");
                }

            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("tester:" + response.code());
                mOrderListener.failureGetData(isRefresh ? "刷新失败" : "获取订单信息失败");

            }
        });
    }
}
