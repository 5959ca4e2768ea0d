/*
 * Declares the roles for a teacher sending a notice. The view hands the presenter its title and
 * content text and the two RecyclerViews for sent notices and added pictures, so the presenter
 * fills those lists itself. The presenter also takes activity results and permission results
 * forwarded from the view. The listener has one success/failure pair for loading sent notices and
 * another for sending.
 */
package com.example.hedingding.mvp.contract;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.TeacherNotice;

/**
 * 老师发送通知
 */
public interface NoticeContract {

    interface NoticeView {
        void showLoading();

        void disLoading();

        void setPresenter(NoticePresenter presenter);

        void setSendClass(String className);

        String getNoticeTitle();

        String getNoticeContent();

        RecyclerView getAlreadySendView();

        RecyclerView getAddPicView();

        void clearViewContent();
    }

    interface NoticePresenter {
        void sendNotice();

        void loadAlreadySendNotice();

        void initPicAdapter();

        void handlerActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onDestroy();
    }

    interface GetAndSendNoticeListener {
        void successGetSendNotice(TeacherNotice teacherNotice);

        void failureGetSendNotice(String errorData);

        void successSendNotice();

        void failureSendNotice(String errorData);
    }
}
