/*
 * Portrait-only splash screen that hands control to a WelcomePresenter after one second. initData
 * creates WelcomePresenterImp with this view, the presenter reference arrives through
 * setPresenter, and bindDataToView queues a delayed message whose handler calls welcomeWjx.
 * onDestroy releases the presenter.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.example.hedingding.R;
import com.example.hedingding.baseui.NoToolBarBaseActivity;
import com.example.hedingding.mvp.contract.WelcomeContract;
import com.example.hedingding.mvp.presenter.WelcomePresenterImp;

public class WelcomeToUseAct extends NoToolBarBaseActivity implements WelcomeContract.WelcomeView {
    private WelcomeContract.WelcomePresenter presenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the screen starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // When an existing task is only brought forward, the splash closes at once rather than
        // running its delay again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_welcometouse;
    }

    @Override
    public void initData() {
        new WelcomePresenterImp(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindDataToView() {
        //延时1s后交给presenter处理
        Message message = new Message();
        message.what = 0;
        // The handler ignores the message code, so only the 1000 ms delay matters.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void disLoading() {

    }

    @Override
    public void setPresenter(WelcomeContract.WelcomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Created as a field, so it is bound to the main thread's looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (presenter != null) {
                presenter.welcomeWjx();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Nulling the presenter turns a message still pending at destroy into a no-op.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
