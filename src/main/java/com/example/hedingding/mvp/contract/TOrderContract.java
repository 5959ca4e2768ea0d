/*
 * Declares the roles for a teacher viewing student orders. The presenter loads or refreshes from
 * an order URL, and the listener returns a BaseBean or a failure text. The view takes an adapter
 * with a size and can show or hide a hint.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.BaseBean;

/**
 * 老师查看学生订购情况
 */
public interface TOrderContract {

    interface TOrderView {
        void showLoading();

        void disLoading();

        void setPresenter(TOrderPresenter presenter);

        void setAdapter(RecyclerView.Adapter adapter, int size);

        void showHint(String text);

        void hideHint();

        void stopRefresh();
    }

    interface TOrderPresenter {
        void getTOrderData(String getOrderUrl);

        void refreshData(String getOrderUrl);

        void onDestroy();
    }

    interface TOrderListener {
        void success(BaseBean baseBean);

        void failure(String failureString);
    }
}
