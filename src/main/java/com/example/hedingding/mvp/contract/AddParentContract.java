/*
 * MVP contract for adding a parent account: the view supplies the entered account, passwords and
 * name and shows a list adapter; the presenter loads and adds; the listener reports each result
 * back, with a failure string on error.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.BaseBean;

/**
 * 添加家长账户
 */
public interface AddParentContract {

    interface AddParentView {
        void showLoading();

        void disLoading();

        void setPresenter(AddParentPresenter presenter);

        String getAddAccount();

        String getAddPassWord();

        String getAddPassWord2();

        String getAddName();

        void setAdapter(RecyclerView.Adapter adapter, int count);

        void clearAddData();
    }

    interface AddParentPresenter {
        void loadData();

        void addParent();

        void onDestroy();
    }

    interface AddParentListener {
        void loadSuccess(BaseBean baseBean);

        void loadFailure(String failureString);

        void addSuccess();

        void addFailure(String failureString);
    }
}
