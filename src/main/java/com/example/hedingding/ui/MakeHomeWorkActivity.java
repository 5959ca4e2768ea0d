/*
 * Screen for assigning homework. Title and content are typed here, while class, course, finish
 * time, the picture and voice lists and the already-sent list are driven by a presenter. The
 * presenter is created in initData, and the presenter field is filled only through setPresenter.
 * Every user action, refresh, permission result and activity result is forwarded to it and skipped
 * while it is null. The view side exposes its RecyclerViews and text through getters, and offers
 * setters plus loading and refresh controls for the presenter to call.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.mvp.contract.THomeWorkContract;
import com.example.hedingding.mvp.presenter.THomeWorkPresenterImp;
import com.example.hedingding.widgets.LoadingDialog;

public class MakeHomeWorkActivity extends ImageAndTextBaseActivity implements THomeWorkContract.THomeWorkView {
    private RecyclerView alreadyListView;
    private TextView classNameView;
    private TextView courseNameView;
    private TextView finishTimeView;
    private EditText homeworkTitle, homeworkContent;
    private RecyclerView addPicView, addVoiceView;
    private THomeWorkContract.THomeWorkPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_make_home_work;
    }

    @Override
    public void initData() {
        new THomeWorkPresenterImp(this);
        loadingDialog = new LoadingDialog(this,true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded with the same arguments after the base class has handled them.
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("布置作业");
    }

    @Override
    public void initView() {
        classNameView = (TextView) findViewById(R.id.className);
        courseNameView = (TextView) findViewById(R.id.classCourse);
        alreadyListView = (RecyclerView) findViewById(R.id.alreadySendList);
        homeworkTitle = (EditText) findViewById(R.id.homeworkTitle);
        homeworkContent = (EditText) findViewById(R.id.homeworkContent);
        finishTimeView = (TextView) findViewById(R.id.select_time_tv);
        addPicView = (RecyclerView) findViewById(R.id.addPicView);
        addVoiceView = (RecyclerView) findViewById(R.id.addVoiceView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sendHomeWorkLayout);
        // Four colours cycle in the pull-to-refresh spinner.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            // Loads the already-sent list once on first bind; later reloads come from
            // pull-to-refresh.
            presenter.getAlreadySend();
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.refreshData();
                }
            }
        });
    }

    /**
     * Public and taking a View, so one method can serve several clickable views. Only the view id
     * is passed on, and the presenter acts on that id.
     */
    public void sendHomeWorkClick(View view) {
        if (presenter != null) {
            presenter.selectHomeWorkData(view.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            // Passes every request code, result code and data to the presenter unchanged.
            presenter.handlerActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }


    @Override
    public void onRightAction(View view) {
        // The right toolbar action is the send step; nothing happens when no presenter is set.
        if (presenter != null) {
            presenter.sendHomeWork();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and nulled before super.onDestroy, so callbacks that arrive
        // afterwards are skipped by the null checks.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // Both show and dismiss check isShowing first, so repeated calls from the presenter
        // neither stack dialogs nor dismiss twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(THomeWorkContract.THomeWorkPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * These getters hand the presenter the lists it fills; they return null if called before
     * initView.
     */
    @Override
    public RecyclerView getAlreadySendView() {
        return alreadyListView;
    }

    @Override
    public RecyclerView getAddPicView() {
        return this.addPicView;
    }

    @Override
    public RecyclerView getAddVoiceView() {
        return this.addVoiceView;
    }

    @Override
    public String getPostTitle() {
        // Title and content are trimmed, and an empty field yields an empty string rather than
        // null.
        return homeworkTitle.getText().toString().trim();
    }

    @Override
    public String getPostContent() {
        return homeworkContent.getText().toString().trim();
    }

    @Override
    public void setClassName(String className) {
        classNameView.setText(className);
    }

    @Override
    public void setClassCourse(String courseName) {
        courseNameView.setText(courseName);
    }

    @Override
    public void setFinishTime(String finishTime) {
        finishTimeView.setText(finishTime);
    }

    @Override
    public void clearViewData() {

    }

    @Override
    public void stopRefresh() {
        // Stops the spinner only while a refresh is active, so a call after a non-refresh load
        // does nothing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
