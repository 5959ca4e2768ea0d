/*
 * Shows the outcome of a payment. The state text comes from the intent, while the price, image,
 * name, item list and pay type come from the order held by WjxApp, which also supplies the order
 * number and time. On entry, initData finishes any payment-flow screens that are still open,
 * through the static references that PostInfoActivity, OrderInfoActivity, ChoicePayActivity and
 * GoOnPayActivity expose. onCreate also makes the status bar translucent and moves the toolbar
 * down by the status bar height. The back key and the toolbar's left layout both end the screen
 * through finishOther.
 */
package com.example.hedingding.ui.payui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.PayOrderBean;
import com.example.hedingding.widgets.WjxListView;

import java.lang.reflect.Field;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView mToolBarTitle;
    private RelativeLayout mToolBarLeftLayout;
    private RelativeLayout mToolBarRightLayout;
    private Toolbar mToolBar;

    private TextView mPayState;

    private TextView mPayMoney;

    private ImageView mShopSmall;

    private TextView mShopSmallTitle;

    private TextView mOrderID;

    private TextView mPayMethod;

    private TextView mOrderTime;
    private WjxListView itemsViews;

    private Intent dataIntent;
    private String state;
    private PayOrderBean payOrderBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The status_bar_height dimension id is not part of the public SDK R class, so it is
            // read by reflection from the internal R class. It is then resolved to pixels through
            // the app's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int statusID = (Integer) field.get(object);
            int statusBarHeight = getResources().getDimensionPixelSize(statusID);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Setting the toolbar's top margin to the status bar height makes the toolbar start
            // below the now translucent status bar instead of under it. This step needs mToolBar
            // to be found already.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mToolBar.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
            setStatusBarColor(0xff000000);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        // The order itself does not travel in the intent. It is read from a static on WjxApp, so
        // it must be stored there before this screen starts.
        state = dataIntent.getStringExtra("state");
        payOrderBean = WjxApp.getPayOrderBean();
        // Each flow screen publishes itself in a static field. Finishing them here leaves the
        // result screen alone above what came before the flow.
        if (PostInfoActivity.postInfoActivity != null) {
            PostInfoActivity.postInfoActivity.finish();
        }
        if (OrderInfoActivity.orderInfoActivity != null) {
            OrderInfoActivity.orderInfoActivity.finish();
        }
        if (ChoicePayActivity.ChoicePayActivity != null) {
            ChoicePayActivity.ChoicePayActivity.finish();
        }
        if (GoOnPayActivity.goOnPayActivity != null) {
            GoOnPayActivity.goOnPayActivity.finish();
        }
    }

    @Override
    public void initToolBar() {
        mToolBar = (Toolbar) findViewById(R.id.toolBar);
        mToolBarLeftLayout = (RelativeLayout) findViewById(R.id.toolBarLeftLayout);
        mToolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
        mToolBarRightLayout = (RelativeLayout) findViewById(R.id.toolBarRightLayout);
        mToolBarTitle.setText("订单");
        mToolBarRightLayout.setVisibility(View.GONE);
        setSupportActionBar(mToolBar);
    }

    @Override
    public void initView() {
        mPayState = (TextView) findViewById(R.id.payState);
        mPayMoney = (TextView) findViewById(R.id.payMoney);
        mShopSmall = (ImageView) findViewById(R.id.shopSmall);
        mShopSmallTitle = (TextView) findViewById(R.id.shopSmallTitle);
        mOrderID = (TextView) findViewById(R.id.orderID);
        mPayMethod = (TextView) findViewById(R.id.payMethod);
        mOrderTime = (TextView) findViewById(R.id.orderTime);
        itemsViews = (WjxListView) findViewById(R.id.items);
    }

    @Override
    public void bindDataToView() {
        // Everything sits in one try block. If payOrderBean is null or a call fails, the fields
        // after the failing call stay unset and the exception is only printed.
        try {
            mPayState.setText(state);
            mPayMoney.setText(payOrderBean.getPrice());
            String content = payOrderBean.getContent();
            Glide.with(this).load(payOrderBean.getImageUrl()).placeholder(R.drawable.placeholderimage).error(R.mipmap.ic_error).into(mShopSmall);

            if (!TextUtils.isEmpty(content)) {
                // content holds item names separated by "/", so "A/B" becomes two rows, A and B.
                // An empty or null content skips the list.
                String[] contentItem = content.split("/");
                addContentView(contentItem);
            }

            mShopSmallTitle.setText(payOrderBean.getName());
            mOrderID.setText(WjxApp.getOrderNum());
            // A payType of 0 shows the first payment label, and any other value shows the second.
            mPayMethod.setText(payOrderBean.getPayType() == 0 ? "支付宝" :"微信");
            mOrderTime.setText(WjxApp.getOrderTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each string becomes one row inflated from orderitems_item through a plain ArrayAdapter. A
     * failure is printed and leaves the list without an adapter.
     */
    public void addContentView(String... content) {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,R.layout.orderitems_item,content);
            itemsViews.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls finish. The back key and the toolbar's left layout both route through it.
     */
    private void finishOther() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finishOther();
        super.onBackPressed();
    }

    @Override
    public void initListener() {
        mToolBarLeftLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left layout registers this listener, so its id is the only case
        // handled.
        switch (v.getId()) {
            case R.id.toolBarLeftLayout:
                finishOther();
                break;
        }
    }
}
