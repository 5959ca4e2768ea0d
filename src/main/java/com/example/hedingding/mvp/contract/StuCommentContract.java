/*
 * Declares the roles for parent comment viewing. The presenter loads or refreshes from a URL, and
 * the listener returns a BaseBean or a failure string. The view takes the adapter together with an
 * item touch listener.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.BaseBean;

/**
 * 家长查看点评
 */
public interface StuCommentContract {

    interface StuCommentView {
        void showLoading();

        void disLoading();

        void setPresenter(StuCommentPresenter presenter);

        void setAdapter(RecyclerView.Adapter adapter, RecyclerView.OnItemTouchListener mOnItemListener);

        void stopRefresh();
    }

    interface StuCommentPresenter {
        void loadComment(String url);

        void refreshData(String url);

        void onDestroy();
    }

    interface StuCommentListener {
        void success(BaseBean baseBean);

        void failure(String failureString);
    }
}
