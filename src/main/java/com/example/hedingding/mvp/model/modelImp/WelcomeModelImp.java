/*
 * Performs the login request from the welcome screen for either a parent or a teacher. The integer
 * argument chooses the request and the response bean type. Both paths report to the listener
 * stored at construction. A state of 200 passes the bean to loginSuccess and then binds the device
 * token with the user's id and a role code. Every other outcome, including a null bean, a
 * transport failure or an HTTP error, ends in loginFailure.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.ParentsLoginBean;
import com.example.hedingding.databean.TeacherLoginBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.WelcomeContract;
import com.example.hedingding.mvp.model.model_interface.WelcomeModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描  述：欢迎页面的Model
 */

public class WelcomeModelImp implements WelcomeModel {
    /**
     * The receiver of both login paths. It is set in the constructor.
     */
    private WelcomeContract.WelcomeListener mWelcomeListener;

    public WelcomeModelImp(WelcomeContract.WelcomeListener welcomeListener) {
        mWelcomeListener = welcomeListener;
    }


    @Override
    public void login(String url, int zeroParentsOneTeacher) {
        // Only 0 and 1 are handled. Any other value sends no request and triggers no listener
        // call.
        if (zeroParentsOneTeacher == 0)
            loginParents(url);
        else if (zeroParentsOneTeacher == 1)
            loginTeacher(url);
    }

    /**
     * 老师登录请求
     */
    private void loginTeacher(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<TeacherLoginBean>() {
            @Override
            public void onSuccess(Call call, TeacherLoginBean teacherLoginData_bean) {
                try {
                    // Unlike the parent path, a null teacher bean is not followed by a toast. Only
                    // the log line and loginFailure happen.
                    if (teacherLoginData_bean == null) {
                        LogUtil.printErrorLog("xiaoming:teacherLoginData_bean==null");
                        mWelcomeListener.loginFailure();
                    } else {
                        int state = teacherLoginData_bean.getState();
                        if (200 == state) {
                            mWelcomeListener.loginSuccess(teacherLoginData_bean);
                            // The role code 1 matches the teacher value of login(). The token is
                            // bound after loginSuccess returns.
                            OtherUtils.bindDeviceToken(teacherLoginData_bean.getId(), 1);
                        } else {
                            mWelcomeListener.loginFailure();
                        }
                    }
                } catch (Exception e) {
                    // This catch also covers exceptions thrown by loginSuccess or bindDeviceToken.
                    // In that case loginFailure follows a loginSuccess that was already delivered.
                    e.printStackTrace();
                    mWelcomeListener.loginFailure();
                    LogUtil.printErrorLog("xiaoming:" + e.toString());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog("xiaoming:" + e.toString());
                mWelcomeListener.loginFailure();
            }

            @Override
            public void onError(Call call, Response response) {
                // Only the HTTP status code is logged. The listener gets the same argument-less
                // loginFailure as on every other failure path.
                LogUtil.printErrorLog("xiaoming:" + response.code());
                mWelcomeListener.loginFailure();
            }
        });
    }

    /**
     * 家长登录请求
     */
    private void loginParents(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<ParentsLoginBean>() {
            @Override
            public void onSuccess(Call call, ParentsLoginBean parentsLoginData_bean) {
                try {
                    // A null bean shows a toast here, and the listener gets loginFailure.
                    if (parentsLoginData_bean == null) {
                        LogUtil.printErrorLog("xiaoming:parentsLoginData_bean==null");
                        ToastUtil.toastString("登录失败");
                        mWelcomeListener.loginFailure();
                    } else {
                        int state = parentsLoginData_bean.getState();
                        if (200 == state) {
                            mWelcomeListener.loginSuccess(parentsLoginData_bean);
                            // The parent id comes from the nested parents object, and the role
                            // code is 0. If getParents() returns null, the NullPointerException
                            // lands in the catch below, after loginSuccess has already run.
                            OtherUtils.bindDeviceToken(parentsLoginData_bean.getParents().getId(), 0);
                        } else {
                            mWelcomeListener.loginFailure();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mWelcomeListener.loginFailure();
                    LogUtil.printErrorLog("xiaoming:" + e.toString());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog("xiaoming:" + e.toString());
                mWelcomeListener.loginFailure();
            }

            @Override
            public void onError(Call call, Response response) {
                // Non-success HTTP responses are logged with their status code and reported as a
                // plain loginFailure, as on the teacher path.
                LogUtil.printErrorLog("xiaoming:失败状态码：" + response.code());
                mWelcomeListener.loginFailure();
            }
        });
    }
}
