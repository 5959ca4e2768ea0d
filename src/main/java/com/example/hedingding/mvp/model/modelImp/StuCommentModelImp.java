/*
 * Fetches comment data with a GET and passes the parsed StuComment_bean to the listener given at
 * construction. The three callbacks lead to one of two outcomes: success with the whole bean, or
 * failure with "刷新失败" when isRefresh is true and the initial-load message otherwise.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.StuComment_bean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.StuCommentContract;
import com.example.hedingding.mvp.model.model_interface.StuCommentModel;
import com.example.hedingding.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class StuCommentModelImp implements StuCommentModel {

    private StuCommentContract.StuCommentListener listener;

    public StuCommentModelImp(StuCommentContract.StuCommentListener mListener) {
        this.listener = mListener;
    }

    @Override
    public void getCommentData(String commentWorkUrl, final boolean isRefresh) {
        OKHttpUtils.getInstance().doGetOnMain(commentWorkUrl, true, new BaseCallBack<StuComment_bean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A transport failure logs the exception, and onError logs the status code. Both
                // then report the same message as a bean without data.
                LogUtil.printDataLog("robin:" + e.toString());
                listener.failure(isRefresh ? "刷新失败" : "获取点评信息失败");
            }

            @Override
            public void onSuccess(Call call, StuComment_bean commentBean) {
                // A null bean or null data is reported to the listener as a failure, like the other
                // failure paths.
                if (commentBean != null && commentBean.getData() != null) {
                    // success receives the whole bean, not only its data, so the listener unwraps
                    // getData itself.
                    listener.success(commentBean);
                } else {
                    listener.failure(isRefresh ? "刷新失败" : "获取点评信息失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("robin:" + response.code());
                listener.failure(isRefresh ? "刷新失败" : "获取点评信息失败");
            }
        });
    }

}
