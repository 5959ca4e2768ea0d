/*
 * Declares the payment record roles. The presenter loads or refreshes the order list from a given
 * URL and handles a hotline call. The listener returns a BaseBean or a failure string. The view
 * shows the list or a hint text, and stops refreshing when told to.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.BaseBean;

/**
 * 缴费记录
 */
public interface OrderListContract {

    interface OrderListView {
        void showLoading();

        void disLoading();

        void setPresenter(OrderListPresenter presenter);

        void setAdapter(RecyclerView.Adapter adapter, RecyclerView.OnItemTouchListener listener, int size);

        void showHint(String hintContent);

        void showOrderData();

        void stopRefresh();
    }

    interface OrderListPresenter {
        void loadOrderList(String orderListUrl);

        void refreshData(String orderListUrl);

        void callHotLine(String url);

        void onDestroy();
    }

    interface OrderListener {
        void successGetData(BaseBean baseBean);

        void failureGetData(String failureString);
    }
}
