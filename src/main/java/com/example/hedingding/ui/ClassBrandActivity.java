/*
 * Shows the class-brand screen. initData reads an optional StudentBean from the intent;
 * bindDataToView shows its school and class and then clears the unread mark; the right toolbar
 * button opens VideoActivity. Whether studentBean is present decides both branches: with it, the
 * per-child preferences file and notification tag are used, and without it, the logged-in user's.
 */
package com.example.hedingding.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.push.PushMessageUtils;

/**
 * 电子班牌：家长从"studentBean"得到孩子，老师没有该extra；打开时清除班牌消息的标记，右上角进入视频列表
 */
public class ClassBrandActivity extends ImageAndTextBaseActivity {
    private StudentBean studentBean;
    private TextView mClassBrandInfo;

    @Override
    public int getLayoutID() {
        return R.layout.activity_class_brand;
    }

    @Override
    public void initData() {
        studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("电子班牌");
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("视频");
    }

    @Override
    public void onRightAction(View view) {
        startActivity(new Intent(this, VideoActivity.class));
    }

    @Override
    public void initView() {
        mClassBrandInfo = (TextView) findViewById(R.id.classBrandInfo);
    }

    @Override
    public void bindDataToView() {
        // studentBean is null when the intent had no such extra. The label then keeps whatever the
        // layout gave it.
        if (studentBean != null) {
            mClassBrandInfo.setText(studentBean.getSchoolname() + "  " + studentBean.getClassname());
        }
        // Called on every bind, so opening the screen always zeroes the mark and cancels the
        // matching notification.
        clearMark();
    }

    /**
     * 清除标记：家长按孩子保存，老师按自己的用户ID保存
     */
    private void clearMark() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (studentBean != null) {
            // The preferences file is named by the student id, so each child keeps its own mark.
            // commit writes synchronously before the notification is cancelled.
            getSharedPreferences(studentBean.getId(), Context.MODE_PRIVATE).edit().putInt("jz_classbrand_notice_mark", 0).commit();
            // cancel(tag, id) removes only a notification posted with this same tag and id, so the
            // student id has to match the tag used when it was posted.
            manager.cancel(studentBean.getId(), PushMessageUtils.LS_VIDEO_ID);
        } else {
            // Uses a different key from the parent branch and a file named by the user id, so each
            // role's mark is reset separately.
            getSharedPreferences(WjxApp.getWjxApp().getUserID(), Context.MODE_PRIVATE).edit().putInt("classbrand_notif_mark", 0).commit();
            manager.cancel(WjxApp.getWjxApp().getUserID(), PushMessageUtils.VIDEO_ID);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
