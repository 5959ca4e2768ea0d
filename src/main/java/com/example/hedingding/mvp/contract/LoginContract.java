/*
 * Declares the login roles. The view exposes the entered mobile, password, IMEI and teacher flag
 * for the presenter to read. The listener receives a BaseBean on success or a message on failure.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.BaseBean;

/**
 * 登录
 */
public interface LoginContract {

    interface LoginView {
        String getPassWord();

        String getUserMobile();

        String getIMEI();

        int getIsTeacher();

        void showLoading();

        void disLoading();

        void setPresenter(LoginPresenter presenter);
    }

    interface LoginPresenter {
        void login();

        void checkVersion();

        void onDestroy();
    }

    interface LoginListener {
        void loginSuccess(BaseBean dataBean);

        void loginFailure(String message);
    }
}
