/*
 * Runs a teacher's student attendance screen. It loads attendance records through
 * TAttendanceModelImp, merges them into one TAttendanceItem per student, and submits sign-ins for
 * the chosen students. The model reports back through the TAttendanceListener methods, and the
 * adapter reports single re-attendance and multi-select toggles through AttendanceListener. The
 * flags isRefresh and attendance are set before a request and read when the list arrives, to
 * choose between building a new adapter and notifying the existing one, and to choose which
 * indicator to stop. A successful submission triggers a reload, so the list always follows the
 * submit.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.TAttendanceAdapter;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.TAttendanceBean;
import com.example.hedingding.databean.TAttendanceItem;
import com.example.hedingding.mvp.contract.TAttendanceContract;
import com.example.hedingding.mvp.model.modelImp.TAttendanceModelImp;
import com.example.hedingding.ui.AttendanceStuActivity;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TAttendancePresenterImp implements TAttendanceContract.TAttendancePresenter,
        TAttendanceContract.TAttendanceListener, TAttendanceAdapter.AttendanceListener {
    private BaseActivity mBaseActivity;
    private TAttendanceContract.TAttendanceView mTAttendanceView;
    private TAttendanceModelImp tAttendanceModelImp;
    //是否是刷新操作
    private boolean isRefresh = false;
    //考勤数据请求url
    private String attendanceList;
    //考勤列表数据
    private List<TAttendanceItem> list = new ArrayList<>();
    //是否是考勤操作
    private boolean attendance = false;
    //右上角是否是多选
    public static boolean selectMany = false;
    //activity对象
    private AttendanceStuActivity mAttendanceStuActivity;
    //适配器对象
    private TAttendanceAdapter tAttendanceAdapter;
    //多选考勤id列表
    private List<String> selectManyID;

    /**
     * The activity must implement TAttendanceView and be an AttendanceStuActivity, or the casts
     * throw ClassCastException. The model receives this presenter as its listener, so request
     * results come back through the success and failure methods below.
     */
    public TAttendancePresenterImp(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        mTAttendanceView = (TAttendanceContract.TAttendanceView) mBaseActivity;
        mAttendanceStuActivity = ((AttendanceStuActivity) this.mBaseActivity);
        mTAttendanceView.setPresenter(this);
        tAttendanceModelImp = new TAttendanceModelImp(this);
    }

    /**
     * 考勤学生
     *
     * @param ids 学生ID
     */
    @Override
    public void attendanceStu(List<String> ids) {
        // A null or empty id list reports a failure and clears the attendance flag before any
        // network check, so no request is sent.
        if (ids == null || ids.size() <= 0) {
            failureAttendanceStu("请先选择要考勤的学生");
            attendance = false;
            return;
        }

        if (!OtherUtils.isConnectNet(mBaseActivity)) {
            failureAttendanceStu("网络连接出现问题，请检查网络");
            return;
        }
        String url = UrlUtil.attendanceStuUrl();
        mTAttendanceView.showLoading();
        try {
            // Builds a body shaped like {"teacherid": userID, "stuid": [id, ...], "type":
            // attendance type}, with one array entry per id in the given order.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacherid", WjxApp.getWjxApp().getUserID());
            JSONArray jsonArray = new JSONArray();
            for (String id : ids) {
                jsonArray.put(id);
            }
            jsonObject.put("stuid", jsonArray);
            jsonObject.put("type", mAttendanceStuActivity.attendanceTypeBean.getType());
            tAttendanceModelImp.tAttendanceStu(url, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            failureAttendanceStu("考勤失败");
            attendance = false;
            mTAttendanceView.disLoading();
        }
    }


    /**
     * 获取考勤信息
     */
    @Override
    public void getAttendanceData() {
        try {
            // checkIsNull also builds attendanceList as a side effect, so it must run before the
            // model call that reads that URL.
            if (checkIsNull()) {
                failureGetAttendance("获取考勤信息失败");
            } else {
                mTAttendanceView.showLoading();
                tAttendanceModelImp.getTAttendanceData(attendanceList, isRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查考勤参数是否为null
     *
     * @return 是null则返回true，否则为false
     */
    private boolean checkIsNull() {
        // Returns true when the school or user id is empty, and leaves attendanceList unchanged in
        // that case. Otherwise it rebuilds the URL for page 1 and the current attendance type,
        // then returns false.
        boolean isNull = true;
        String schoolID = WjxApp.getWjxApp().getSchoolID();
        String userID = WjxApp.getWjxApp().getUserID();
        if (TextUtils.isEmpty(schoolID) || TextUtils.isEmpty(userID)) {
            return isNull;
        }

        attendanceList = UrlUtil.getAttendanceDataList(schoolID, userID, 1, mAttendanceStuActivity.attendanceTypeBean.getType());
        isNull = false;
        return isNull;
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData() {
        try {
            // The flag is set before the check so that, on failure, failureGetAttendance stops the
            // pull-to-refresh indicator and does not close the screen.
            isRefresh = true;
            if (checkIsNull()) {
                failureGetAttendance("刷新失败");
            } else {
                tAttendanceModelImp.getTAttendanceData(attendanceList, isRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击右上角
     */
    @Override
    public void onRightAction(String rightText) {
        try {
            // The button text doubles as the mode. "多选" enters multi-select unless every student
            // already has an in time, and "完成" submits the collected ids and switches back.
            if ("多选".equals(rightText)) {
                if (checkIsHasNoAttendanceStu()) {
                    ToastUtil.toastString("全部学生已签到");
                } else {
                    mTAttendanceView.setRightText("完成");
                    selectMany = true;
                    if (tAttendanceAdapter != null) {
                        // A fresh id list is made each time multi-select starts, so ids from an
                        // earlier selection are not submitted again.
                        selectManyID = new ArrayList<String>();
                        tAttendanceAdapter.notifyDataSetChanged();
                    }
                }

            } else if ("完成".equals(rightText)) {
                mTAttendanceView.setRightText("多选");
                selectMany = false;
                attendanceStu(selectManyID);
                // The flag is set so that the reload after a successful submit keeps the current
                // adapter and only notifies it.
                attendance = true;
                if (tAttendanceAdapter != null) {
                    tAttendanceAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 考勤所有未签到的学生
     */
    @Override
    public void clickTask(int position) {
        // The position argument is not used. Every student whose in time is empty is collected and
        // submitted in one request.
        try {
            selectMany = false;
            if (list != null) {
                ArrayList<String> ids = new ArrayList<>();
                for (TAttendanceItem tAttendanceItem : list) {
                    if (TextUtils.isEmpty(tAttendanceItem.getInTime())) {
                        ids.add(tAttendanceItem.getId());
                    }
                }
                if (ids.size() > 0) {
                    attendanceStu(ids);
                    attendance = true;
                } else {
                    ToastUtil.toastString("全部学生已签到");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 考勤列表考勤数据请求成功
     */
    @Override
    public void successGetAttendance(BaseBean baseBean) {
        // After onDestroy has cleared the view, late results are dropped here.
        if (mTAttendanceView == null) {
            return;
        }
        boolean success = false;
        try {
            if (baseBean instanceof TAttendanceBean) {
                TAttendanceBean tAttendanceBean = (TAttendanceBean) baseBean;
                List<TAttendanceBean.TAttendanceInfo> data = tAttendanceBean.getData();
                //考勤数据请求成功，清空之前请求的考勤数据
                list.clear();
                // Each record is one sign-in or sign-out event, and the records are folded into
                // one item per student id. For example, records [A in 08:00, A out 17:00] give a
                // single item A with inTime 08:00 and outTime 17:00. A record whose inout is
                // neither "0" nor "1" only creates the item and sets its time.
                for (TAttendanceBean.TAttendanceInfo tAttendanceInfo : data) {
                    boolean isHasTime = false;
                    // The size is read before the inner loop; the loop adds nothing to the list,
                    // so the value stays correct.
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        TAttendanceItem tAttendanceItem = list.get(i);
                        if (tAttendanceInfo.getId().equals(tAttendanceItem.getId())) {
                            //0，签到，1，签退
                            if ("0".equals(tAttendanceInfo.getInout())) {
                                tAttendanceItem.setInTime(tAttendanceInfo.getTime());
                            } else if ("1".equals(tAttendanceInfo.getInout())) {
                                tAttendanceItem.setOutTime(tAttendanceInfo.getTime());
                            }
                            isHasTime = true;
                        }
                    }

                    if (!isHasTime) {
                        //列表中还没有该学生，则新建一项
                        TAttendanceItem tAttendanceItem = new TAttendanceItem();
                        tAttendanceItem.setId(tAttendanceInfo.getId());
                        tAttendanceItem.setName(tAttendanceInfo.getName());
                        tAttendanceItem.setTime(tAttendanceInfo.getTime());
                        //0，签到，1，签退
                        if ("0".equals(tAttendanceInfo.getInout())) {
                            tAttendanceItem.setInTime(tAttendanceInfo.getTime());
                        } else if ("1".equals(tAttendanceInfo.getInout())) {
                            tAttendanceItem.setOutTime(tAttendanceInfo.getTime());
                        }
                        list.add(tAttendanceItem);
                    }
                }

                // A plain first load, or any load before an adapter exists, creates the adapter and
                // hands it to the view. Other refreshes and reloads after a submission keep the same
                // adapter and list and only notify it.
                if ((!isRefresh && !attendance) || tAttendanceAdapter == null) {
                    tAttendanceAdapter = new TAttendanceAdapter(list, mBaseActivity);
                    tAttendanceAdapter.setmAttendanceListener(this);
                    mTAttendanceView.setAdapter(tAttendanceAdapter, null, list.size());
                } else {
                    tAttendanceAdapter.notifyDataSetChanged();
                }
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (tAttendanceAdapter != null) {
                tAttendanceAdapter.notifyDataSetChanged();
            }
        } finally {
            // The finally block runs even when parsing throws, so the flags and the loading or
            // refresh indicator are always cleared. "刷新失败" is shown in that case.
            attendance = false;
            if (isRefresh) {
                ToastUtil.toastString(success ? "刷新成功" : "刷新失败");
                isRefresh = false;
                mTAttendanceView.stopRefresh();
            } else {
                mTAttendanceView.disLoading();
            }
        }
    }

    /**
     * 考勤列表考勤数据请求失败
     */
    @Override
    public void failureGetAttendance(String failureString) {
        try {
            ToastUtil.toastString(failureString);
            // A failed refresh only stops the refresh indicator. A failed first load or reload
            // also finishes the activity.
            if (isRefresh) {
                isRefresh = false;
                mTAttendanceView.stopRefresh();
            } else {
                mTAttendanceView.disLoading();
                mBaseActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 考勤学生成功
     */
    @Override
    public void successAttendanceStu() {
        try {
            mTAttendanceView.setRightText("多选");
            // Reloads the list. Because attendance is set, successGetAttendance keeps the existing
            // adapter.
            getAttendanceData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 考勤学生失败
     */
    @Override
    public void failureAttendanceStu(String failureString) {
        try {
            ToastUtil.toastString(failureString);
            mTAttendanceView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测是否全部考勤
     *
     * @return true，全部已考勤
     */
    private boolean checkIsHasNoAttendanceStu() {
        // Returns true when every item has a non-empty in time, and also when the list is null or
        // empty.
        boolean isAttendanceAll = true;
        if (list != null) {
            for (TAttendanceItem tAttendanceItem : list) {
                if (TextUtils.isEmpty(tAttendanceItem.getInTime())) {
                    isAttendanceAll = false;
                    break;
                }
            }
        }
        return isAttendanceAll;
    }


    /**
     * 再次考勤某个学生
     */
    @Override
    public void attendanceListener(List<String> ids) {
        try {
            // Set before submitting so that the reload after success reuses the adapter instead of
            // replacing it.
            attendance = true;
            attendanceStu(ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加多选的考勤者
     */
    @Override
    public void addAttendanceID(String id, boolean isSelect) {
        try {
            // selectManyID is created only when multi-select starts with an adapter present; the
            // id is added or removed by string equality.
            if (isSelect) {
                selectManyID.add(id);
            } else {
                selectManyID.remove(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view, model, activity, list, adapter and selection references;
        // successGetAttendance checks the view and returns when it is null.
        mTAttendanceView = null;
        tAttendanceModelImp = null;
        mBaseActivity = null;
        list = null;
        tAttendanceAdapter = null;
        selectManyID = null;
    }
}
