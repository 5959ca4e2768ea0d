/*
 * Hosts the conversation-list layout with the toolbar title and the right area hidden, leaving
 * only the left action, which closes the screen.
 */
package com.example.hedingding.ui;

import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;

public class RCConversationListActivity extends ImageAndTextBaseActivity{

    @Override
    public int getLayoutID() {
        return R.layout.rc_conversation_list;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
        setToolBarTitleVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void bindDataToView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
