/*
 * Declares the roles of the contacts screen. The view supplies a search string and accepts the
 * adapters to show. The presenter loads contacts, searches them and selects a class. The listener
 * receives either a list of SortModel entries or an error text.
 */
package com.example.hedingding.mvp.contract;

import android.widget.BaseAdapter;

import com.example.hedingding.adapters.SortAdapter;
import com.example.hedingding.databean.SortModel;

import java.util.List;

/**
 * 通讯录
 */
public interface ContactContract {

    interface ContactView {
        void showLoading();

        void disLoading();

        void setPresenter(ContactPresenter presenter);

        String getSearchContent();

        void setIMeiAdapter(BaseAdapter adapter);

        void setSortListAdapter(SortAdapter adapter);
    }

    interface ContactPresenter {
        void initIMeiList();

        void searchContact();

        void loadContact(String url);

        void showSelectClass(boolean isShowCancel, String url);

        void onDestroy();
    }

    interface ContactListener {
        /**
         * ContactModelImp passes the list already sorted by pinyin initial.
         */
        void successGet(List<SortModel> mSortModel);

        void failure(String errorText);
    }
}
