/*
 * Shows the details of one order, loaded by order id through a presenter. initData reads the order
 * from the intent, creates the presenter and a loading dialog. bindDataToView asks the presenter
 * for the details by the order's id. The view-contract callbacks then fill in the image, the
 * texts, the item list adapter and the free-gift RecyclerView, and either show the content or
 * replace it with a message. The presenter is released in onDestroy.
 */
package com.example.hedingding.ui.payui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.mvp.contract.OrderDetailsContract;
import com.example.hedingding.mvp.presenter.OrderDetailsPImp;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.WjxListView;

public class OrderDetailsActivity extends ImageAndTextBaseActivity implements OrderDetailsContract.OrderDetailsView {

    private ImageView mShopSmall;
    private TextView mShopSmallTitle;
    private WjxListView mItems;
    private TextView mGiveTaoCan;
    private RecyclerView mGiveContent;
    private TextView mDescriptionTitle;
    private TextView mDescriptionContent;
    private OrderListData.OrderBean orderBean;
    private OrderDetailsContract.OrderDetailsPresenter presenter;
    private LoadingDialog loadingDialog;
    private TextView price;
    private View contentLayout;
    private TextView hideText;

    @Override
    public int getLayoutID() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initData() {
        orderBean = getIntent().getParcelableExtra("orderBean");
        // The constructed presenter is not stored here; the presenter field is filled only by
        // setPresenter.
        new OrderDetailsPImp(this);
        loadingDialog = new LoadingDialog(OrderDetailsActivity.this, false);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("订单详情");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mShopSmall = (ImageView) findViewById(R.id.shopSmall);
        mShopSmallTitle = (TextView) findViewById(R.id.shopSmallTitle);
        mItems = (WjxListView) findViewById(R.id.items);
        mGiveTaoCan = (TextView) findViewById(R.id.giveTaoCan);
        mGiveContent = (RecyclerView) findViewById(R.id.giveContent);
        mDescriptionTitle = (TextView) findViewById(R.id.descriptionTitle);
        mDescriptionContent = (TextView) findViewById(R.id.descriptionContent);
        price = (TextView) findViewById(R.id.price);
        contentLayout = findViewById(R.id.contentLayout);
        hideText = (TextView) findViewById(R.id.hideText);
    }

    @Override
    public void bindDataToView() {
        if (orderBean==null){
            ToastUtil.toastString("获取订单详情失败");
            return;
        }
        // Without a presenter no load is started and the content stays in its initial state.
        if (presenter!=null)
        presenter.loadOrderDetails(orderBean.getId());
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void showLoading() {
        // The isShowing checks make repeated show or dismiss calls harmless.
        if (loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }

    }

    @Override
    public void disLoading() {
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

    }

    @Override
    public void setPresenter(OrderDetailsContract.OrderDetailsPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void setTaoCanImage(String imagePath) {
        try {
            //套餐图片
            Glide.with(OrderDetailsActivity.this)
                    .load(imagePath)
                    .placeholder(R.drawable.placeholderimage)
                    .error(R.mipmap.ic_error)
                    .into(mShopSmall);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setTextResource(String taoCanText,String moneyText, String descriptionTitleText,String descriptionContentText) {
        try {
            // Converts 10sp to pixels for the span size, because TextAppearanceSpan takes its size
            // in pixels.
            int smallSize = OtherUtils.sp2px(10, OrderDetailsActivity.this);
            ColorStateList red = ColorStateList.valueOf(Color.RED);
            String giveText = "赠送套餐 免费使用";
            SpannableStringBuilder builder = new SpannableStringBuilder(giveText);
            TextAppearanceSpan redTextAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL, smallSize, red, null);
            // Indices 5 to 9 cover the last four characters of the nine-character text (after the
            // space at index 4), drawing them red at the smaller size. If the text changes, these
            // indices must change with it.
            builder.setSpan(redTextAppearanceSpan, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
            mGiveTaoCan.setText(builder);
            //套餐价格
            price.setText(moneyText);
            //套餐名称
            mShopSmallTitle.setText(taoCanText);
            //套餐描述
            mDescriptionContent.setText( descriptionContentText);
            //描述标题
            mDescriptionTitle.setText(descriptionTitleText);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setTDAdapter(BaseAdapter adapter) {
        if (adapter!=null){
            mItems.setAdapter(adapter );
        }
    }

    @Override
    public void setFreeGiveAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration) {
        //免费赠送
      try {
          mGiveContent.setLayoutManager(layoutManager);
          // Each call adds another decoration, so calling this more than once stacks the spacing.
          mGiveContent.addItemDecoration(decoration);
          mGiveContent.setAdapter(adapter);
      }catch (Exception e){
          e.printStackTrace();
      }

    }

    @Override
    public void showOrderDetails() {
        hideText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOrderDetails(String hideText) {
        // The field is qualified with this because the parameter shares its name.
        this.hideText.setVisibility(View.VISIBLE);
        this.hideText.setText(hideText);
        // INVISIBLE keeps the content's space in the layout, unlike showOrderDetails, which makes
        // the hint text GONE.
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (presenter!=null){
            presenter.onDestroy();
            presenter=null;
        }
        super.onDestroy();
    }
}
