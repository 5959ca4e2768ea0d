/*
 * Loads a teacher's student order list with a GET request and reports it to the listener given at
 * construction. A response counts as usable only if its first class has at least one student and
 * its state is 200. Otherwise the listener gets a message that depends on the refresh flag, or the
 * server's own message when one is supplied.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.text.TextUtils;

import com.example.hedingding.databean.StudentOrderBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.TOrderContract;
import com.example.hedingding.mvp.model.model_interface.TOrderModel;
import com.example.hedingding.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描  述：老师订单Model
 */

public class TOrderModelImp implements TOrderModel {
    
    /**
     * The only receiver of results. It is set in the constructor.
     */
    private TOrderContract.TOrderListener listener;

    public TOrderModelImp(TOrderContract.TOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadOrderList(String url, final boolean isRefresh) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<StudentOrderBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("xiaoming:" + e.toString());
                listener.failure(isRefresh ? "刷新失败" : "获取订购列表失败");
            }

            @Override
            public void onSuccess(Call call, StudentOrderBean orderBean) {
                // Only the first entry of getClasses() is inspected. Later classes do not affect
                // whether the result is treated as empty.
                if (orderBean != null && orderBean.getClasses() != null && !orderBean.getClasses().isEmpty()) {
                    StudentOrderBean.ClassesBean classesBean = orderBean.getClasses().get(0);
                    if (classesBean != null && classesBean.getStudents() != null && !classesBean.getStudents().isEmpty()) {
                        // The emptiness checks run before the state check, so a response with
                        // state 200 but no students still ends in "订购列表为空".
                        if (orderBean.getState() == 200) {
                            listener.success(orderBean);
                        } else {
                            String state_msg = orderBean.getState_msg();
                            // A non-empty server message is preferred. Otherwise the result falls
                            // back to the refresh or first-load text, as on the network failure
                            // paths.
                            if (TextUtils.isEmpty(state_msg)) state_msg = isRefresh ? "刷新失败" : "获取订购列表失败";
                            listener.failure(state_msg);
                        }
                    } else {
                        // The two empty cases, no classes or a first class without students, give
                        // identical messages.
                        listener.failure(isRefresh ? "刷新失败" : "订购列表为空");
                    }
                } else {
                    listener.failure(isRefresh ? "刷新失败" : "订购列表为空");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("xiaoming:" + response.code());
                listener.failure(isRefresh ? "刷新失败" : "获取订购列表失败");
            }
        });
    }
}
