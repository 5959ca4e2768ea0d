/*
 * Fetches a user's profile with a GET and hands the parsed record, or a failure message, to the
 * listener given at construction. OKHttpUtils delivers the response body as a String, and
 * onSuccess parses it with Gson into StuSetInfo or TeacherSetInfo, depending on the isTeacher flag
 * passed to getPersonInfo.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.TeacherSetInfo;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.PersonInfoContract;
import com.example.hedingding.mvp.model.model_interface.PersonInfoModel;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

public class PersonInfoModelImp implements PersonInfoModel {

    private PersonInfoContract.PersonInfoListener mPersonInfoListener;

    public PersonInfoModelImp(PersonInfoContract.PersonInfoListener personInfoListener) {
        this.mPersonInfoListener = personInfoListener;
    }

    @Override
    public void getPersonInfo(String userInfoUrl, final int isTeacher) {
        OKHttpUtils.getInstance().doGetOnMain(userInfoUrl, false, new BaseCallBack<String>() {
            // Transport failures here and error responses in onError report the same message, so
            // the listener cannot tell the two apart.
            @Override
            public void onFailure(Call call, Exception e) {
                mPersonInfoListener.failureGetInfo("获取信息失败");
            }

            @Override
            public void onSuccess(Call call, String o) {
                // A value of 0 parses a student record and 1 parses a teacher record. Any other
                // value parses nothing and calls neither listener method, so the caller gets no
                // answer at all.
                if (isTeacher == 0) {
                    StuSetInfo stuSetInfo = new Gson().fromJson(o, StuSetInfo.class);
                    mPersonInfoListener.successGetInfo(stuSetInfo);
                } else if (isTeacher == 1) {
                    TeacherSetInfo teacherSetInfo = new Gson().fromJson(o, TeacherSetInfo.class);
                    mPersonInfoListener.successGetInfo(teacherSetInfo);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                mPersonInfoListener.failureGetInfo("获取信息失败");
            }
        });

    }
}
