/*
 * Shows the device order list for the logged-in user, acting only as the view of a TOrderContract
 * presenter that fetches the data and builds the adapter. initData builds the request URL from the
 * app-wide user id and constructs the presenter with this activity, and the presenter is stored
 * through setPresenter. bindDataToView requests the list once, and a swipe refresh requests it
 * again with the same URL. The presenter drives the hint, loading dialog, refresh spinner and
 * adapter through the view methods.
 */
package com.example.hedingding.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.mvp.contract.TOrderContract;
import com.example.hedingding.mvp.presenter.TOrderPresenterImp;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.LoadingDialog;

public class StuOrderActivity extends ImageAndTextBaseActivity implements TOrderContract.TOrderView {
    private RecyclerView orderRecyclerView;
    private TOrderContract.TOrderPresenter presenter;
    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;
    private TextView hintText;

    private String seeDevicePayUrl;


    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_order;
    }

    @Override
    public void initData() {
        // The URL is fixed for the activity's lifetime; the first load and every refresh reuse it.
        seeDevicePayUrl = UrlUtil.getStudentDeviceList(WjxApp.getWjxApp().getUserID());
        new TOrderPresenterImp(this);
        loadingDialog = new LoadingDialog(this, true);

    }

    @Override
    public void initToolBar() {
        setToolBarTitle("设备订购列表");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        orderRecyclerView = (RecyclerView) findViewById(R.id.orderList);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_stu_order);
        hintText = (TextView) findViewById(R.id.hintText);

    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            // Nothing loads if setPresenter has not been called by this point.
            presenter.getTOrderData(seeDevicePayUrl);
        }
    }

    @Override
    public void initListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null) {
                        presenter.refreshData(seeDevicePayUrl);
                    }
                }
            });
        }
    }

    @Override
    public void showHint(String text) {
        // The hint and the list are never visible together: showing the text hides the
        // RecyclerView, and hideHint restores it.
        orderRecyclerView.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(text);
    }

    @Override
    public void hideHint() {
        hintText.setVisibility(View.GONE);
        orderRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter, int size) {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The decoration is given the item count at the moment the adapter arrives, with spacing
        // taken from wjx_padding15.
        orderRecyclerView.addItemDecoration(new JustItemDecoration(this, 1, size, R.dimen.wjx_padding15));
        orderRecyclerView.setAdapter(adapter);
    }

    @Override
    public void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // Shown only if not already visible, so overlapping loads keep a single dialog.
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
    public void setPresenter(TOrderContract.TOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // The presenter is told to clean up before the reference is cleared. After that, the load
        // and refresh guards skip every presenter call.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
