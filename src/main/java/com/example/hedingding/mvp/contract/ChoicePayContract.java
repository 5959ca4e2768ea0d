/*
 * Declares the view, presenter and listener roles for picking a payment method and paying, either
 * for a ShopBean being bought or for an existing OrderBean.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.databean.ShopData;

/**
 * 选择支付方式并付款
 */
public interface ChoicePayContract {

    interface ChoicePayView {
        void showLoading();

        void disLoading();

        void setPresenter(ChoicePayPresenter presenter);

        void hintNowPaying();

        void backButtonState();
    }

    interface ChoicePayPresenter {
        void choicePay(int payType, ShopData.ShopBean mShopBean);

        void goOnChoicePay(int choicePayType, OrderListData.OrderBean mOrderBean);

        void onDestroy();
    }

    interface ChoicePayListener {
        /**
         * ChoiceModelImp passes state 0 and the raw Alipay result string here.
         */
        void successPay(int state, String data);

        void failurePay(String hint);
    }
}
