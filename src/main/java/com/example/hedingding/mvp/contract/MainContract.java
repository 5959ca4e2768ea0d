/*
 * Declares the home screen roles. The presenter enters the circle or the shop, connects to Rong
 * and checks the version. The listener reports circle results as a GroupFriend list, and reports
 * Rong results together with a state code.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.GroupFriend;

import java.util.ArrayList;

/**
 * 首页
 */
public interface MainContract {

    interface MainView {
        void showLoading();

        void disLoading();

        void setPresenter(MainPresenter presenter);
    }

    interface MainPresenter {
        void inCircle(int isTeacher);

        void inShop();

        void connectRong(int isTeacher);

        void checkVersion();

        void onDestroy();
    }

    interface MainListener {
        void successInCircle(ArrayList<GroupFriend> groupFriend);

        void failureInCircle(String failureString);

        void successRong(int stateCode, String data);

        void failureRong(int stateCode, String errorMsg);
    }
}
