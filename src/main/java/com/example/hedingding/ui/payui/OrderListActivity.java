/*
 * Lists the orders recorded for one student and lets the user refresh them or call a hotline for
 * the student's school. initData derives the hotline and order-list URL from the StudentBean in
 * the intent, and falls back to empty strings when there is none. It then creates an
 * OrderListPresenterImp. The presenter field is filled only through setPresenter, and every use of
 * it is guarded by a null check. The first load, swipe-to-refresh and each return to the screen
 * all hand the same URL to the presenter, which drives the view back through setAdapter, showHint,
 * showOrderData, stopRefresh and the loading-dialog methods.
 */
package com.example.hedingding.ui.payui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndImageBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.OrderListContract;
import com.example.hedingding.mvp.presenter.OrderListPresenterImp;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.LoadingDialog;

public class OrderListActivity extends ImageAndImageBaseActivity implements OrderListContract.OrderListView {

    private StudentBean studentBean;
    private String hotLine;
    private String orderListUrl;
    private LoadingDialog loadingDialog;

    private OrderListContract.OrderListPresenter presenter;

    private RecyclerView orderList;
    private TextView hintView;

    private SwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutID() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initData() {
        studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        // Both values are keyed from the same student: the school id picks the hotline, and the
        // logged-in user id plus the student id pick the order list.
        if (studentBean != null) {
            hotLine = UrlUtil.getHotLine(studentBean.getSchoolid());
            orderListUrl = UrlUtil.getOrderListUrl(WjxApp.getWjxApp().getUserID(),studentBean.getId());
        } else {
            hotLine = "";
            orderListUrl = "";
        }
        loadingDialog = new LoadingDialog(this,false);
        // The new object is not kept here, so presenter stays null until setPresenter assigns it.
        // Until then, bindDataToView, the refresh listener and the hotline button do nothing.
        new OrderListPresenterImp(this,studentBean);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("订单查询");
    }

    @Override
    public void initView() {
        orderList = (RecyclerView) findViewById(R.id.orderList);
        hintView = (TextView) findViewById(R.id.hint);
        // The SwipeRefreshLayout is looked up by the activity_order_list id, and the four colours
        // cycle in its spinner.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_order_list);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            presenter.loadOrderList(orderListUrl);
        }
    }

    @Override
    public void initListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null) {
                        presenter.refreshData(orderListUrl);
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
    public void onRightAction(View view) {
        if (presenter != null) {
            presenter.callHotLine(hotLine);
        }
    }

    @Override
    public void changeRightContent(View view) {
        ((ImageView)view).setImageResource(R.mipmap.phone_ico);
    }

    /**
     * Sets the list up in one pass with a vertical layout, a JustItemDecoration sized by size, the
     * given touch listener and the adapter. Any exception is only printed, so the list keeps
     * whatever steps had already succeeded.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter, RecyclerView.OnItemTouchListener listener, int size) {
        try {
            orderList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            orderList.addItemDecoration(new JustItemDecoration(this,LinearLayoutManager.VERTICAL,size,-1,0));
            orderList.addOnItemTouchListener(listener);
            orderList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showHint(String hintContent) {
        // The list and the hint share the screen, and at most one of them is visible;
        // showOrderData swaps back to the list.
        orderList.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(hintContent);
    }

    @Override
    public void showOrderData() {
        orderList.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
    }

    /**
     * Lets the initial onResume pass without a request, since bindDataToView already asks for the
     * list. From the second resume on, for example after returning from another screen, the list
     * is reloaded.
     */
    private boolean isFirst = true;
    @Override
    protected void onResume() {
        if (isFirst) {
            isFirst = false;
        } else {
            if (presenter != null) {
                // Shows the spinner by code, because this refresh did not come from a swipe.
                // stopRefresh hides it again.
                refreshLayout.setRefreshing(true);
                presenter.refreshData(orderListUrl);
            }
        }
        super.onResume();
    }

    @Override
    public void stopRefresh() {
        // Turns the spinner off only while it is on, so calling this after a plain first load has
        // no effect.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // The isShowing checks keep show from running on a dialog already shown, and dismiss from
        // running on a closed one.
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
    public void setPresenter(OrderListContract.OrderListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its work, then drops the reference so later callbacks into
        // the guarded methods do nothing.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
