/*
 * Same toolbar flow as ImageAndImageBaseActivity but built by OrImageBarHelper: setContentView
 * locks portrait, wraps the layout in the helper's frame layout, sets the helper's toolbar as the
 * support action bar and applies the default status bar color, and the toolbar setters forward to
 * the helper.
 */
package com.example.hedingding.baseui;

import android.content.pm.ActivityInfo;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.example.hedingding.interfaces.ToolBarActionListener;
import com.example.hedingding.viewhelper.OrImageBarHelper;

/**
 * 描述：toolbar  左边是图标 右边是文字
 */

public abstract class ImageAndTextBaseActivity extends BaseActivity implements ToolBarActionListener {
    /**
     * Null until setContentView runs; BaseActivity.onCreate calls that before initToolBar, so
     * setters used from the hooks find it set.
     */
    private OrImageBarHelper orImageBarHelper;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orImageBarHelper = new OrImageBarHelper(layoutResID,this);
        setSupportActionBar(orImageBarHelper.getmToolbar());
        super.setContentView(orImageBarHelper.getmFrameLayout()
        );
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
     * The left and right actions and both content changers do nothing unless a subclass overrides
     * them.
     */
    @Override
    public void onLeftAction(View view) {

    }

    @Override
    public void onRightAction(View view) {

    }

    @Override
    public void setToolBarTitle(String title) {
        orImageBarHelper.setToolBarTitleContent(title);
    }

    @Override
    public void setLeftLayoutVisibility(int visibility) {
        orImageBarHelper.setToolBarLeftLayoutVisibility(visibility);
    }

    @Override
    public void setRightLayoutVisibility(int visibility) {
        orImageBarHelper.setToolBarRightLayoutVisibility(visibility);
    }

    @Override
    public void setToolBarTitleVisibility(int visibility) {
        orImageBarHelper.setToolBarTitleVisibility(visibility);
    }

    @Override
    public void changeLeftContent(View view) {

    }

    @Override
    public void changeRightContent(View view) {

    }

}
