/*
 * Calls the server to bind a new parent account and to fetch the accounts already bound to the
 * current user. Every outcome is reported to the AddParentListener given at construction. Both
 * requests go through OKHttpUtils. In each one, the failure, error and success callbacks all end
 * in exactly one listener call, including when the response body cannot be parsed.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.BindData;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.AddParentContract;
import com.example.hedingding.mvp.model.model_interface.AddParentModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加家长账户、获取已绑定账户
 */
public class AddParentModelImp implements AddParentModel {

    /**
     * Receives every result of both requests; it is set once, in the constructor.
     */
    private AddParentContract.AddParentListener mAddParentListener;

    public AddParentModelImp(AddParentContract.AddParentListener addParentListener) {
        this.mAddParentListener = addParentListener;
    }

    @Override
    public void addParent(JSONObject jsonObject) {
        // jsonObject must not be null, because toString is called on it before the request is
        // made.
        OKHttpUtils.getInstance().doPostJsonOnMain(UrlUtil.bindNewUser, false, jsonObject.toString(), new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Transport failures are mapped to a fixed text; the exception detail goes only to
                // the log.
                LogUtil.printDataLog("jordan:" + e.toString());
                mAddParentListener.addFailure("添加失败");
            }

            @Override
            public void onSuccess(Call call, String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    // Only state 200 counts as added. Any other state reports the server's
                    // state_msg, or the fixed text when that key is missing. Example:
                    // {"state":500,"state_msg":"x"} reports "x". A body that is not JSON, or that
                    // has no integer state, throws JSONException and lands in the catch.
                    if (200 == result.getInt("state")) {
                        mAddParentListener.addSuccess();
                    } else {
                        mAddParentListener.addFailure(result.optString("state_msg", "添加失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAddParentListener.addFailure("添加失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                // Error responses are logged by status code only, and the listener gets the fixed
                // text.
                LogUtil.printDataLog("jordan:" + response.code());
                mAddParentListener.addFailure("添加失败");
            }
        });
    }

    @Override
    public void loadAlreadyBind() {
        // Builds the query URL from the logged-in user id held by WjxApp.
        String url = UrlUtil.getBIndDataUrl(WjxApp.getWjxApp().getUserID());
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<BindData>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("jordan:" + e.toString());
                mAddParentListener.loadFailure("获取已绑定账户失败");
            }

            @Override
            public void onSuccess(Call call, BindData bindData) {
                // A null bean, or a bean whose getData() is null, is reported as a load failure.
                // As a result, loadSuccess only ever receives a BindData whose data was non-null
                // at this check.
                if (bindData == null || bindData.getData() == null) {
                    mAddParentListener.loadFailure("获取已绑定账户失败");
                } else {
                    mAddParentListener.loadSuccess(bindData);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("jordan:" + response.code());
                mAddParentListener.loadFailure("获取已绑定账户失败");
            }
        });
    }
}
