/*
 * Loads notices with a GET and gives the listener either the bean's list of StuNotice entries or a
 * failure message. A null bean or null data, a transport failure and an error response all map to
 * failure, with "刷新失败" on refresh and the server-busy message otherwise.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.StuNotice_Bean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.StuNoticeContract;
import com.example.hedingding.mvp.model.model_interface.StuNoticeModel;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StuNoticeModeImp implements StuNoticeModel {

    private StuNoticeContract.StuNoticeListener mStuNoticeListener;
    public StuNoticeModeImp(StuNoticeContract.StuNoticeListener mStuNoticeListener) {
        this.mStuNoticeListener = mStuNoticeListener;
    }

    @Override
    public void loadNotice(String url, final boolean isRefresh) {
        OKHttpUtils.getInstance().doGetOnMain(url, true, new BaseCallBack<StuNotice_Bean>() {

            @Override
            public void onSuccess(Call call, StuNotice_Bean stuNotice_bean) {
                if (stuNotice_bean != null && stuNotice_bean.getData() != null) {
                    List<StuNotice_Bean.StuNotice> addList = stuNotice_bean.getData();
                    // An empty list is passed as success, not as failure.
                    mStuNoticeListener.success(addList);
                } else {
                    if (isRefresh){
                        mStuNoticeListener.failure("刷新失败");
                    } else {
                        mStuNoticeListener.failure("服务繁忙,请稍后再试！");
                    }
                }
            }

            // Unlike the other request models, this one logs nothing on failure, so the exception
            // and the status code are dropped.
            @Override
            public void onFailure(Call call, Exception e) {
                if (isRefresh){
                    mStuNoticeListener.failure("刷新失败");
                } else {
                    mStuNoticeListener.failure("服务繁忙,请稍后再试！");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                // Same message choice as onFailure.
                if (isRefresh){
                    mStuNoticeListener.failure("刷新失败");
                } else {
                    mStuNoticeListener.failure("服务繁忙,请稍后再试！");
                }
            }
        });
    }
}
