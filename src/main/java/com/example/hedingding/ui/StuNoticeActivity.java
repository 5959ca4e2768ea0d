/*
 * Shows a student's notice list and an optional advertisement banner. Loading and refreshing the
 * list are handed to a StuNoticeContract presenter, which reports back through the view methods.
 * initData reads the StudentBean from the launching Intent, builds the notice URL, creates the
 * presenter and starts the advertisement query. bindDataToView and each swipe refresh ask the
 * presenter for data and reset the student's unread notice marker. The presenter reaches this
 * screen only through setPresenter, and each presenter call is guarded, so nothing happens while
 * it is null, including after onDestroy.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AdvertisementManager;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.example.hedingding.mvp.contract.StuNoticeContract;
import com.example.hedingding.mvp.presenter.StuNoticePresenterImp;
import com.example.hedingding.push.PushMessageUtils;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.LoadingDialog;

import java.util.List;

public class StuNoticeActivity extends ImageAndTextBaseActivity implements StuNoticeContract.StuNoticeView {
    private TextView emptyHint;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private StuNoticeContract.StuNoticePresenter presenter;
    private LoadingDialog loadingDialog;
    private String noticeUrl;
    private StudentBean studentBean;
    private Intent dataIntent;
    private RelativeLayout ret_advertisement;
    private ImageView img_advertisement;
    private ImageView img_close;
    /**
     * Target of the advertisement banner. It stays null until the advertisement query returns an
     * image, and it is opened in WebViewActivity when the banner image is tapped.
     */
    private String url;


    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_notice;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getString(R.string.home1_notice));
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        // The launching Intent must carry a StudentBean under "studentBean", because the next line
        // dereferences it without a null check.
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
        noticeUrl = UrlUtil.getStuNoticeList(studentBean.getSchoolid(), studentBean.getId(), 0);
        new StuNoticePresenterImp(this);
        loadingDialog = new LoadingDialog(this, true);
        // The callback changes ret_advertisement and img_advertisement, which initView looks up,
        // so those views must exist by the time it arrives. A null or empty image hides the
        // banner, while onError leaves the banner as the layout declares it.
        AdvertisementManager.getInstance().queryAdvertisement("2", new MBcallback.MBdataCallBack<AdvertisementModel>() {
            @Override
            public void onSuccess(AdvertisementModel request) {
                if (request.getImg() == null || request.getImg().equals("")) {
                    ret_advertisement.setVisibility(View.GONE);
                } else {
                    ret_advertisement.setVisibility(View.VISIBLE);
                    Glide.with(StuNoticeActivity.this).load(request.getImg()).into(img_advertisement);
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
        emptyHint = (TextView) findViewById(R.id.emptyHint);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_stu_notice);
        ret_advertisement = (RelativeLayout) findViewById(R.id.ret_advertisement);
        img_advertisement = (ImageView) findViewById(R.id.img_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3 = new Intent(StuNoticeActivity.this, WebViewActivity.class);
                // String concatenation turns a null url into the text "null" rather than a null
                // extra.
                intent3.putExtra("url", "" + url);
                startActivity(intent3);
            }
        });
        // Closing only hides the banner on this screen instance; nothing is saved, so a later
        // query can show it again.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ret_advertisement.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            // Requests the list with the URL built in initData, which passes 0 as the last
            // getStuNoticeList argument, together with the student id.
            presenter.loadNoticeData(noticeUrl, studentBean.getId());
        }
        clearMark();
    }

    /**
     * 清除标记
     */
    private void clearMark() {
        // Resets the per-student unread counter, kept in a SharedPreferences file named after the
        // student id. It then cancels that student's notice notification, which is keyed by the
        // same id as tag and by PushMessageUtils.NOTICE_ID. commit writes synchronously, so the
        // counter is stored before the cancel runs.
        if (studentBean != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(studentBean.getId(), Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("notice_notif_mark", 0).commit();
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(studentBean.getId(), PushMessageUtils.NOTICE_ID);
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.refreshData();
                    // The marker is cleared on refresh only when a presenter exists.
                    clearMark();
                }
            }
        });
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter, List<?> list) {
        // A new LinearLayoutManager is set each time the presenter delivers an adapter, replacing
        // any earlier one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // A null or empty list is shown with the server-busy text rather than an empty-list
        // message. showHint also hides the RecyclerView, and only hiddenHint brings it back.
        if (list == null || list.size() <= 0) {
            showHint(getString(R.string.serverBusy));

        }
    }

    @Override
    public void stopRefresh() {
        // Ends the spinner only if one is running, so calling this after a load that did not start
        // from a swipe has no effect.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showHint(String hint) {
        recyclerView.setVisibility(View.GONE);
        emptyHint.setVisibility(View.VISIBLE);
        emptyHint.setText(hint);
    }

    @Override
    public void hiddenHint() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyHint.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Guarded on isShowing, so repeated showLoading calls leave a single dialog up.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setPresenter(StuNoticeContract.StuNoticePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its work, then drops the reference so that every later
        // presenter-guarded callback does nothing.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
