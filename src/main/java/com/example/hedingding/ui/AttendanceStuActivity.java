/*
 * Shows the day's attendance summary for one attendance type as a pull-to-refresh list run by a
 * TAttendanceContract presenter. The type bean from the launch intent decides the column headings.
 * The presenter is created in initData, registers itself through setPresenter, and later supplies
 * the adapter, touch listener and item count through setAdapter. Swipe refresh, the right toolbar
 * button and clicks routed to onAttendanceClick are all forwarded to the presenter, which answers
 * through stopRefresh, setRightText and the loading methods.
 */
package com.example.hedingding.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.mvp.contract.TAttendanceContract;
import com.example.hedingding.mvp.presenter.TAttendancePresenterImp;
import com.example.hedingding.widgets.JustItemDecoration;

public class AttendanceStuActivity extends ImageAndTextBaseActivity implements TAttendanceContract.TAttendanceView {
    private TextView tvIn, tvOut;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView attendanceListView;
    private TAttendanceContract.TAttendancePresenter presenter;
    /**
     * Public, and read from the extra named "attendanceTypeBean"; it stays null when the intent
     * lacks it, which keeps the layout's own headings.
     */
    public AttendanceTypeBean.DataBean attendanceTypeBean;
    private TextView rightView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_attendance_stu;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            attendanceTypeBean = (AttendanceTypeBean.DataBean) getIntent().getSerializableExtra("attendanceTypeBean");
        }
        new TAttendancePresenterImp(this);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("今日考勤汇总");
    }

    @Override
    public void initView() {
        tvIn = (TextView) findViewById(R.id.tv_in);
        tvOut = (TextView) findViewById(R.id.tv_out);
        if (attendanceTypeBean != null) {
            // Types "2" and "3" get room entry and exit headings; any other type, for example "1",
            // gets school entry and exit headings.
            switch (attendanceTypeBean.getType()) {
                case "2":
                case "3":
                    tvIn.setText("入室时间");
                    tvOut.setText("出室时间");
                    break;
                default:
                    tvIn.setText("入校时间");
                    tvOut.setText("出校时间");
                    break;
            }
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.tAttendanceLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        attendanceListView = (RecyclerView) findViewById(R.id.attendanceListView);
        attendanceListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            presenter.getAttendanceData();
        }
    }

    @Override
    public void changeRightContent(View view) {
        // Stores the right button so its label can be read in onRightAction and changed by
        // setRightText.
        rightView = (TextView) view;
        rightView.setText("多选");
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
    public void onRightAction(View view) {
        // The current label is what the presenter acts on; setRightText lets it change that label
        // before the next tap.
        String content = rightView.getText().toString().trim();
        if (presenter != null) {
            presenter.onRightAction(content);
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    /**
     * Click handler taking a view; only the view's id is passed on, and the presenter picks the
     * action from it.
     */
    public void onAttendanceClick(View view) {
        if (presenter != null) {
            presenter.clickTask(view.getId());
        }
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
    public void setPresenter(TAttendanceContract.TAttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter, RecyclerView.OnItemTouchListener itemTouchListener, int cout) {

        // A new decoration is added on each call using the item count; the touch listener is
        // attached only when one is given.
        attendanceListView.addItemDecoration(new JustItemDecoration(this, 1, cout, -1));
        if (itemTouchListener != null) {
            attendanceListView.addOnItemTouchListener(itemTouchListener);
        }
        attendanceListView.setAdapter(adapter);
    }


    @Override
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setRightText(String text) {
        if (rightView != null) {
            rightView.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the field cleared before the base teardown, so later calls
        // to the guarded methods do nothing.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
