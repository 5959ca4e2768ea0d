/*
 * Lets a teacher write and publish a school notice, handing the work to a NoticeContract presenter
 * whose reference comes from setPresenter. bindDataToView asks the presenter to load sent notices
 * and set up the picture adapter, using the RecyclerViews this view exposes. The right toolbar
 * action has it send the notice, which it reads back through getNoticeTitle and getNoticeContent.
 * Activity results and permission results are also forwarded to it. clearMark resets the stored
 * unread-notice count and its notification whenever the screen is bound or a notice is sent.
 */
package com.example.hedingding.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.mvp.contract.NoticeContract;
import com.example.hedingding.mvp.presenter.SendNoticePresenterImp;
import com.example.hedingding.push.PushMessageUtils;
import com.example.hedingding.util.Globals;
import com.example.hedingding.widgets.LoadingDialog;

public class SendNoticeNoticeActivity extends ImageAndTextBaseActivity implements NoticeContract.NoticeView {

    private TextView selectClass;

    private EditText noticeTitle;
    private EditText noticeContent;
    private RecyclerView addPic;
    private RecyclerView alreadySendNotice;
    private LoadingDialog loadingDialog;

    private NoticeContract.NoticePresenter mPresenter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_sendnotice;
    }

    @Override
    public void initData() {
        new SendNoticePresenterImp(this);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initView() {
        loadingDialog=new LoadingDialog(this,false);
        selectClass=(TextView)findViewById(R.id.selectClass);
        noticeTitle=(EditText)findViewById(R.id.noticeTitle);
        noticeContent=(EditText)findViewById(R.id.noticeContent);
        addPic=(RecyclerView)findViewById(R.id.addPicRecyclerView);
        alreadySendNotice=(RecyclerView)findViewById(R.id.alreadySendNotice);
    }

    @Override
    public void bindDataToView() {
        if(mPresenter!=null){
            mPresenter.loadAlreadySendNotice();
            mPresenter.initPicAdapter();
        }
        // Opening the screen clears the unread mark whether or not a presenter is set.
        clearMark();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void onRightAction(View view) {
        if(mPresenter!=null){
            mPresenter.sendNotice();
            // clearMark runs as soon as sendNotice returns, whatever its outcome; nothing happens
            // at all when no presenter is set.
            clearMark();
        }
    }

    @Override
    protected void onDestroy() {
        if(mPresenter!=null){
            mPresenter.onDestroy();
            // The presenter is released and nulled before super.onDestroy, so activity or
            // permission results that arrive later are ignored.
            mPresenter=null;
        }
        super.onDestroy();
    }

    /**
     * The right toolbar view is cast to a TextView and labelled with the publish text.
     */
    @Override
    public void changeRightContent(View view) {
        ((TextView)view).setText("发布");
    }

    /**
     * Public with a single View parameter, the form an XML onClick handler needs. The chosen class
     * comes back through onActivityResult with FORCLASSDATA and is handled by the presenter.
     */
    public void selectClassListener(View v){
        Intent intent=new Intent(this,ClassSelectActivity.class);
        intent.putExtra("activityclass", "SendNoticeNoticeActivity");
        startActivityForResult(intent,Globals.RequestCode.FORCLASSDATA);
    }

    @Override
    public void setSendClass(String className) {
        selectClass.setText(className);
    }

    @Override
    public String getNoticeTitle() {
        // Trimmed, so whitespace-only input comes back as an empty string.
        return noticeTitle.getText().toString().trim();
    }

    @Override
    public String getNoticeContent() {
        return noticeContent.getText().toString().trim();
    }

    @Override
    public RecyclerView getAlreadySendView() {
        return alreadySendNotice;
    }

    @Override
    public RecyclerView getAddPicView() {
        return addPic;
    }

    @Override
    public void clearViewContent() {
        noticeTitle.setText("");
        noticeContent.setText("");
    }

    @Override
    public void showLoading() {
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
    public void setPresenter(NoticeContract.NoticePresenter presenter) {
        this.mPresenter=presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called; every result, including the class selection, goes only to the
        // presenter.
        if(mPresenter!=null){
            mPresenter.handlerActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mPresenter!=null){
            mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Resets the unread school-notice mark and removes its notification
    private void clearMark(){
        // Preferences are stored in a file named after the user ID, so nothing changes when no
        // user ID is set; commit writes synchronously. Any exception, such as a missing
        // notification service, is only printed.
        try {
            String teacherid=WjxApp.getWjxApp().getUserID();
            if(!TextUtils.isEmpty(teacherid)){
                SharedPreferences sharedPreferences=getSharedPreferences(teacherid,MODE_PRIVATE);
                sharedPreferences.edit().putInt("school_notice_mark", 0).commit();
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(teacherid, PushMessageUtils.TEACHER_NOTIFY_ID);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
