/*
 * Requests homework data with a GET and hands the listener either the bean's data list or a
 * failure message. onSuccess checks for a null bean or null data and returns early, so success is
 * called only with a non-null list. Each failure path uses "刷新失败" when isRefresh is true and the
 * server-busy message otherwise.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.StuHomeWorkContract;
import com.example.hedingding.mvp.model.model_interface.StuHomeModel;
import com.example.hedingding.util.LogUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StuHomeModeImp implements StuHomeModel {

    private StuHomeWorkContract.StuHomeListener stuHomeListener;

    public StuHomeModeImp(StuHomeWorkContract.StuHomeListener mStuHomeListener) {
        this.stuHomeListener = mStuHomeListener;
    }

    @Override
    public void requestData(String url, final boolean isRefresh) {

        OKHttpUtils.getInstance().doGetOnMain(url, true, new BaseCallBack<StuHomeBean>() {

            @Override
            public void onSuccess(Call call, StuHomeBean stuHomeData_bean) {
                // Both null cases share the failure message of the transport and error paths, so
                // the listener cannot tell them apart.
                if (stuHomeData_bean == null || stuHomeData_bean.getData() == null) {
                    stuHomeListener.failure(isRefresh ? "刷新失败" : "服务器繁忙请稍后再次尝试获取作业信息");
                    return;
                }
                final List<StuHomeBean.DataBean> addList = stuHomeData_bean.getData();
                // An empty list still counts as success; the listener must handle zero items
                // itself.
                stuHomeListener.success(addList);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("robin:" + e.toString());
                stuHomeListener.failure(isRefresh ? "刷新失败" : "服务器繁忙请稍后再次尝试获取作业信息");
            }

            @Override
            public void onError(Call call, Response response) {
                // Only the HTTP status code is logged here, while onFailure logs the exception
                // text.
                LogUtil.printDataLog("robin:" + response.code());
                stuHomeListener.failure(isRefresh ? "刷新失败" : "服务器繁忙请稍后再次尝试获取作业信息");
            }
        });
    }
}
