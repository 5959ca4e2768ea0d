/*
 * Declares the shop roles. The listener's success call passes a BaseBean together with a
 * mallstatus integer. The view either shows the shop or hides it behind a hint. For display it
 * takes a cover and three image strings for a slider, an array of detail strings, a RecyclerView
 * setup for the free-use list, and the ShopBean itself through setEasyData.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.ShopData;

/**
 * 商城
 */
public interface WjxShopContract {

    interface WjxShopView {
        void showLoading();

        void disLoading();

        void setPresenter(WjxShopPresenter presenter);

        void showShop();

        void hideShop(String hint);

        void addSliderView(String cover, String image1, String image2, String image3);

        void addContentView(String[] details);

        void setFreeUseView(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, RecyclerView.Adapter adapter);

        void setEasyData(ShopData.ShopBean shopBean);
    }

    interface WjxShopPresenter {
        void loadShop();

        void pay();

        void onDestroy();
    }

    interface WjxShopListener {
        void success(BaseBean dataBean, int mallstatus);

        void failure(String failureString);
    }
}
