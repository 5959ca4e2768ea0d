/*
 * Drives the login screen: login() reads the phone, password, role flag and device id from the
 * view, validates them and checks connectivity, then hands a built URL to LoginModelImp, which
 * answers through loginSuccess or loginFailure on this same object. On success, the role flag read
 * at login time picks the parent or the teacher branch. Each branch copies the returned profile
 * into the WjxApp singleton, registers a push alias, saves credentials to SharedPreferences and
 * replaces the login activity with ParentsAndTeacherActivity. The teacher branch also starts a
 * class-and-course request whose JSON arrays are stored in WjxApp. The fields phoneNumber,
 * passWord and isTeacher are set during validation and reused by the success path, so validation
 * must run before any callback.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.ParentsLoginBean;
import com.example.hedingding.databean.TeacherLoginBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.LoginContract;
import com.example.hedingding.mvp.model.modelImp.LoginModelImp;
import com.example.hedingding.push.PushUtils;
import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ShareUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UpdateVersionUtil;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登陆逻辑处理类
 */

public class LoginPresenterImp implements LoginContract.LoginPresenter, LoginContract.LoginListener {

    /**
     * Fully qualified class name, prefixed to the log lines written by the class request callbacks
     * and by comeToMainPage.
     */
    private static final String TAG = LoginPresenterImp.class.getName();

    private LoginContract.LoginView mLoginView;//登陆View

    private LoginActivity mLoginActivity;//登陆Activity

    private BaseActivity mBaseActivity;//公共BaseActivity

    private WjxApp wjxApp;//全局APP

    private LoginModelImp loginModelImp;//登陆Model层

    //需要的参数
    private String phoneNumber, passWord, imei, loginUrl;

    /**
     * Role flag read from the view during validation: 0 selects the parent branch and 1 the
     * teacher branch in loginSuccess, and the flag is also saved to SharedPreferences.
     */
    private int isTeacher;//是否是老师


    /**
     * The activity passed in must implement LoginView and be a LoginActivity, since both casts
     * happen here. The presenter registers itself with the view and becomes the listener of the
     * model it creates, so model results come back to loginSuccess and loginFailure.
     */
    public LoginPresenterImp(BaseActivity baseActivity) {
        this.mLoginView = (LoginContract.LoginView) baseActivity;
        this.mBaseActivity = baseActivity;
        mLoginView.setPresenter(this);
        wjxApp = WjxApp.getWjxApp();
        mLoginActivity = (LoginActivity) this.mLoginView;
        this.loginModelImp = new LoginModelImp(this);
    }

