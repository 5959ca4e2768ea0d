/*
 * Shows a student's comment list in a pull-to-refresh RecyclerView, with an optional advertisement
 * banner above it. initData reads the StudentBean from the launching Intent, builds the list URL
 * and starts the banner query, and initView binds the views. bindDataToView then asks the
 * presenter to load that URL. The presenter drives the screen back through the view methods:
 * setAdapter installs the list, showLoading and disLoading toggle a LoadingDialog, and stopRefresh
 * ends the swipe spinner. Opening the screen, and each swipe refresh that has a presenter, also
 * resets the stored comment badge count and cancels the matching notification for this student.
 */
package com.example.hedingding.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AdvertisementManager;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.example.hedingding.mvp.contract.StuCommentContract;
import com.example.hedingding.mvp.presenter.StuCommentPresenterImp;
import com.example.hedingding.push.PushMessageUtils;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.LoadingDialog;

public class StuComment_Ac extends ImageAndTextBaseActivity implements StuCommentContract.StuCommentView{

    private RecyclerView commentListView;

    private StudentBean studentBean;
    private Intent dataIntent;
    private String commentListUrl;
    /**
     * Set only through setPresenter and cleared in onDestroy. Every call site checks it for null,
     * so loading and refreshing do nothing while it is unset.
     */
    private StuCommentContract.StuCommentPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private LoadingDialog mLoadingDialog;
    private RelativeLayout ret_advertisement;
    private ImageView img_advertisement,img_close;
    /**
     * Link target of the banner. It is set only when the query returns a non-empty image and stays
     * null otherwise.
     */
    private String url;
    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_comment;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
        setToolBarTitle(getString(R.string.home1_student_commnet));
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        // Expects the caller to have put a StudentBean under the key "studentBean"; its school id
        // and id are used at once to build the list URL, whose trailing 0 is passed as is.
        studentBean = (StudentBean)dataIntent.getSerializableExtra("studentBean");

        commentListUrl = UrlUtil.getCommentList(studentBean.getSchoolid(),studentBean.getId(),0);
        // The new presenter is not stored here; the field is filled only if setPresenter is called
        // with it.
        new StuCommentPresenterImp(this);
        mLoadingDialog = new LoadingDialog(this,  true);

        // The callback writes to ret_advertisement and img_advertisement, which initView assigns,
        // so it relies on those views existing when the result arrives. An error leaves the banner
        // as the layout defines it.
        AdvertisementManager.getInstance().queryAdvertisement("4", new MBcallback.MBdataCallBack<AdvertisementModel>() {
            @Override
            public void onSuccess(AdvertisementModel request) {
                // A null or empty image hides the banner so it takes no space; only a non-empty
                // image is loaded with Glide and has its link saved.
                if (request.getImg() == null || request.getImg().equals("")){
                    ret_advertisement.setVisibility(View.GONE);
                }else {
                    ret_advertisement.setVisibility(View.VISIBLE);
                    Glide.with(StuComment_Ac.this).load(request.getImg()).into(img_advertisement);
                    url = request.getUrl();
                }
            }
            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void initView() {
        commentListView = (RecyclerView)findViewById(R.id.commentList);
        commentListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_stu_comment);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);


        ret_advertisement = (RelativeLayout)findViewById(R.id.ret_advertisement);
        img_advertisement = (ImageView) findViewById(R.id.img_advertisement);
        img_close =  (ImageView) findViewById(R.id.img_close);

        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StuComment_Ac.this, WebViewActivity.class);
                // String concatenation turns a null url into the text "null", so WebViewActivity
                // always receives a non-null extra.
                intent.putExtra("url",""+url);
                startActivity(intent);
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the banner; url and the loaded image are kept.
                ret_advertisement.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void bindDataToView() {
        if (presenter != null){
            presenter.loadComment(commentListUrl);
        }

        // Runs even without a presenter, so opening the screen always clears the comment badge.
        clearMark();
    }

    /**
     * Resets the unread comment count to 0 in a preferences file named after the student id, then
     * cancels the comment notification posted with that id as its tag. Any exception is printed
     * and ignored, so a failure here does not stop the screen.
     */
    private void clearMark(){//清除该数量
        try {
            if (studentBean != null){
                SharedPreferences sharedPreferences = getSharedPreferences(studentBean.getId(),MODE_PRIVATE);
                // commit writes synchronously, so the zeroed count is stored before the
                // notification is cancelled.
                sharedPreferences.edit().putInt("comment_notif_mark",0).commit();
                NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notiManager.cancel(studentBean.getId(),PushMessageUtils.COMMENT_ID);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        if (refreshLayout != null){
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null){
                        presenter.refreshData(commentListUrl);
                        // Unlike in bindDataToView, the badge is cleared here only when a
                        // presenter exists.
                        clearMark();
                    }
                }
            });
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter, RecyclerView.OnItemTouchListener mOnItemListener) {
        commentListView.setAdapter(adapter);
        // addOnItemTouchListener adds rather than replaces, so each setAdapter call stacks one
        // more touch listener on the list.
        commentListView.addOnItemTouchListener(mOnItemListener);
    }

    @Override
    public void stopRefresh() {
        // The isRefreshing check lets the presenter call this after both the first load and a
        // swipe refresh.
        if (refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // The isShowing checks turn a repeated showLoading or disLoading call into a no-op instead
        // of a second show or dismiss.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(StuCommentContract.StuCommentPresenter presenter) {
        this.presenter = presenter;
    }



    @Override
    protected void onDestroy() {
        // The presenter is told to stop and then dropped, so any later refresh finds no presenter
        // and does nothing.
        if (presenter != null){
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
