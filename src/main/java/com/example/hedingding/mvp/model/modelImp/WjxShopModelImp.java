/*
 * Loads a school's shop in two GET requests. The first is a status check whose raw JSON is read
 * for state and mallstatus. Only when mallstatus is 1 or 2 does a second request fetch the shop as
 * ShopData, which goes to the listener together with that status. Failures reach the listener
 * given at construction as message strings.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.WjxShopContract;
import com.example.hedingding.mvp.model.model_interface.WjxShopModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WjxShopModelImp implements WjxShopModel {

    /**
     * Receives both the shop data and the failure messages; assigned only in the constructor and
     * never replaced.
     */
    private WjxShopContract.WjxShopListener mWjxShopListener;

    public WjxShopModelImp(WjxShopContract.WjxShopListener listener) {
        mWjxShopListener = listener;
    }

    @Override
    public void loadShopModel(final StudentBean studentBean) {
        // The status check and the shop fetch are both keyed by the student's school id, so a null
        // studentBean throws here before any request is sent.
        String url = UrlUtil.getVerifyShop(studentBean.getSchoolid());
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("jordan:" + e.toString());
                mWjxShopListener.failure("获取商品失败");
            }

            @Override
            public void onSuccess(Call call, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("state");
                    // Any state other than 200 means the server refused, and its state_msg text
                    // goes to the listener unchanged.
                    if (state == 200) {
                        int mallstatus = jsonObject.getInt("mallstatus");
                        // Value 0 stops here with a message. Values 1 and 2 go on to the second
                        // request, which hands the status on with the data.
                        if (mallstatus == 0) {
                            mWjxShopListener.failure("暂未开放");
                        } else if (mallstatus == 1 || mallstatus == 2) {
                            requestShopData(studentBean, mallstatus);
                        }
                    } else {
                        String meg = jsonObject.getString("state_msg");
                        mWjxShopListener.failure(meg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("jordan:" + response.code());
                mWjxShopListener.failure("获取商品失败");
            }
        });
    }

    /**
     * Second step, reached only from a status check that returned mallstatus 1 or 2. Unlike the
     * first request, this callback is typed ShopData, so onSuccess receives an object instead of
     * raw JSON.
     */
    private void requestShopData(final StudentBean mStudentBean, final int mallstatus) {
        String url = UrlUtil.getSchoolShop(mStudentBean.getSchoolid());
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<ShopData>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("jordan:" + e.toString());
                mWjxShopListener.failure("获取商品失败");
            }

            @Override
            public void onSuccess(Call call, ShopData response) {
                // A null ShopData is reported as the same generic failure as a network error.
                if (response != null) {
                    // The mallstatus from the first request is forwarded unchanged alongside the
                    // data.
                    mWjxShopListener.success(response, mallstatus);
                } else {
                    mWjxShopListener.failure("获取商品失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("jordan:" + response.code());
                mWjxShopListener.failure("获取商品失败");
            }
        });
    }
}
