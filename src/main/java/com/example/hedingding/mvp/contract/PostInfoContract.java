/*
 * Declares the real-name upload roles. The view supplies the name, ID card number, address and two
 * agreement flags. The presenter posts them along with a user id, a student id and a TaoCan. The
 * listener returns a success string or a failure string.
 */
package com.example.hedingding.mvp.contract;

import android.graphics.Bitmap;

/**
 * 实名信息上传
 */
public interface PostInfoContract {

    interface PostInfoView {
        void showLoading();

        void disLoading();

        void setPresenter(PostInfoPresenter presenter);

        String getName();

        String getIDCardNum();

        String getAddress();

        boolean isReadAgree();

        boolean isAgree();

        void setBitmap(int imageID, Bitmap bitmap);

        void jumpActivity();
    }

    interface PostInfoPresenter {
        void postData(String userID, String stuId, String taoCan);

        void onDestroy();
    }

    interface PostInfoListener {
        void successPostInfo(String successString);

        void failurePostInfo(String failureString);
    }
}
