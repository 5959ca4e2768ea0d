/*
 * Sends a login GET request for either a parent or a teacher and turns the reply into a success or
 * failure call on the listener given at construction. login picks the branch from isTeacher, and
 * each branch issues one request through the shared OKHttpUtils instance. Its callback checks the
 * reply's state: 200 hands the parsed bean to loginSuccess and then binds the device token for
 * that user's id, and any other state reports the server's state_msg. Transport failures and error
 * responses report a fixed failure message.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.ParentsLoginBean;
import com.example.hedingding.databean.TeacherLoginBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.LoginContract;
import com.example.hedingding.mvp.model.model_interface.LoginModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;

import okhttp3.Call;
import okhttp3.Response;

public class LoginModelImp implements LoginModel {
    private static final String TAG=LoginModelImp.class.getName();
    /**
     * Receives every result of both login branches and is the only state the class keeps; every
     * callback uses it without a null check.
     */
    private  LoginContract.LoginListener mLoginListener;
    public LoginModelImp(LoginContract.LoginListener loginListener){
        mLoginListener=loginListener;
    }
    @Override
    public void login(String loginUrl,int isTeacher) {
        // 0 selects the parent login and 1 the teacher login; any other value sends no request and
        // calls neither listener method.
        if(isTeacher==0){
            loginParents(loginUrl);
        }else if(isTeacher==1){
            loginTeacher(loginUrl);
        }
    }
    /**
     * 老师登录处理结果
     * @param loginUrl
     */
    private void loginTeacher(String loginUrl) {

        OKHttpUtils.getInstance().doGetOnMain(loginUrl, false, new BaseCallBack<TeacherLoginBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog(TAG+":"+e.toString());
                mLoginListener.loginFailure("登录失败");
            }

            @Override
            public void onSuccess(Call call,TeacherLoginBean teacherLoginData_bean) {
                try{
                    if(teacherLoginData_bean==null){
                        LogUtil.printErrorLog(TAG+":teacherLoginData_bean==null");
                        mLoginListener.loginFailure("登录失败");
                    }else{
                        // Only state 200 counts as a successful login; a reply with any other
                        // state passes its state_msg through as the failure text.
                        int state=teacherLoginData_bean.getState();
                        if(200==state){
                            mLoginListener.loginSuccess(teacherLoginData_bean);
                            // The token is bound only after the listener has been told of success,
                            // with 1 marking the teacher side, the same value login uses to choose
                            // this branch.
                            OtherUtils.bindDeviceToken(teacherLoginData_bean.getId(),1);
                        }else{
                            String state_msg=teacherLoginData_bean.getState_msg();
                            mLoginListener.loginFailure(state_msg);
                        }
                    }
                }catch (Exception e){
                    // An exception thrown while reading the bean or binding the token is only
                    // logged here; no failure call follows, and if the throw came from
                    // bindDeviceToken, loginSuccess has already run.
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG+":"+e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printErrorLog(TAG+":"+response.code());
                mLoginListener.loginFailure("登录失败");
            }
        });
    }
    /**
     * 家长登录处理结果
     * @param loginUrl
     */
    private void loginParents(String loginUrl) {
        OKHttpUtils.getInstance().doGetOnMain(loginUrl, false, new BaseCallBack<ParentsLoginBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog(TAG+":"+e.toString());
                mLoginListener.loginFailure("登录失败");
            }

            @Override
            public void onSuccess(Call call,ParentsLoginBean parentsLoginData_bean) {
                try{
                    if(parentsLoginData_bean==null){
                        // A null parent reply is reported with the fixed failure text but, unlike
                        // the teacher branch, writes no error log.
                        mLoginListener.loginFailure("登录失败");
                    }else{
                        int state=parentsLoginData_bean.getState();
                        if(200==state){
                            mLoginListener.loginSuccess(parentsLoginData_bean);
                            // The parent id sits in a nested parents object, and 0 marks the
                            // parent side; if getParents() returns null, the exception lands in
                            // the catch below after loginSuccess has already been called.
                            OtherUtils.bindDeviceToken(parentsLoginData_bean.getParents().getId(),0);
                        }else{
                            String state_msg=parentsLoginData_bean.getState_msg();
                            mLoginListener.loginFailure(state_msg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG+":"+e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printErrorLog(TAG+":失败状态码："+response.code());
                mLoginListener.loginFailure("登录失败");
            }
        });
    }
}
