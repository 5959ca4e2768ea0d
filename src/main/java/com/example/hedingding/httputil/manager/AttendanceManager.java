/*
 * Loads face-recognition attendance records for one device id via an OkGo GET request. The reply
 * must be a JSON array of objects. Each object becomes an AttendanceBean whose numeric week is
 * turned into a Chinese weekday name. The finished list goes to MBdataCallBack.onSuccess, and
 * parse or network failures go to onError with different messages. The manager is an eagerly
 * created singleton.
 */
package com.example.hedingding.httputil.manager;

import com.example.hedingding.databean.AttendanceBean;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.util.Globals;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceManager {

    /**
     * Built when the class loads and never set back to null, so getInstance returns this same
     * object.
     */
    private static AttendanceManager attendanceManager = new AttendanceManager();

    private AttendanceManager() {
    }

    //双重检查锁定单例模式
    public static AttendanceManager getInstance() {
        if (attendanceManager == null) {
            synchronized (AttendanceManager.class) {
                if (attendanceManager == null) {
                    attendanceManager = new AttendanceManager();
                }
            }
        }
        return attendanceManager;
    }

    public void queryAttendanceDate(String devicetel, final MBcallback.MBdataCallBack<List<AttendanceBean>> mBdataCallBack) {

        // devicetel is appended unencoded as the DeviceId query value.
        String url = Globals.DOMAIN + "index.php?r=WebInterface/FaceRead&DeviceId=" + devicetel;

        OkGo.get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            // The list is filled completely before any callback, so an empty array
                            // yields onSuccess with an empty list.
                            List<AttendanceBean> attendanceBeanList = new ArrayList<AttendanceBean>();
                            JSONArray jsonArray = new JSONArray(body);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AttendanceBean attendanceBean = new AttendanceBean();
                                // Every element must be an object holding all five string keys;
                                // one missing key throws JSONException, discards the whole list
                                // and reports "0".
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String PicName = jsonObject.getString("PicName");
                                String SnapTime = jsonObject.getString("SnapTime");
                                String week = jsonObject.getString("week");
                                String access = jsonObject.getString("access");
                                String img_url = jsonObject.getString("img_url");
                                // Maps "1" through "6" to Monday through Saturday; every other
                                // value, e.g. "7", "0" or "", falls to the else branch and becomes
                                // Sunday.
                                if (week.equals("1")) {
                                    week = "星期一";
                                } else if (week.equals("2")) {
                                    week = "星期二";
                                } else if (week.equals("3")) {
                                    week = "星期三";
                                } else if (week.equals("4")) {
                                    week = "星期四";
                                } else if (week.equals("5")) {
                                    week = "星期五";
                                } else if (week.equals("6")) {
                                    week = "星期六";
                                } else {
                                    week = "星期天";
                                }

                                attendanceBean.setPicName(PicName);
                                attendanceBean.setSnapTime(SnapTime);
                                attendanceBean.setWeek(week);
                                attendanceBean.setAccess(access);
                                attendanceBean.setImg_url(img_url);
                                attendanceBeanList.add(attendanceBean);
                            }
                            // Called only after all elements parsed without error.
                            mBdataCallBack.onSuccess(attendanceBeanList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mBdataCallBack != null) {
                                mBdataCallBack.onError("0");
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Request-level failures report a fixed "no attendance data retrieved"
                        // message, which is distinct from the "0" used for malformed JSON.
                        mBdataCallBack.onError("未获取到考勤数据");
                    }
                });
    }

}
