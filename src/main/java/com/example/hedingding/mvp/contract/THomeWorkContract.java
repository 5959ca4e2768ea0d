/*
 * Declares the roles for a teacher assigning homework. The view hands over three RecyclerViews,
 * for sent items, added pictures and added voice, plus the title and content text. It takes the
 * class, course and finish time to display. The presenter handles selectHomeWorkData by view id
 * and also takes forwarded activity and permission results. The listener has one pair of callbacks
 * for loading sent data as a BaseBean and another for sending, whose success carries no data.
 */
package com.example.hedingding.mvp.contract;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.BaseBean;

/**
 * 老师布置作业
 */
public interface THomeWorkContract {

    interface THomeWorkView {
        void showLoading();

        void disLoading();

        void setPresenter(THomeWorkPresenter presenter);

        RecyclerView getAlreadySendView();

        RecyclerView getAddPicView();

        RecyclerView getAddVoiceView();

        String getPostTitle();

        String getPostContent();

        void setClassName(String className);

        void setClassCourse(String courseName);

        void setFinishTime(String finishTime);

        void clearViewData();

        void stopRefresh();
    }

    interface THomeWorkPresenter {
        void getAlreadySend();

        void refreshData();

        void sendHomeWork();

        void selectHomeWorkData(int viewID);

        void handlerActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onDestroy();
    }

    interface THomeWorkListener {
        void successGetData(BaseBean baseBean);

        void failureGetData(String failureString);

        void successSendData();

        void failureSendData(String failureString);
    }
}
