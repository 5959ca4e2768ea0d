/*
 * Base activity whose toolbar setup step does nothing.
 */
package com.example.hedingding.baseui;

/**
 * 描述：没有toolbar的Activity基类
 */
public abstract class NoToolBarBaseActivity extends BaseActivity {

    @Override
    public void initToolBar() {

    }
}
