/*
 * Abstract base screen that fixes the order in which subclasses build themselves. onCreate
 * restores app-wide data from a saved Bundle, registers with WjxApp, sets the layout and then runs
 * the five abstract hooks in a fixed order. onSaveInstanceState writes that data back into the
 * Bundle, and onDestroy unregisters the screen and closes the loading dialog. Resume and pause
 * report to Umeng analytics, and resume also retries the push token binding.
 */
package com.example.hedingding.baseui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.widgets.LoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity {

    public String TAG;
    public Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // getClass() returns the runtime subclass, so each screen's TAG is its own fully qualified
        // class name.
        TAG = getClass().getName();
        if (savedInstanceState != null) {
            // Runs before super.onCreate so app-wide data is back before the framework recreates
            // saved fragments and before any init hook reads it.
            WjxApp.getWjxApp().getDataFromBundle(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        WjxApp.addActivity(this);//添加到集合
        overridePendingTransition(R.anim.enter, R.anim.exit);

        mContext = this;
        // Goes through any subclass override of setContentView, where the toolbar base classes
        // wrap the layout, so the toolbar exists before initToolBar runs.
        setContentView(getLayoutID());
        // Subclasses may rely on what an earlier hook set up, so moving one of these calls can
        // break them.
        initData();
        initToolBar();
        initView();
        bindDataToView();
        initListener();

        // 集成 友盟推送需要
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 获取当前的 Activity
     */
    public BaseActivity getActivity(){
        return this;
    }

    public abstract int getLayoutID();

    public abstract void initData();

    //    初始化ToolBar
    public abstract void initToolBar();

    //    初始化View
    public abstract void initView();

    //    绑定数据
    public abstract void bindDataToView();

    //    监听
    public abstract void initListener();

    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    protected void showProgressDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this,true);
        }
        mLoadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created, so onDestroy can call it in every case.
     */
    protected void dismissProgressDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor() {
        // On API 21 and up the window paints the status bar itself in color_title_bg, with
        // translucency cleared so the color shows solid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21+版本
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//半透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消半透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_title_bg));//设置状态栏背景颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19以上版本
            // API 19 and 20 have no window status bar color, so the bar stays translucent and
            // SystemBarTintManager tints both the status and navigation bars.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.color_title_bg));//设置状态栏背景颜色
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(@ColorInt int color) {
        // -1 selects the default color_title_bg path; any other value is used as the bar color
        // directly.
        if (color == -1) {
            setStatusBarColor();
        } else {
            // Set for both branches: on API 21 and up it is cleared again at once, while on 19 and
            // 20 it stays so the tint can show through.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21+版本
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消半透明
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);//设置状态栏背景颜色
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setTintColor(color);//设置状态栏背景颜色
            }
        }
    }

    @Override
    protected void onResume() {
        //判断是否要重新推送token
        if(!WjxApp.isBindDeviceToken()){
            // Runs on each resume for which WjxApp reports no bound token, using the current user
            // ID and teacher flag.
            OtherUtils.bindDeviceToken(WjxApp.getWjxApp().getUserID(), WjxApp.getWjxApp().getIsTeacher());
        }

        // 要统计应用时长，必须调用此方法
        MobclickAgent.onResume(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Both steps run before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        WjxApp.removeActivity(this);
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same data that onCreate reads back through getDataFromBundle when the
        // activity is recreated.
        WjxApp.getWjxApp().saveData2Bundle(outState);
        super.onSaveInstanceState(outState);
    }
}
