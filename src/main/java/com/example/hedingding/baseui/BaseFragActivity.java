/*
 * Same lifecycle skeleton as BaseActivity, but on FragmentActivity and without the activity
 * registry, loading dialog or status bar handling; here initToolBar runs before initData, and
 * every resume shows a toast when there is no network connection.
 */
package com.example.hedingding.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.example.hedingding.WjxApp;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragActivity extends FragmentActivity {

    /**
     * Static, so all instances share it and it holds the class name of whichever subclass ran
     * onCreate most recently.
     */
    public static String TAG;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        TAG = getClass().getName();
        if (savedInstanceState != null) {
            // Read back before super.onCreate, matching what onSaveInstanceState stores.
            WjxApp.getWjxApp().getDataFromBundle(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        initToolBar();
        initData();
        initView();
        bindDataToView();
        initListener();

    }

    protected abstract void initToolBar();

    public abstract void initData();

    public abstract int getLayoutID();

    //    初始化View
    public abstract void initView();

    //    绑定数据
    public abstract void bindDataToView();

    //    监听
    public abstract void initListener();

    @Override
    protected void onResume() {
        //检查网络
        if(!OtherUtils.isConnectNet(WjxApp.getWjxApp())){
            ToastUtil.toastString("您网络连接有问题请检查您的网络！");
        }

        // 要统计应用时长，必须调用此方法
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 统计时长
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        WjxApp.getWjxApp().saveData2Bundle(outState);
        super.onSaveInstanceState(outState);
    }
}
