/*
 * Fetches list data for a caller-chosen bean class with one GET and hands the parsed result to the
 * listener passed with each call, so the class keeps no state between calls.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.model.model_interface.PublicChoiceModel;
import com.example.hedingding.util.LogUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

public class PChoiceModelImp implements PublicChoiceModel {
    @Override
    public void getChoiceData(String url, boolean isShowProgress,
                              final Class<?> modelClass,
                              final PublicChoiceContract.ChoiceTaskListener choiceTaskListener) {
        OKHttpUtils.getInstance().doGetOnMain(url, isShowProgress, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String result) {
                Gson gson=new Gson();
                // Gson parses into modelClass and the result is cast to BaseBean, so a modelClass
                // that is not BaseBean or a subclass throws ClassCastException here; a null or
                // empty body makes Gson return null, which is passed on as is.
                BaseBean baseBean = (BaseBean) gson.fromJson(result, modelClass);
                choiceTaskListener.successGetListData(baseBean);
            }

            @Override
            public void onError(Call call, Response response) {
                choiceTaskListener.errorGetListData("获取信息失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog("tester:"+e.toString());
                // Unlike onError, the text passed on here is the exception's own description
                // rather than a fixed message.
                choiceTaskListener.errorGetListData(e.toString());
            }
        });
    }

}
