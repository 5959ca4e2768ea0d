/*
 * Declares the order details roles. The presenter loads an order by its integer id, and the
 * listener receives a BaseBean or a failure string. The view takes a TaoCan image path, four text
 * values, a BaseAdapter for the TD list, and a RecyclerView adapter with its layout manager and
 * decoration. It can switch between showing the details and showing a hint text.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

import com.example.hedingding.databean.BaseBean;

/**
 * 订单详情
 */
public interface OrderDetailsContract {

    interface OrderDetailsView {
        void showLoading();

        void disLoading();

        void setPresenter(OrderDetailsPresenter presenter);

        void setTaoCanImage(String imagePath);

        void setTextResource(String taoCanText, String moneyText, String descriptionTitleText, String descriptionContentText);

        void setTDAdapter(BaseAdapter adapter);

        void setFreeGiveAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration);

        void showOrderDetails();

        void hideOrderDetails(String hideText);
    }

    interface OrderDetailsPresenter {
        void loadOrderDetails(int orderId);

        void onDestroy();
    }

    interface OrderDetailsListener {
        void success(BaseBean baseBean);

        void failure(String failureString);
    }
}
