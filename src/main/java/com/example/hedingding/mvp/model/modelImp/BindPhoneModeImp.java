/*
 * Reads and writes family numbers on a device over HTTP GET, with the caller supplying each full
 * URL. Responses may be XML wrapping JSON or plain JSON; toJson unwraps the first kind so that
 * both parsing paths see JSON text. Reads are mapped with Gson into BindPhoneData. Both writes
 * share SetCallBack, which differs only in the state code it treats as success. All outcomes go to
 * the BindPhoneListener given at construction.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.BindPhoneData;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.BindPhoneContract;
import com.example.hedingding.mvp.model.model_interface.BindePhoneModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ReadXML;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 亲情号：几米设备走 ccsatAPI（XML 包着 JSON），4G/中兴/飞信设备走 webInterface（JSON）
 */
public class BindPhoneModeImp implements BindePhoneModel {

    /**
     * Receives every result, for reads and writes alike.
     */
    private BindPhoneContract.BindPhoneListener mBindPhoneListener;

    public BindPhoneModeImp(BindPhoneContract.BindPhoneListener bindPhoneListener) {
        this.mBindPhoneListener = bindPhoneListener;
    }

    //获取亲情号，参数为完整的请求地址
    @Override
    public void getKangKaiSiData(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("bindPhone:" + e.toString());
                mBindPhoneListener.failure("获取亲情号失败");
            }

            @Override
            public void onSuccess(Call call, String s) {
                try {
                    // Gson yields null for an empty body; for example, "" passes through toJson
                    // unchanged and becomes null here, which is reported as a failure. Malformed
                    // JSON throws and is caught below, and so does any exception thrown while
                    // unwrapping XML.
                    BindPhoneData bindPhoneData = new Gson().fromJson(toJson(s), BindPhoneData.class);
                    if (bindPhoneData == null) {
                        mBindPhoneListener.failure("获取亲情号失败");
                    } else {
                        mBindPhoneListener.successGet(bindPhoneData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mBindPhoneListener.failure("获取亲情号失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("bindPhone:" + response.code());
                mBindPhoneListener.failure("获取亲情号失败");
            }
        });
    }

    //4G、中兴、飞信设备：state 200 为成功
    @Override
    public void setFeiXinData(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new SetCallBack(200));
    }

    //几米设备：state 100 为成功，1001 为设备不在线
    @Override
    public void setKangKaiSiData(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new SetCallBack(100));
    }

    /**
     * Shared response handler for both setters. It parses the state code and compares it with the
     * success value given at construction, so one class covers both device families. A new
     * instance is created for each request.
     */
    private class SetCallBack extends BaseCallBack<String> {
        /**
         * The only state treated as success. It is set per request and never reassigned.
         */
        private int successState;

        SetCallBack(int successState) {
            this.successState = successState;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            LogUtil.printDataLog("bindPhone:" + e.toString());
            mBindPhoneListener.failure("设置绑定信息失败");
        }

        @Override
        public void onSuccess(Call call, String s) {
            try {
                // getInt throws if state is missing or not numeric, and the catch below turns that
                // into the generic failure text.
                JSONObject jsonObject = new JSONObject(toJson(s));
                int state = jsonObject.getInt("state");
                // Example with successState 100: state 100 reports success, 1001 reports the
                // device as offline, and 200 falls through to the server's state_msg or the fixed
                // text. With successState 200, the same 100 would fall through instead.
                if (state == successState) {
                    mBindPhoneListener.successSet();
                } else if (state == 1001) {
                    mBindPhoneListener.failure("设备不在线");
                } else {
                    mBindPhoneListener.failure(jsonObject.optString("state_msg", "设置绑定信息失败"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mBindPhoneListener.failure("设置绑定信息失败");
            }
        }

        @Override
        public void onError(Call call, Response response) {
            LogUtil.printDataLog("bindPhone:" + response.code());
            mBindPhoneListener.failure("设置绑定信息失败");
        }
    }

    /**
     * Chooses the format by the first non-blank character. Text starting with '<' is handed to
     * ReadXML to extract the JSON; anything else is returned as is, untrimmed, since trimming is
     * used only for the check. A null response would throw here, and both callers run this inside
     * a try that reports a failure.
     */
    private static String toJson(String response) {
        return response.trim().startsWith("<") ? ReadXML.getXMLResult(response) : response;
    }
}
