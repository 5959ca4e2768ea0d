/*
 * Shows the conversation theme settings screen with a fixed title and no right-hand action; its
 * content comes from the layout alone. initData stores this instance in a public static field so
 * other code can reach the live screen. onDestroy clears that field only when it still points to
 * this instance, so destroying an older screen does not wipe a newer one. The back action simply
 * finishes.
 */
package com.example.hedingding.ui;

import android.os.Bundle;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;

public class ConversationSettingActivity extends ImageAndTextBaseActivity {
    /**
     * Points at the most recently initialised instance. It is set in initData and cleared when that
     * instance is destroyed.
     */
    public static ConversationSettingActivity conversationSettingActivity_Instace = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (conversationSettingActivity_Instace == this) {
            conversationSettingActivity_Instace = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutID() {
        return R.layout.de_ac_setting;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getString(R.string.conversation_title_theme));
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        conversationSettingActivity_Instace=this;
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