    /**
     * 登陆
     */
    @Override
    public void login() {
        // Any exception from validation, URL building or the model call is printed and swallowed,
        // leaving the loading state as it was.
        try {
            if (CheckLoginDataIsTrue()) {
                if (!OtherUtils.isConnectNet(mBaseActivity)) {
                    loginFailure("网络连接出现问题，请检查网络");
                } else {
                    // CheckLoginDataIsTrue has already filled phoneNumber, passWord, isTeacher and
                    // imei, which is why it must run first.
                    loginUrl = UrlUtil.getLoginUrl(phoneNumber, passWord, isTeacher,
                            0, imei);
                    // Loading is shown only once the request is about to be sent. Validation and
                    // connectivity failures go to loginFailure, where the call to disLoading finds
                    // nothing shown.
                    mLoginView.showLoading();
                    loginModelImp.login(loginUrl, isTeacher);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查版本更新
     */
    @Override
    public void checkVersion() {
        UpdateVersionUtil.getInstance().updateVersion(mBaseActivity);
    }


    /**
     * 校验登陆所需要的数据是否齐全
     * @return
     */
    private boolean CheckLoginDataIsTrue() {
        boolean isValid = false;
        try {
            // All four view values are copied into fields so that later callbacks can reuse them;
            // isTeacher in particular decides how loginSuccess casts the bean.
            isTeacher = mLoginView.getIsTeacher();
            phoneNumber = mLoginView.getUserMobile();
            passWord = mLoginView.getPassWord();
            imei = mLoginView.getIMEI();
            // TextUtils.isEmpty treats both null and "" as missing, so either one stops the login
            // with a toast.
            if (TextUtils.isEmpty(phoneNumber)) {
                loginFailure("请输入电话号码");
                return isValid;
            }
            if (TextUtils.isEmpty(passWord)) {
                loginFailure("请输入登录密码");
                return isValid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 登陆成功回调
     * @param dataBean
     */
    @Override
    public void loginSuccess(BaseBean dataBean) {
        try {
            // The branch follows the role chosen on the login screen, not anything in the bean. A
            // value other than 0 or 1 leaves this callback with no effect, and a bean of the other
            // subtype throws ClassCastException, which is caught below.
            if (isTeacher == 0) {
                parentsLoginSuccess((ParentsLoginBean) dataBean);
            } else if(isTeacher == 1) {
                teacherLoginSuccess((TeacherLoginBean) dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 老师登陆成功
     * @param teacherLoginData_bean
     */
    private void teacherLoginSuccess(TeacherLoginBean teacherLoginData_bean) {
        try {
            // The second argument is false here and true in parentsLoginSuccess, so the push alias
            // is registered by role.
            PushUtils.setAlias(teacherLoginData_bean.getId(), false);
            wjxApp.setIsTeacher(1);//老师
            wjxApp.setPhoneNum(teacherLoginData_bean.getMobile());//手机号码
            wjxApp.setUserID(teacherLoginData_bean.getId());//用户Id
            wjxApp.setUserName(teacherLoginData_bean.getName());//用户名称
            wjxApp.setLogoarrBeanList(teacherLoginData_bean.getLogoarr());//加载图片顺序
            wjxApp.setSchoolID(teacherLoginData_bean.getSchoolid());//获取学校的ID
            wjxApp.setToken(teacherLoginData_bean.getRctoken());//获取Token
            wjxApp.setSiteurl(teacherLoginData_bean.getSiteurl());//获取siteurl
            // The class request is only started, not awaited: the main page opens right after, so
            // WjxApp's class, course and teacher arrays may still be unset when that page first
            // appears.
            requestClassList(teacherLoginData_bean.getId());//请求班级List
            comeToMainPage(ParentsAndTeacherActivity.class);//实例化主页面Activity
            mLoginView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求班级数据
     * @param id
     */
    private void requestClassList(String id) {
        String url = UrlUtil.getClassAndCourseInfo(id, 0);
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog(TAG+":"+e.toString());
            }

            @Override
            public void onSuccess(Call call, String s) {
                try {
                    WjxApp main = WjxApp.getWjxApp();
                    JSONObject jsonObject = new JSONObject(s);
                    // getJSONArray throws if any of these four keys is missing, which sends
                    // control to the catch and its toast. The two openall flags after them are
                    // optional and are set only when present.
                    main.setClassListArray(jsonObject.getJSONArray("classlist"));
                    main.setCourseListArray(jsonObject.getJSONArray("courselist"));
                    main.setTeacherListArray(jsonObject.getJSONArray("teacherlist"));
                    main.setTeacherCourseArray(jsonObject.getJSONArray("teachercourse"));

                    if (jsonObject.has("openall_class")) {
                        main.setOpenall_class(jsonObject.getInt("openall_class"));
                    }
                    if (jsonObject.has("openall_course")) {
                        main.setOpenall_course(jsonObject.getInt("openall_course"));
                    }
                    LogUtil.printDataLog("执行到这里了 ");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG+":"+e.toString());
                    ToastUtil.toastString("获取班级列表失败");
                }
            }

            // HTTP error responses are only logged with their status code; nothing is shown to the
            // user.
            @Override
            public void onError(Call call , Response response) {
                LogUtil.printDataLog(TAG+":"+response.code()+"");
            }
        });
    }

    /**
     * 家长登陆成功
     * @param parentsLoginData_bean
     */
    private void parentsLoginSuccess(ParentsLoginBean parentsLoginData_bean) {
        try {
            ParentsLoginBean.ParentsBean parents = parentsLoginData_bean.getParents();
            // A parent response without a parents object is treated as a failed login, and nothing
            // is saved and no navigation happens.
            if (parents == null) {
                loginFailure("登录失败");
                return;
            }
            PushUtils.setAlias(parents.getId(),true);
            wjxApp.setStudentBeanArrayList(parentsLoginData_bean.getStudent());//学生列表
            wjxApp.setLogoarrBeanList(parentsLoginData_bean.getLogoarr());//加载图片顺序
            wjxApp.setPhoneNum(parents.getMobile());//手机号码
            wjxApp.setUserID(parents.getId());//用户Id
            wjxApp.setUserName(parents.getName());//用户名称
            wjxApp.setSchoolID(parents.getSchoolid());//获取学校的ID
            wjxApp.setToken(parents.getRctoken());//获取Token
            // Unlike the teacher branch, the parent branch keeps the entered password and the
            // student list in WjxApp, and it sets no site URL.
            wjxApp.setPassWord(passWord);//保存用户登陆密码
            wjxApp.setIsTeacher(0);//家长

            comeToMainPage(ParentsAndTeacherActivity.class);//实例化主页面Activity
            mLoginView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 功能实现：跳转出去
     */
    private void comeToMainPage(Class activityPage) {
        // With a null class, only an error is logged and the login activity stays open.
        if (activityPage == null) {
            LogUtil.printErrorLog(TAG + ":Method中参数为空");
        } else {
            //往SharedPreferences保存数据
            putIntoShare();
            // Preferences are written before the next activity starts; finish() then removes the
            // login activity from the back stack.
            Intent intent_login = new Intent(mLoginActivity,activityPage);
            mLoginActivity.startActivity(intent_login);
            mLoginActivity.finish();
        }
    }


    /**
     * Stores the phone, the password under the key "passWorld", the role flag and a true isLogin
     * marker; code that reads these values must use the same key spellings.
     */
    private void putIntoShare() {
        ShareUtil.putData2Share(mLoginActivity,"phone",phoneNumber);
        ShareUtil.putData2Share(mLoginActivity, "passWorld", passWord);
        ShareUtil.putData2Share(mLoginActivity, "isTeacher", isTeacher);
        ShareUtil.putData2Share(mLoginActivity, "isLogin", true);
    }


    /**
     * 登陆失败回调
     * @param message
     */
    @Override
    public void loginFailure(String message) {
        // Handles both the model's error callback and the local validation messages: the text is
        // toasted and loading is hidden.
        try {
            ToastUtil.toastString(message);
            mLoginView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity销毁
     */
    @Override
    public void onDestroy() {
        // Drops every reference to the activity, view, model and entered credentials. A model
        // callback that arrives after this hits null fields inside its try block and is only
        // printed. The shared UpdateVersionUtil instance is also cleared.
        wjxApp = null;
        mLoginActivity = null;
        mLoginView = null;
        loginModelImp = null;
        mBaseActivity = null;
        phoneNumber = null;
        passWord = null;
        imei = null;
        loginUrl = null;
        UpdateVersionUtil.getInstance().clearInfo();
    }
}
