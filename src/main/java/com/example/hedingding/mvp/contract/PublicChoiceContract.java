/*
 * Declares the roles of a shared selection screen. The presenter loads list data given an activity
 * name and the Intent. The listener returns a BaseBean or an error message.
 */
package com.example.hedingding.mvp.contract;

import android.content.Intent;

import com.example.hedingding.databean.BaseBean;

/**
 * 公用选择界面（学生、科目、课程）
 */
public interface PublicChoiceContract {

    interface PublicChoiceView {
        void showLoading();

        void disLoading();

        void setPresenter(PublicChoicePresenter presenter);
    }

    interface PublicChoicePresenter {
        void getListData(String activityName, Intent intent);

        void onDestroy();
    }

    interface ChoiceTaskListener {
        void successGetListData(BaseBean baseBean);

        void errorGetListData(String errorMessage);
    }
}
