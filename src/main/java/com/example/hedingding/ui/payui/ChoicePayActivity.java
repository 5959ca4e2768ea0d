/*
 * Shows the payment method choice for a plan purchase and hands the chosen method to a presenter.
 * It can be opened from an order preview (GoOnPayActivity) or a plan preview (OrderInfoActivity).
 * The "activityclass" extra selects which presenter call to make and which extra to read. Tapping
 * a method row sets payType, and the pay button then sends payType with the order or plan bean.
 * The presenter switches the pay button between its "paying" and "pay now" states through
 * hintNowPaying and backButtonState.
 */
package com.example.hedingding.ui.payui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.ChoicePayContract;
import com.example.hedingding.mvp.presenter.ChoicePayPresenterImp;
import com.example.hedingding.util.ToastUtil;

public class ChoicePayActivity extends ImageAndTextBaseActivity implements ChoicePayContract.ChoicePayView {

    /**
     * Static handle to the live instance. onDestroy clears it only while it still points at this
     * instance, so a newer screen's handle is kept.
     */
    public static ChoicePayActivity ChoicePayActivity;
    private CheckBox aliPay;
    private CheckBox wXPay;
    /**
     * -1 means nothing is chosen yet, and payMoney refuses to go on until a row sets 0 or 1.
     */
    private int payType=-1;//0:支付宝  1：微信
    private StudentBean studentBean;
    private OrderListData.OrderBean orderBean;
    private Button payButton;
    private ChoicePayContract.ChoicePayPresenter presenter;
    private String activityName;
    private Intent dataIntent;
    private ShopData.ShopBean shopBean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_choice_pay;
    }

    @Override
    public void initData() {
        ChoicePayActivity=this;
        dataIntent=getIntent();
        studentBean= (StudentBean) dataIntent.getSerializableExtra("studentBean");
        activityName=dataIntent.getStringExtra("activityclass");
        shopBean = dataIntent.getParcelableExtra("shopBean");
        // The constructed presenter is not kept here; the presenter field is filled only through
        // setPresenter, and payMoney does nothing while it is still null.
        new ChoicePayPresenterImp(this,studentBean);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("选择支付方式");
        setRightLayoutVisibility(View.GONE);

    }

    @Override
    public void initView() {
        aliPay= (CheckBox) findViewById(R.id.checkAliPay);
        wXPay= (CheckBox) findViewById(R.id.checkWxPay);
        payButton= (Button) findViewById(R.id.payButton);
    }

    @Override
    public void bindDataToView() {

    }

    @Override
    public void initListener() {

    }

    public void choicePayType(View view){
        // The two rows act as a radio pair: each branch checks one box, unchecks the other and
        // records the matching payType. Any other view id changes nothing.
        switch (view.getId()){
            case R.id.aliLayout:
                aliPay.setChecked(true);
                wXPay.setChecked(false);
                payType=0;
                break;
            case R.id.weiXinLayout:
                aliPay.setChecked(false);
                wXPay.setChecked(true);
                payType=1;
                break;
        }
    }

    public void payMoney(View view){
        if (payType==-1){
            ToastUtil.toastString("请选择支付方式");
            return;
        }
        if (presenter==null){
            return;
        }
        // activityName must not be null, because a switch on a null String throws
        // NullPointerException. The case strings must match the values the two preview screens put
        // in "activityclass".
        switch (activityName){
            case "GoOnPayActivity":
                //继续支付预览页

                    orderBean = dataIntent.getParcelableExtra("orderBean");
                    presenter.goOnChoicePay(payType,orderBean);
                break;
            case "OrderInfoActivity":
                //订单信息页

                    shopBean = dataIntent.getParcelableExtra("shopBean");
                    presenter.choicePay(payType,shopBean);
                break;
            default:
                // Reached when the caller passed an unknown screen name; no payment is started.
                ToastUtil.toastString("未知错误");
                break;
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (presenter!=null){
            // The presenter is released before super.onDestroy and the field is set to null, so a
            // later payMoney call returns early.
            presenter.onDestroy();
            presenter=null;
        }
        if (ChoicePayActivity==this){
            ChoicePayActivity=null;
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void disLoading() {

    }

    @Override
    public void setPresenter(ChoicePayContract.ChoicePayPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void hintNowPaying() {
        payButton.setText(getString(R.string.paing));
        // Disabling the button while a payment runs stops a second tap from starting another
        // payment; backButtonState undoes this.
        payButton.setEnabled(false);
        payButton.setClickable(false);

    }

    @Override
    public void backButtonState() {
        payButton.setText(getString(R.string.nowPay));
        payButton.setEnabled(true);
        payButton.setClickable(true);
    }
}
