/*
 * Fetches a teacher's attendance data with a GET request and submits student attendance as a JSON
 * POST. Each request's outcome goes to the listener given at construction. Both requests use
 * OKHttpUtils methods that deliver results in the callbacks below, and each callback path ends in
 * a listener call. The isRefresh flag of the fetch only chooses which failure message the listener
 * sees.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.TAttendanceBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.TAttendanceContract;
import com.example.hedingding.mvp.model.model_interface.TAttendanceModel;
import com.example.hedingding.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师考勤页面
 */

public class TAttendanceModelImp implements TAttendanceModel {

    /**
     * Receives every result of both requests. It is set once in the constructor and is never
     * null-checked, so it must be non-null before any request is made.
     */
    private TAttendanceContract.TAttendanceListener tAttendanceListener;

    public TAttendanceModelImp(TAttendanceContract.TAttendanceListener tAttendanceListener) {
        this.tAttendanceListener = tAttendanceListener;
    }

    @Override
    public void getTAttendanceData(String url, final boolean isRefresh) {
        // The refresh flag is captured as final so all three callbacks can use it to pick "刷新失败"
        // for a refresh or "获取数据失败" for a first load.
        OKHttpUtils.getInstance().doGetOnMain(url, true, new BaseCallBack<TAttendanceBean>() {
            @Override
            public void onSuccess(Call call, TAttendanceBean tAttendanceData_bean) {
                // A bean without its data part counts as a failure, so successGetAttendance only
                // ever receives a bean whose getData() is non-null.
                if (tAttendanceData_bean == null || tAttendanceData_bean.getData() == null) {
                    tAttendanceListener.failureGetAttendance(isRefresh ? "刷新失败" : "获取数据失败");
                } else {
                    tAttendanceListener.successGetAttendance(tAttendanceData_bean);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                tAttendanceListener.failureGetAttendance(isRefresh ? "刷新失败" : "获取数据失败");
                // Logging happens after the listener is notified, so the UI reacts before the log
                // line is written.
                LogUtil.printErrorLog("xiaoming:" + e.toString());
            }

            @Override
            public void onError(Call call, Response response) {
                tAttendanceListener.failureGetAttendance(isRefresh ? "刷新失败" : "获取数据失败");
                LogUtil.printErrorLog("xiaoming:" + response.code());
            }
        });

    }

    @Override
    public void tAttendanceStu(String url, String postJson) {
        // Success here depends on the "state" field in the response body, not only on the HTTP
        // status. Transport failures and HTTP errors both reach the listener as "考勤失败".
        OKHttpUtils.getInstance().doPostJsonOnMain(url, false, postJson, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String responseJson) {
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int state = jsonObject.getInt("state");
                    // For example, {"state":200} succeeds and {"state":500} fails. A body without
                    // "state", or a body that is not a JSON object, throws the JSONException
                    // handled below.
                    if (200 == state) {
                        tAttendanceListener.successAttendanceStu();
                    } else {
                        tAttendanceListener.failureAttendanceStu("考勤失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is reported with the same message as a
                    // rejected one, so the listener cannot tell the two apart.
                    tAttendanceListener.failureAttendanceStu("考勤失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("xiaoming:" + e.toString());
                tAttendanceListener.failureAttendanceStu("考勤失败");
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("xiaoming:" + response.code());
                tAttendanceListener.failureAttendanceStu("考勤失败");
            }
        });
    }
}
