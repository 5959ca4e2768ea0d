/*
 * Shows a preview of a plan about to be bought for a student and leads on to choosing a payment
 * method. The plan bean and student bean come from intent extras. bindDataToView fills the name,
 * school, plan title, image, price and item list from them. surePay forwards both beans to
 * ChoicePayActivity with the "OrderInfoActivity" tag that screen switches on.
 */
package com.example.hedingding.ui.payui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.WjxListView;

public class OrderInfoActivity extends ImageAndTextBaseActivity {
    private TextView mTaoCanName;
    private TextView mStuAndPriceInfo;
    private TextView mName;
    private TextView mGrade;
    private TextView mClassName;
    private TextView mSchoolName;
    private ImageView mShopSmall;
    private TextView mShopSmallTitle;
    private WjxListView itemViews;
    /**
     * Static handle to the live instance; onDestroy clears it only while it still points here.
     */
    public static OrderInfoActivity orderInfoActivity;
    private ShopData.ShopBean shopBean;
    private StudentBean mStudentBean;
    /**
     * The intent is kept for reading the extras in initData.
     */
    private Intent dataIntent;

    @Override
    public int getLayoutID() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initData() {
        dataIntent=getIntent();
        shopBean= dataIntent.getParcelableExtra("shopBean");
        mStudentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
        orderInfoActivity = this;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("订单预览");
        setRightLayoutVisibility(View.GONE);

    }

    @Override
    public void initView() {
        mTaoCanName = (TextView) findViewById(R.id.taoCanName);
        mStuAndPriceInfo = (TextView) findViewById(R.id.stuAndPriceInfo);
        mName = (TextView) findViewById(R.id.name);
        mGrade = (TextView) findViewById(R.id.grade);
        mClassName = (TextView) findViewById(R.id.className);
        mSchoolName = (TextView) findViewById(R.id.schoolName);
        mShopSmall = (ImageView) findViewById(R.id.shopSmall);
        mShopSmallTitle = (TextView) findViewById(R.id.shopSmallTitle);
        itemViews = (WjxListView) findViewById(R.id.items);

    }

    @Override
    public void bindDataToView() {
        //给学生相关信息赋值
        try {
            mName.setText(mStudentBean.getName());
            mSchoolName.setText(mStudentBean.getSchoolname());
            String s1=shopBean.getContent();
            mShopSmallTitle.setText(shopBean.getName());
            // Each "/"-separated part of the content becomes one list row, so "A/B" gives two
            // rows.
            String[] items = s1.split("/");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.orderitems_item, items);
            itemViews.setAdapter(adapter);
            Glide.with(this)
                    .load(shopBean.getThumb())
                    .placeholder(R.drawable.placeholderimage)
                    .error(R.mipmap.ic_error)
                    .into(mShopSmall);
            mTaoCanName.setText(shopBean.getName());
            // The price is read as hundredths of a yuan: 1990 shows " ¥19.9元/" followed by the
            // unit name.
            mStuAndPriceInfo.setText(" ¥" + String.valueOf(shopBean.getPrice() / 100.0) + "元/"+shopBean.getUnitname());
        }catch (Exception e){
            // Any exception stops filling at that point, leaving the later views unset without
            // telling the user.
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {

    }

    public void surePay(View view){
        // The payment screen needs both beans, so it is not opened when either extra was missing.
        if (shopBean == null||mStudentBean==null){
            ToastUtil.toastString("未获取到套餐或学生信息");
            return;
        }
        Intent intent=new Intent(mContext,ChoicePayActivity.class);
        intent.putExtra("studentBean", mStudentBean);
        intent.putExtra("shopBean", shopBean);
        // ChoicePayActivity matches this tag, reads "shopBean" and calls choicePay.
        intent.putExtra("activityclass","OrderInfoActivity");
        startActivity(intent);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (orderInfoActivity == this) {
            orderInfoActivity = null;
        }
        super.onDestroy();
    }
}
