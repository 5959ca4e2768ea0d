/*
 * Fetches a student's attendance records and folds them into a caller-owned list of seven
 * per-weekday StuAttendance entries, then signals the listener. getAttendance stores that list in
 * a field, and once the response arrives sortForAttendance rewrites its entries in place. Because
 * listener.success carries no data, the caller reads the results from its own list. Every listener
 * call is posted to the main Looper through a Handler, and failure messages are chosen by
 * isRefresh.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.os.Handler;
import android.os.Looper;

import com.example.hedingding.databean.StuAttendance;
import com.example.hedingding.databean.StuAttendance_bean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.StuAttendContract;
import com.example.hedingding.mvp.model.model_interface.StuAttendModel;
import com.example.hedingding.util.LogUtil;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StuAttendModelImp implements StuAttendModel {

    /**
     * Must hold at least seven entries: index 0 for weekday "1" through index 6 for weekday "7".
     */
    private List<StuAttendance> arrayList;
    private StuAttendContract.StuAttendListener listener;

    @Override
    public void getAttendance(String attendUrl, List<StuAttendance> arrayList, final boolean isRefresh) {
        // The field is read when the response arrives, not now, so the list that gets filled is
        // whichever one the most recent call passed in.
        this.arrayList = arrayList;
        OKHttpUtils.getInstance().doGetOnThread(attendUrl, true, new BaseCallBack<StuAttendance_bean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("robin:" + e.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            listener.failure("刷新失败");
                        } else {
                            listener.failure("获取考勤信息失败");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Call call, StuAttendance_bean stuAttendance_bean) {
                // A null bean or null data is reported as failure. An empty data list still runs
                // the sort, which blanks all seven days.
                if (stuAttendance_bean != null && stuAttendance_bean.getData() != null) {
                    List<StuAttendance_bean.DataBean> data = stuAttendance_bean.getData();
                    sortForAttendance(data, isRefresh);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                listener.failure("刷新失败");
                            } else {
                                listener.failure("获取考勤信息失败");
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(Call call, Response response) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            listener.failure("刷新失败");
                        } else {
                            listener.failure("获取考勤信息失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * For each day index i from 0 to 6, scans every record whose weekday equals i+1 and builds
     * newline-joined in and out time texts. inout "0" and "3" feed the in text, and "1" and "4"
     * feed the out text, with "3" and "4" getting a suffix. The image URL of the last matching
     * record in each direction wins. Any exception, including a list shorter than seven entries,
     * is reported as failure, but entries already rewritten stay changed.
     */
    private void sortForAttendance(final List<StuAttendance_bean.DataBean> list, final boolean isRefresh) {
        try {
            final int size = list.size();
            for (int i = 0; i < 7; i++) {
                StuAttendance stuAttendance = arrayList.get(i);
                StringBuilder in = new StringBuilder();
                StringBuilder out = new StringBuilder();
                int iNum = 0;
                int oNum = 0;
                // Image URLs are cleared first so that a day with no record in a direction does
                // not keep a URL from the previous load.
                stuAttendance.setInImageUrl(null);
                stuAttendance.setOutImageUrl(null);
                for (int j = 0; j < size; j++) {
                    StuAttendance_bean.DataBean dataBeanj = list.get(j);
                    String inout = dataBeanj.getInout();
                    // Weekday is compared as a string, so a record matches only if the server
                    // sends exactly "1" to "7". Records with any other weekday value are ignored.
                    if (("" + (i + 1)).equals(dataBeanj.getWeekday())) {
                        if ("0".equals(inout)) {
                            iNum++;
                            // The separator goes before every time except the first. Example:
                            // weekday "2" records with inout 0 at 07:50 and inout 3 at 08:05 give
                            // entry 1 the in text "07:50\n08:05 (上车)", because both kinds share
                            // iNum.
                            in.append((iNum == 1 ? "" : "\n") + dataBeanj.getRecordtime());
                            stuAttendance.setInImageUrl(dataBeanj.getImgurl());
                        }
                        if ("1".equals(inout)) {
                            oNum++;
                            out.append((oNum == 1 ? "" : "\n") + dataBeanj.getRecordtime());
                            stuAttendance.setOutImageUrl(dataBeanj.getImgurl());
                        }
                        if ("3".equals(inout)) {
                            iNum++;
                            in.append((iNum == 1 ? "" : "\n") + dataBeanj.getRecordtime() + " (上车)");
                            stuAttendance.setInImageUrl(dataBeanj.getImgurl());
                        }
                        if ("4".equals(inout)) {
                            oNum++;
                            out.append((oNum == 1 ? "" : "\n") + dataBeanj.getRecordtime() + " (下车)");
                            stuAttendance.setOutImageUrl(dataBeanj.getImgurl());
                        }
                    }
                }
                // Days with no matching record get empty strings, not null.
                stuAttendance.setInSchool(in.toString());
                stuAttendance.setOutSchool(out.toString());
                LogUtil.logD("robinsortForAttendance：" + new Gson().toJson(stuAttendance));
            }
            for (StuAttendance_bean.DataBean stuAttendance_bean : list) {
                LogUtil.logD("robinsortForAttendance：" + new Gson().toJson(stuAttendance_bean));
            }
            // Success is posted only after all seven entries have been rewritten.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.success();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog("robin:" + e.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isRefresh) {
                        listener.failure("刷新失败");
                    } else {
                        listener.failure("获取考勤信息失败");
                    }
                }
            });
        }
    }


    public StuAttendModelImp(final StuAttendContract.StuAttendListener mListener) {
        this.listener = mListener;
    }
}
