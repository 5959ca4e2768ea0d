/*
 * Declares the Robert roles. The presenter loads the Q types and has a back step. The listener
 * returns a BaseBean or a failure text. The view shows a question's details and its answer, and
 * can show or hide its list.
 */
package com.example.hedingding.mvp.contract;

import android.widget.BaseAdapter;

import com.example.hedingding.databean.BaseBean;

/**
 * 智能客服
 */
public interface RobertContract {

    interface RobertView {
        void showLoading();

        void disLoading();

        void setPresenter(RobertPresenter presenter);

        void setAdapter(BaseAdapter adapter);

        void setQDetails(String content);

        void setQAnswer(String answer);

        void setListViewIsShow(boolean isShow);
    }

    interface RobertPresenter {
        void loadQType();

        void back();

        void onDestroy();
    }

    interface RobertListener {
        void success(BaseBean baseBean);

        void failure(String failure);
    }
}
