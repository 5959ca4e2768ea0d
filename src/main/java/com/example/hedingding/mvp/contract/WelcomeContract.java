/*
 * Declares the welcome screen roles. The presenter runs welcomeWjx. The listener gets a BaseBean
 * on login success, or a failure call that carries no message.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.BaseBean;

/**
 * 欢迎页
 */
public interface WelcomeContract {

    interface WelcomeView {
        void showLoading();

        void disLoading();

        void setPresenter(WelcomePresenter presenter);
    }

    interface WelcomePresenter {
        void welcomeWjx();

        void onDestroy();
    }

    interface WelcomeListener {
        void loginSuccess(BaseBean dataBean);

        void loginFailure();
    }
}
