/*
 * Shows one student's attendance records of one attendance type in a pull-to-refresh list, with
 * loading and data handled through a StuAttendContract presenter. initData builds the request URL
 * from the studentBean and attendanceTypeBean extras and creates StuAttendPresenterImp with this
 * view. The presenter field itself is filled only through setPresenter. setAdapter, stopRefresh,
 * showLoading and disLoading are the view side the presenter calls into. Opening the screen also
 * clears the student's stored attendance mark and notification, and onDestroy releases the
 * presenter.
 */
package com.example.hedingding.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.StuAttendContract;
import com.example.hedingding.mvp.presenter.StuAttendPresenterImp;
import com.example.hedingding.push.PushMessageUtils;
import com.example.hedingding.util.UrlUtil;

public class StuAttendanceActivity extends ImageAndTextBaseActivity implements StuAttendContract.StuAttendView {
    private Intent dataIntent;

    private AttendanceTypeBean.DataBean attendanceTypeBean;
    private StudentBean studentBean;
    private String attendanceUrl;
    private RecyclerView recyclerView;



    private StuAttendContract.StuAttendPresenter presenter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_attendance;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
        attendanceTypeBean = (AttendanceTypeBean.DataBean) dataIntent.getSerializableExtra("attendanceTypeBean");

        // Without a student the URL stays empty; the other values come straight from the two
        // extras.
        if (studentBean == null) {
            attendanceUrl = "";
        } else {
            attendanceUrl = UrlUtil.getAttendanceUrl(studentBean.getSchoolid(), studentBean.getId(), 0, attendanceTypeBean.getType());
        }
        // The new instance is not stored here; presenter stays null, and loading and refresh are
        // skipped, unless setPresenter is called.
        new StuAttendPresenterImp(this, attendanceTypeBean);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The refresh layout is looked up by the screen's own layout id.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_stu_attendance);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            presenter.loadAttendance(attendanceUrl);
        }
        // Runs even when no presenter is set, so opening the screen always clears the mark.
        clearMark();
    }

    /**
     * 当进入查看考勤时，将设置
     * SharedPreferences数据清0、设置Notification为空
     */
    private void clearMark() {
        if (studentBean != null) {
            // The preferences file is named after the student id, so each child keeps a separate
            // mark; commit writes it synchronously.
            SharedPreferences sharedPreferences = getSharedPreferences(studentBean.getId(), MODE_PRIVATE);
            sharedPreferences.edit().putInt("attence_notif_mark", 0).commit();

            NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // cancel(tag, id) removes only the notification posted with this student id as tag and
            // ATTENDANCE_ID as id.
            notifyManager.cancel(studentBean.getId(), PushMessageUtils.ATTENDANCE_ID);
        }
    }

    @Override
    public void initListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null) {
                        presenter.refreshData();
                    }
                }
            });
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void disLoading() {
        dismissProgressDialog();
    }

    @Override
    public void setPresenter(StuAttendContract.StuAttendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A new vertical LinearLayoutManager is set on every call, before the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void stopRefresh() {
        // Resets the spinner only while a refresh is showing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and nulled before super.onDestroy, so the null checks in
        // bindDataToView and onRefresh skip it afterwards.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
