/*
 * Issues two GET requests, one for question types and one for question lists, and passes the beans
 * that OKHttpUtils parses to the listener given at construction. Both methods follow the same
 * rule: a transport failure, an error response, or a non-null bean whose state is not 200 is
 * reported as failure with an empty message, and everything else goes to success.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.RobertBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.RobertContract;
import com.example.hedingding.mvp.model.model_interface.RobertModel;

import okhttp3.Call;
import okhttp3.Response;

public class RobertModelImp implements RobertModel {
    private RobertContract.RobertListener listener;

    @Override
    public void getQType(String urlQType) {
        OKHttpUtils.getInstance().doGetOnMain(urlQType,false, new BaseCallBack<RobertBean.QuestionTypeBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                listener.failure("");
            }

            @Override
            public void onSuccess(Call call, RobertBean.QuestionTypeBean bean) {
                // A null bean takes the else branch, so listener.success receives null; only a
                // non-null bean with a state other than 200 counts as failure.
                if(bean != null && bean.getState() != 200){
                   listener.failure("");
               }else {
                    listener.success(bean);
               }
            }

            @Override
            public void onError(Call call, Response response) {
                listener.failure("");
            }
        });
    }

    @Override
    public void getQList(String urlQ) {
        OKHttpUtils.getInstance().doGetOnMain(urlQ,false, new BaseCallBack<RobertBean.QuestionAnswerBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                listener.failure("");
            }

            @Override
            public void onSuccess(Call call, RobertBean.QuestionAnswerBean bean) {
                // Same rule as getQType, with the comparison operands written the other way round.
                if (bean != null && 200 != bean.getState()){
                    listener.failure("");
                }else {
                    listener.success(bean);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                listener.failure("");
            }
        });
    }

    /**
     * This constructor is the only place the listener field is set, and both request methods call
     * it without a null check.
     */
    public RobertModelImp(RobertContract.RobertListener listener) {
        this.listener = listener;
    }
}
