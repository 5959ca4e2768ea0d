/*
 * Places an order on the server and then starts the chosen payment app with the order's data. pay
 * posts the caller's order JSON and stores the returned trade number and creation time on WjxApp.
 * On state 200 it branches to weiXinPay when payType is 1, and to aliPay for any other value.
 * Ordering failures go to failurePay. The Alipay result comes back through successPay, while
 * WeChat Pay reports here only when the request cannot be sent.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.example.hedingding.WjxApp;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.ChoicePayContract;
import com.example.hedingding.mvp.model.model_interface.ChoicePayModel;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单（pay/submitOrder），再按 paytype 调起支付：1 微信，0 支付宝
 */
public class ChoiceModelImp implements ChoicePayModel {

    /**
     * Receives order and launch outcomes; it is set once, at construction.
     */
    private ChoicePayContract.ChoicePayListener mChoicePayListener;
    /**
     * Needed by both payment SDKs and for posting the Alipay result back to the UI thread; it is
     * held for the life of this object.
     */
    private Activity mActivity;

    public ChoiceModelImp(ChoicePayContract.ChoicePayListener choicePayListener, Activity activity) {
        this.mChoicePayListener = choicePayListener;
        this.mActivity = activity;
    }

    @Override
    public void pay(String orderJson, final int payType, final String tag, final String subject) {
        OKHttpUtils.getInstance().doPostJsonOnMain(UrlUtil.getMakeOrderUrl(), false, orderJson, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("pay:" + e.toString());
                mChoicePayListener.failurePay("下单失败，请稍后再试");
            }

            @Override
            public void onSuccess(Call call, String s) {
                try {
                    JSONObject order = new JSONObject(s);
                    // Both values are stored before the state check, so a rejected order still
                    // overwrites the ones from the previous order. When the keys are missing, they
                    // are overwritten with empty strings.
                    WjxApp.setOrderNum(order.optString("outtradeno"));
                    WjxApp.setOrderTime(order.optString("create"));
                    if (200 != order.getInt("state")) {
                        mChoicePayListener.failurePay(order.optString("state_msg", "下单失败，请稍后再试"));
                    } else if (payType == 1) {
                        weiXinPay(order);
                    } else {
                        aliPay(order.optString("orderinfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mChoicePayListener.failurePay("下单失败，请稍后再试");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("pay:" + response.code());
                mChoicePayListener.failurePay("下单失败，请稍后再试");
            }
        });
    }

    //结果由 WXPayEntryActivity 处理
    private void weiXinPay(JSONObject order) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, Globals.WX_APPID);
        api.registerApp(Globals.WX_APPID);
        PayReq req = new PayReq();
        // Each field falls back to an app constant or to an empty string when the server omits it;
        // only appid, partnerid and package have non-empty defaults.
        req.appId = order.optString("appid", Globals.WX_APPID);
        req.partnerId = order.optString("partnerid", Globals.PARTNERID);
        req.prepayId = order.optString("prepayid");
        req.packageValue = order.optString("package", "Sign=WXPay");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.sign = order.optString("sign");
        // A false return means the request could not be handed to WeChat, so it is reported as a
        // failure. A true return says nothing about whether the payment succeeded.
        if (!api.sendReq(req)) {
            mChoicePayListener.failurePay("调起微信支付失败");
        }
    }

    //支付宝须在子线程中调用，同步返回的结果交回主线程
    private void aliPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends and then returns its result
                // string; the second argument is the SDK's show-loading flag.
                final String result = new PayTask(mActivity).pay(orderInfo, true);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The state is always 0 and the result string is passed unparsed, so the
                        // listener must read it to learn whether the payment went through.
                        mChoicePayListener.successPay(0, result);
                    }
                });
            }
        }).start();
    }
}
