/*
 * Declares the roles for parent notice viewing. The presenter loads from a URL for one student id,
 * or refreshes. The listener returns a list of StuNotice items. The view takes an adapter with its
 * list and can show or hide a hint.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.StuNotice_Bean;

import java.util.List;

/**
 * 家长查看通知
 */
public interface StuNoticeContract {

    interface StuNoticeView {
        void showLoading();

        void disLoading();

        void setPresenter(StuNoticePresenter presenter);

        void setAdapter(RecyclerView.Adapter adapter, List<?> list);

        void stopRefresh();

        void showHint(String hint);

        void hiddenHint();
    }

    interface StuNoticePresenter {
        void loadNoticeData(String url, String stuID);

        void refreshData();

        void onDestroy();
    }

    interface StuNoticeListener {
        void success(List<StuNotice_Bean.StuNotice> list);

        void failure(String failureString);
    }
}
