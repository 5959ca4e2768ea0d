/*
 * Shop screen that acts as the view side of WjxShopContract. initData builds the presenter,
 * bindDataToView asks it to load the shop, and the presenter then drives the screen back through
 * the contract's view methods and the loading dialog. The presenter field is assigned only through
 * setPresenter; the object created in initData is not kept, so loading and paying do nothing until
 * the presenter registers itself. The right toolbar button opens the order list for the same
 * student, and onDestroy releases the presenter.
 */
package com.example.hedingding.ui.payui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.WjxShopContract;
import com.example.hedingding.mvp.presenter.WjxShopPresenterImp;
import com.example.hedingding.util.base.ViewUtil;
import com.example.hedingding.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * 商城：显示学校的服务套餐，购买时由presenter按mallstatus跳转实名信息或订单预览
 */
public class WjxShopActivity extends ImageAndTextBaseActivity implements WjxShopContract.WjxShopView {

    private StudentBean studentBean;
    private WjxShopContract.WjxShopPresenter presenter;
    private LoadingDialog loadingDialog;

    private TextView mShopHint;
    private ScrollView mShopLayout;
    private BGABanner mShopBanner;
    private TextView mShopName;
    private TextView mShopPrice;
    private LinearLayout mShopContent;
    private View mFreeUseLayout;
    private RecyclerView mFreeUseView;
    private View mShopPay;

    @Override
    public int getLayoutID() {
        return R.layout.activity_wjx_shop;
    }

    @Override
    public void initData() {
        studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        loadingDialog = new LoadingDialog(this, false);
        // The constructed presenter is not stored here. The presenter field becomes non-null only
        // if this object calls setPresenter.
        new WjxShopPresenterImp(this, studentBean);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("商城");
    }

    @Override
    public void initView() {
        mShopHint = (TextView) findViewById(R.id.shopHint);
        mShopLayout = (ScrollView) findViewById(R.id.shopLayout);
        mShopBanner = (BGABanner) findViewById(R.id.shopBanner);
        mShopName = (TextView) findViewById(R.id.shopName);
        mShopPrice = (TextView) findViewById(R.id.shopPrice);
        mShopContent = (LinearLayout) findViewById(R.id.shopContent);
        mFreeUseLayout = findViewById(R.id.freeUseLayout);
        mFreeUseView = (RecyclerView) findViewById(R.id.freeUseView);
        mShopPay = findViewById(R.id.shopPay);
    }

    @Override
    public void bindDataToView() {
        // Skipped while presenter is still null or after onDestroy has cleared it.
        if (presenter != null) {
            presenter.loadShop();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Public and takes a View, which is the form a layout click handler takes. It forwards to the
     * presenter only while one is registered.
     */
    public void shopPay(View view) {
        if (presenter != null) {
            presenter.pay();
        }
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("订单查询");
    }

    @Override
    public void onRightAction(View view) {
        // Passes the same StudentBean on, which may be null if this screen got none.
        startActivity(new Intent(this, OrderListActivity.class).putExtra("studentBean", studentBean));
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void showLoading() {
        // show and dismiss are each called only when the dialog is in the opposite state, so
        // repeated calls from the presenter do nothing.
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
    public void setPresenter(WjxShopContract.WjxShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showShop() {
        // showShop and hideShop toggle the same three views in opposite directions. When the shop
        // is hidden, the hint is the only one of them left visible.
        mShopHint.setVisibility(View.GONE);
        mShopLayout.setVisibility(View.VISIBLE);
        mShopPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideShop(String hint) {
        mShopLayout.setVisibility(View.GONE);
        mShopPay.setVisibility(View.GONE);
        mShopHint.setVisibility(View.VISIBLE);
        mShopHint.setText(hint);
    }

    @Override
    public void addSliderView(String cover, String image1, String image2, String image3) {
        List<String> images = new ArrayList<>();
        // Null or empty image strings are skipped, so the banner has 0 to 4 pages. For example,
        // with only cover and image2 set, it has 2 pages, in argument order.
        for (String image : new String[]{cover, image1, image2, image3}) {
            if (!TextUtils.isEmpty(image)) {
                images.add(image);
            }
        }
        mShopBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each page gets its image string as model and loads it stretched to fill the item
                // view.
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewUtil.loadImage(itemView, model);
            }
        });
        mShopBanner.setData(images, null);
    }

    @Override
    public void addContentView(String[] details) {
        // Old rows are removed first, so a repeated call replaces the list instead of appending to
        // it.
        mShopContent.removeAllViews();
        for (String detail : details) {
            // Inflated with mShopContent as parent but not attached, so the layout params come
            // from the container and the row is added explicitly below. The cast requires the root
            // of orderitems_item to be a TextView.
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.orderitems_item, mShopContent, false);
            textView.setText(detail);
            mShopContent.addView(textView);
        }
    }

    @Override
    public void setFreeUseView(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, RecyclerView.Adapter adapter) {
        // 没有赠品时不显示赠品模块
        if (adapter == null) {
            mFreeUseLayout.setVisibility(View.GONE);
            return;
        }
        // With a non-null adapter, the section is shown and all three parts are applied.
        mFreeUseLayout.setVisibility(View.VISIBLE);
        mFreeUseView.setLayoutManager(layoutManager);
        // addItemDecoration adds to the decorations already set, so each call here stacks one
        // more.
        mFreeUseView.addItemDecoration(itemDecoration);
        mFreeUseView.setAdapter(adapter);
    }

    @Override
    public void setEasyData(ShopData.ShopBean shopBean) {
        mShopName.setText(shopBean.getName());
        // The price is divided by 100.0 for display. For example, 1990 shows as " ¥19.9元/"
        // followed by the unit name, and 2000 shows as "20.0", because String.valueOf of a double
        // keeps one decimal.
        mShopPrice.setText(" ¥" + String.valueOf(shopBean.getPrice() / 100.0) + "元/" + shopBean.getUnitname());
    }

    @Override
    protected void onDestroy() {
        // Calls presenter.onDestroy and clears the field before super.onDestroy. Any later
        // loadShop or pay call then stops at its null check.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
