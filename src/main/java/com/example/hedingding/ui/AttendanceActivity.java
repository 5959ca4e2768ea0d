/*
 * Shows one student's attendance records. The StudentBean passed in the launch intent supplies a
 * device number, AttendanceManager queries the records for it, and a successful result is shown in
 * the ListView through a new StuAttendmp adapter. A failed query shows the error text and closes
 * the screen. clearMark resets a per-student notification counter and cancels that student's
 * attendance notification.
 */
package com.example.hedingding.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.AttendanceBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AttendanceManager;
import com.example.hedingding.mvp.presenter.StuAttendmp;
import com.example.hedingding.push.PushMessageUtils;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendanceActivity extends ImageAndTextBaseActivity {
    private ListView listView;
    private StuAttendmp mAdapter;
    private Intent dataIntent;
    private StudentBean studentBean;

    List<AttendanceBean> attendanceBeanList;

    @Override
    public int getLayoutID() {
        return R.layout.activity_attendance;
    }

    @Override
    public void initToolBar() {
        // Hides the toolbar's right-hand area; this screen has no right action.
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        attendanceBeanList = new ArrayList<>();
        dataIntent = getIntent();
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
        String devicetel = "";
        if (studentBean != null) {
            devicetel = studentBean.getDevicetel();
        }

        // A missing student or an empty device number sends no query, so the list stays empty.
        if (TextUtils.isEmpty(devicetel)) {
            return;
        }

        LogUtil.logD("devicetel==" + devicetel);
        showProgressDialog();
        AttendanceManager.getInstance().queryAttendanceDate(devicetel, new MBcallback.MBdataCallBack<List<AttendanceBean>>() {
            @Override
            public void onSuccess(List<AttendanceBean> request) {
                dismissProgressDialog();
                // A fresh adapter is built from each result rather than updating an existing one.
                mAdapter = new StuAttendmp(AttendanceActivity.this, request);
                listView.setAdapter(mAdapter);
            }

            @Override
            public void onError(String error) {
                dismissProgressDialog();
                ToastUtil.toastString(error);
                // Closes the screen after a failure, since there is nothing to list.
                finish();
            }
        });
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listview);

    }

    @Override
    public void bindDataToView() {

    }

    /**
     * 清除考勤通知标识并取消对应通知
     */
    private void clearMark() {
        if (studentBean == null) {
            return;
        }
        // Preferences are stored in a file named after the student's id, so each student has its
        // own mark.
        SharedPreferences sp = getSharedPreferences(studentBean.getId(), MODE_PRIVATE);
        // commit writes synchronously, so the zero is saved before the notification is cancelled.
        sp.edit().putInt("attence_notif_mark", 0).commit();
        NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancel with a tag only removes a notification posted under the same tag, here the
        // student's id, and the attendance notification id.
        notifyMgr.cancel(studentBean.getId(), PushMessageUtils.ATTENDANCE_ID);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
