/*
 * MVP contract for the family-number setting: the presenter loads by school id and sends BindData,
 * the listener reports a get, a set or a failure, and the view receives four name and number
 * pairs.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.BaseBean;

/**
 * 亲情号设置
 */
public interface BindPhoneContract {

    interface BindPhoneView {
        void showLoading();

        void disLoading();

        void setPresenter(BindPhonePresenter presenter);

        void setDataToView(String name1, String number1, String name2, String number2,
                           String name3, String number3, String name4, String number4);
    }

    interface BindPhonePresenter {
        void loadData(String schoolId);

        void BindData(int isFeiXin, String setString);

        void onDestroy();
    }

    interface BindPhoneListener {
        void successGet(BaseBean baseBean);

        void successSet();

        void failure(String text);
    }
}
