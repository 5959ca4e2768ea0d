/*
 * Base screen whose toolbar has images at both ends. setContentView, which BaseActivity.onCreate
 * calls, wraps the subclass layout inside BothImageBarHelper's base layout, installs the helper's
 * toolbar as the support action bar and applies the default status bar color. The title and
 * visibility setters then forward to that helper.
 */
package com.example.hedingding.baseui;

import android.content.pm.ActivityInfo;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.example.hedingding.interfaces.ToolBarActionListener;
import com.example.hedingding.viewhelper.BothImageBarHelper;

/**
 * 描述：toolbar 左右都是图标
 */

public abstract class ImageAndImageBaseActivity extends BaseActivity implements ToolBarActionListener {
    /**
     * Assigned only in setContentView, so the toolbar setters must not run before it; from
     * initToolBar onward it is ready.
     */
    private BothImageBarHelper bothImageBarHelper;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Locks every screen built on this class to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bothImageBarHelper = new BothImageBarHelper(layoutResID, this);
        setSupportActionBar(bothImageBarHelper.getmToolbar());
        super.setContentView(bothImageBarHelper.getBaseLayout());
        setStatusBarColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Empty defaults; subclasses override the handlers they need.
     */
    @Override
    public void onLeftAction(View view) {

    }

    @Override
    public void onRightAction(View view) {

    }

    @Override
    public void setToolBarTitle(String title) {
        bothImageBarHelper.setToolBarTitleContent(title);
    }

    @Override
    public void setLeftLayoutVisibility(int visibility) {
        bothImageBarHelper.setToolBarLeftLayoutVisibility(visibility);
    }

    @Override
    public void setRightLayoutVisibility(int visibility) {
        bothImageBarHelper.setToolBarRightLayoutVisibility(visibility);
    }

    @Override
    public void setToolBarTitleVisibility(int visibility) {
        bothImageBarHelper.setToolBarTitleVisibility(visibility);
    }

    @Override
    public void changeLeftContent(View view) {

    }

    @Override
    public void changeRightContent(View view) {

    }

}
