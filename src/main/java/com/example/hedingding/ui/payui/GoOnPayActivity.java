/*
 * Shows a preview of an existing unpaid order and leads on to choosing a payment method. The order
 * bean and student bean come from intent extras. bindDataToView fills student, grade, class and
 * plan views from them, splitting the class name and the plan content string. surePay forwards
 * both beans to ChoicePayActivity with the "GoOnPayActivity" tag that screen switches on. Leaving
 * by the toolbar or the back key first asks for confirmation.
 */
package com.example.hedingding.ui.payui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.WjxListView;

public class GoOnPayActivity extends ImageAndTextBaseActivity {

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
     * Static handle to the live instance; onDestroy clears it only if it still points here.
     */
    public static GoOnPayActivity goOnPayActivity;
    private OrderListData.OrderBean orderBean;
    private StudentBean mStudentBean;


    @Override
    public int getLayoutID() {
        return R.layout.activity_go_on_pay;
    }

    @Override
    public void initData() {
        orderBean = getIntent().getParcelableExtra("orderBean");
        mStudentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        goOnPayActivity = this;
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
            // A class name of the form "G3 C2" splits into ["G3", "C2"], which fills the grade and
            // class views separately. " C2" gives ["", "C2"], so the grade falls back to
            // school_grade. "G3 " gives ["G3"], because split drops trailing empty strings, so it
            // takes the else branch.
            String[]splits=mStudentBean.getClassname().split(" ");
            if (splits.length==2){
                //此时班级名称包含年级名称
                if (!TextUtils.isEmpty(splits[0])){
                    mGrade.setText(splits[0]);
                }else {
                    mGrade.setText(mStudentBean.getSchool_grade());
                }
                if (!TextUtils.isEmpty(splits[1])){
                    mClassName.setText(splits[1]);
                }else {
                    mClassName.setText(mStudentBean.getClassname());
                }
            }else {
                //班级和年级的数据分开
                mGrade.setText(mStudentBean.getSchool_grade());
                mClassName.setText(mStudentBean.getClassname());
            }

        }catch (Exception e){
            // If the split fails, the grade and class fall back to the bean's separate fields.
            e.printStackTrace();
            //班级和年级的数据分开
            mGrade.setText(mStudentBean.getSchool_grade());
            mClassName.setText(mStudentBean.getClassname());
        }

        try {
            mName.setText(mStudentBean.getName());
            mSchoolName.setText(mStudentBean.getSchoolname());
            String s1=orderBean.getContent();
            mShopSmallTitle.setText(orderBean.getName());
            // Each "/"-separated part of the content becomes one list row: "A/B/C" gives three
            // rows.
            String[] items = s1.split("/");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.orderitems_item, items);
            itemViews.setAdapter(adapter);
            Glide.with(this)
                    .load(orderBean.getThumb())
                    .placeholder(R.drawable.placeholderimage)
                    .error(R.mipmap.ic_error)
                    .into(mShopSmall);
            mTaoCanName.setText(orderBean.getName());
            // The fee is read as hundredths of a yuan: 2990 gives " ¥29.9元/" plus the unit name,
            // and 3000 gives "30.0", since String.valueOf keeps one decimal.
            mStuAndPriceInfo.setText(" ¥" + String.valueOf(orderBean.getFee() / 100.0) + "元/"+orderBean.getUnitname());
        }catch (Exception e){
            // Any failure here leaves the remaining views as they were; nothing is shown to the
            // user.
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        // The toolbar back action and the back key both go through this dialog, so leaving always
        // asks first.
        back();
    }

    private void back(){
        AlertDialog.Builder builder = new AlertDialog.Builder(GoOnPayActivity.this)
                .setTitle("提示")
                .setMessage("您确定不要支付吗？未支付将不能申请联通套餐和和丁丁设备，孩子安全不能保障！")
                .setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the negative button ("确定") closes the screen; the positive one just
                        // dismisses the dialog.
                        finish();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (goOnPayActivity == this) {
            goOnPayActivity = null;
        }
    }

    //继续支付
    public void surePay(View view){
        // Either bean can be missing if the launching intent did not carry it, so no payment
        // screen is opened then.
        if (orderBean==null||mStudentBean==null){
            ToastUtil.toastString("获取订单或学生信息失败");
            return;
        }
        Intent intent=new Intent(GoOnPayActivity.this,ChoicePayActivity.class);
        intent.putExtra("studentBean", mStudentBean);
        intent.putExtra("orderBean", orderBean);
        // ChoicePayActivity reads "orderBean" for this tag and calls goOnChoicePay.
        intent.putExtra("activityclass","GoOnPayActivity");
        startActivity(intent);
    }
}
