/*
 * Lists a student's homework in a SwipeRecyclerView with swipe menus, a pull-to-refresh wrapper,
 * an empty-state hint and an optional advertisement banner. initData creates the presenter, reads
 * the StudentBean from the Intent, builds the list URL and queries the banner. bindDataToView
 * hands that URL to the presenter. The presenter calls back into setAdapter with the adapter, the
 * data list and the swipe-menu handlers, and switches between the list and the hint text through
 * showHint and hiddenHint. Opening the screen, and each swipe refresh that has a presenter, also
 * resets the stored homework badge count and cancels the homework notification for the student.
 */
package com.example.hedingding.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndImageBaseActivity;
import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AdvertisementManager;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.example.hedingding.mvp.contract.StuHomeWorkContract;
import com.example.hedingding.mvp.presenter.StuHomePresenterImp;
import com.example.hedingding.push.PushMessageUtils;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.JustItemDecoration;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class StuHomeWork_Act extends ImageAndImageBaseActivity implements StuHomeWorkContract.StuHomeWorkView{
    private SwipeRecyclerView stuHomeList;

    private TextView textHint;
    private StudentBean mStudentBean;
    private String homeListUrl;
    private Intent dataIntent;
    /**
     * Set only through setPresenter and cleared in onDestroy; both the initial load and the
     * refresh listener skip their call while it is null.
     */
    private StuHomeWorkContract.StuHomePresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout ret_advertisement;
    private ImageView img_advertisement,img_close;
    /**
     * Banner link, set only when the query returns a non-empty image; otherwise it stays null.
     */
    private String url;


    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_home_work;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getString(R.string.homeworkList));
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        try {
            // Created before the Intent is read, so it still runs when the StudentBean turns out
            // to be missing.
            new StuHomePresenterImp(this);
            dataIntent = getIntent();
            mStudentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
            // With no StudentBean the toast is shown and return leaves initData entirely.
            // homeListUrl then stays null and the banner query below never starts.
            if (null == mStudentBean){
                ToastUtil.toastString(R.string.noGetStuInfo);
                return;
            }
            // The trailing 0 is passed to the URL builder as is.
            homeListUrl = UrlUtil.getHomeworkListUrlNew(mStudentBean.getSchoolid(),mStudentBean.getId(),0);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Same banner handling as the comment screen, queried with the argument "1". The callback
        // writes to views assigned in initView.
        AdvertisementManager.getInstance().queryAdvertisement("1", new MBcallback.MBdataCallBack<AdvertisementModel>() {
            @Override
            public void onSuccess(AdvertisementModel request) {
                if (request.getImg() == null || request.getImg().equals("")){
                    ret_advertisement.setVisibility(View.GONE);
                }else {
                    ret_advertisement.setVisibility(View.VISIBLE);
                    Glide.with(StuHomeWork_Act.this).load(request.getImg()).into(img_advertisement);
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
        stuHomeList = (SwipeRecyclerView)findViewById(R.id.stuHomeworkList);
        textHint = (TextView)findViewById(R.id.emptyHint);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_stu_home_work);
        ret_advertisement = (RelativeLayout)findViewById(R.id.ret_advertisement);
        img_advertisement = (ImageView) findViewById(R.id.img_advertisement);
        img_close =  (ImageView) findViewById(R.id.img_close);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);



        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the link just before use; a null url prints as "null".
                LogUtil.logD("urlurl"+url);
                Intent intent = new Intent(StuHomeWork_Act.this, WebViewActivity.class);
                // Concatenation with "" turns a null url into the text "null" instead of passing
                // null.
                intent.putExtra("url",""+url);
                startActivity(intent);
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ret_advertisement.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void bindDataToView() {
        if (presenter != null){
            // loadHomeWorks receives homeListUrl, which is null when initData returned early.
            presenter.loadHomeWorks(homeListUrl);
        }

        // Runs even without a presenter, so the homework badge is cleared on every open.
        clearMark();
    }

    /**
     * Zeroes the homework count in the preferences file named by the student id, then cancels the
     * notification tagged with that id under HOMEWORK_ID. Exceptions are printed and ignored.
     */
    private void clearMark(){//清除该数量
        try {
        if (mStudentBean != null){
            SharedPreferences sharedPreferences = getSharedPreferences(mStudentBean.getId(),MODE_PRIVATE);
            sharedPreferences.edit().putInt("homework_notif_mark",0).commit();
            NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notiManager.cancel(mStudentBean.getId(),PushMessageUtils.HOMEWORK_ID);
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
                        // refresh gets no URL, unlike loadHomeWorks; the badge is cleared only on
                        // this presenter-present path.
                        presenter.refresh();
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
    public void showLoading() {
        // Uses the base activity's progress dialog, not a LoadingDialog of its own.
        showProgressDialog();
    }

    @Override
    public void disLoading() {
        dismissProgressDialog();
    }

    @Override
    public void setPresenter(StuHomeWorkContract.StuHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter and drops the reference before the activity is torn down, so a late
        // refresh finds no presenter.
        if (presenter != null){
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter, List<StuHomeBean.DataBean> list, OnItemMenuClickListener mListener,SwipeMenuCreator swipeMenuCreator){
        try{
        stuHomeList.setLayoutManager(new LinearLayoutManager(this));
        stuHomeList.setHasFixedSize(true);
        stuHomeList.setItemAnimator(new DefaultItemAnimator());
        // The decoration is built with the list size at this moment. addItemDecoration appends, so
        // each setAdapter call adds one more decoration to the list.
        stuHomeList.addItemDecoration(new JustItemDecoration(this, LinearLayoutManager.VERTICAL,list.size(),R.dimen.wjx_padding10));

        // 设置菜单创建器。
        stuHomeList.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        stuHomeList.setOnItemMenuClickListener(mListener);
        stuHomeList.setAdapter(adapter);
        // An empty list switches to the no-homework hint. A non-empty list does not call
        // hiddenHint here, so the presenter must do that if a hint was shown earlier.
        if (list == null || list.size() <= 0){
            showHint(getString(R.string.noHomeWorkData));
        }
        }catch (Exception e){
            e.printStackTrace();
            showHint(getString(R.string.serverBusy));
        }
    }

    @Override
    public void stopRefresh() {

        // Ends the spinner only if it is running, so it can be called after both the first load
        // and a refresh.
        if (refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showHint(String hint) {
        // Hides the list and shows the given text in its place; hiddenHint reverses both
        // visibilities.
        stuHomeList.setVisibility(View.GONE);
        textHint.setVisibility(View.VISIBLE);
        textHint.setText(hint);
    }

    @Override
    public void hiddenHint() {
        stuHomeList.setVisibility(View.VISIBLE);
        textHint.setVisibility(View.GONE);
    }
}
