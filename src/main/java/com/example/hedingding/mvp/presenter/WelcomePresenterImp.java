/*
 * Decides where the app goes from the welcome screen. On first use it opens the guide page. With
 * no saved login, no network or missing stored credentials it opens the login screen; otherwise it
 * logs in again automatically with the stored account. The activity passed in is also the view,
 * and the model is built with this object as its listener, so results come back through
 * loginSuccess or loginFailure. On success the response data is copied into the application object
 * before the main page opens. onDestroy clears the activity, view and model references, and most
 * navigation paths check the activity for null first.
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
import com.example.hedingding.mvp.contract.WelcomeContract;
import com.example.hedingding.mvp.model.modelImp.WelcomeModelImp;
import com.example.hedingding.push.PushUtils;
import com.example.hedingding.ui.FirstUseActivity;
import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ShareUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.util.base.Tools;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * WelcomePresenter层实现
 **/

public class WelcomePresenterImp implements WelcomeContract.WelcomePresenter, WelcomeContract.WelcomeListener {

    private WelcomeContract.WelcomeView mWelcomeView;

    private WelcomeModelImp welcomeModelImp;

    private BaseActivity mBaseActivity;

    private boolean isFirstUse;

    private boolean isLogin;

    private String imei;

    private String account;
    private String passWord;
    /**
     * Filled from preferences by CheckLoginDataIsTrue and read later by loginSuccess to pick the
     * bean type: 0 is parent, 1 is teacher, and any other value makes loginSuccess do nothing, so
     * the user stays on this screen.
     */
    private int isTeacher;
    private final WjxApp wjxApp;

    public WelcomePresenterImp(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        // The cast requires the activity to implement WelcomeView; any other activity fails here
        // with a ClassCastException.
        mWelcomeView = (WelcomeContract.WelcomeView) mBaseActivity;
        welcomeModelImp = new WelcomeModelImp(this);
        mWelcomeView.setPresenter(this);
        wjxApp = WjxApp.getWjxApp();
    }

    @Override
    public void welcomeWjx() {
        // The defaults decide a fresh install: no "isfirstuse" key reads as true, so the guide
        // page opens before any login check.
        isLogin = (boolean) ShareUtil.getDataFromShare(mBaseActivity, "isLogin", false);
        isFirstUse = (boolean) ShareUtil.getDataFromShare(mBaseActivity, "isfirstuse", true);
        if (isFirstUse || mBaseActivity == null) {//第一次使用App，进入引导页
            if (mBaseActivity != null) {
                mBaseActivity.startActivity(new Intent(mBaseActivity, FirstUseActivity.class));
                mBaseActivity.finish();
            }
        } else {
            if (isLogin) {//判断登录数据
                // Without a network the saved login flag is cleared, so later launches also stop
                // at the login screen until the user signs in again.
                if (!OtherUtils.isConnectNet(mBaseActivity)) {
                    ShareUtil.putData2Share(mBaseActivity, "isLogin", false);
                    mBaseActivity.startActivity(new Intent(mBaseActivity, LoginActivity.class));
                    mBaseActivity.finish();
                } else if (CheckLoginDataIsTrue()) {
                    String loginUrl = UrlUtil.getLoginUrl(account, passWord, isTeacher, 0, imei);
                    welcomeModelImp.login(loginUrl, isTeacher);
                } else {
                    mBaseActivity.startActivity(new Intent(mBaseActivity, LoginActivity.class));
                    mBaseActivity.finish();
                }
            } else {
                mBaseActivity.startActivity(new Intent(mBaseActivity, LoginActivity.class));
                mBaseActivity.finish();
            }
        }
    }

    /**
     * 检验登录必需数据是否有效
     */
    private boolean CheckLoginDataIsTrue() {
        // The imei field holds whatever Tools.getAndroidId returns, and it is sent with the login
        // request.
        imei = Tools.getAndroidId(WjxApp.getWjxApp());
        account = (String) ShareUtil.getDataFromShare(mBaseActivity, "phone", "");
        passWord = (String) ShareUtil.getDataFromShare(mBaseActivity, "passWorld", "");
        isTeacher = (int) ShareUtil.getDataFromShare(mBaseActivity, "isTeacher", 0);//判断是否是老师
        // Only the phone and password are checked; isTeacher falls back to 0, so a missing role is
        // treated as a parent login.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(passWord);
    }

    @Override
    public void onDestroy() {
        mWelcomeView = null;
        welcomeModelImp = null;
        mBaseActivity = null;
    }

    @Override
    public void loginSuccess(BaseBean dataBean) {
        // The cast follows the stored role, so the model must return a ParentsLoginBean for 0 and
        // a TeacherLoginBean for 1.
        if (isTeacher == 0) {
            parentsLoginSuccess((ParentsLoginBean) dataBean);
        } else if (isTeacher == 1) {
            teacherLoginSuccess((TeacherLoginBean) dataBean);
        }
    }

    @Override
    public void loginFailure() {
        if (mBaseActivity != null) {
            mBaseActivity.startActivity(new Intent(mBaseActivity, LoginActivity.class));
            mBaseActivity.finish();
        }
    }

    /**
     * 老师登录成功的相关操作
     *
     * @param teacherLoginData_bean {@link TeacherLoginBean}
     */
    private void teacherLoginSuccess(TeacherLoginBean teacherLoginData_bean) {
        PushUtils.setAlias(teacherLoginData_bean.getId(), false);
        wjxApp.setIsTeacher(1);
        wjxApp.setPhoneNum(teacherLoginData_bean.getMobile());
        wjxApp.setUserID(teacherLoginData_bean.getId());
        wjxApp.setUserName(teacherLoginData_bean.getName());
        wjxApp.setLogoarrBeanList(teacherLoginData_bean.getLogoarr());
        wjxApp.setSchoolID(teacherLoginData_bean.getSchoolid());
        WjxApp.setToken(teacherLoginData_bean.getRctoken());
        wjxApp.setSiteurl(teacherLoginData_bean.getSiteurl());
        // The class request is asynchronous and the main page opens right after it, so the class
        // and course lists may arrive after that page has started.
        requestClassList(teacherLoginData_bean.getId());
        comeToMainPage(ParentsAndTeacherActivity.class);
    }

    /**
     * 家长登录成功相关操作
     *
     * @param parentsLoginData_bean {@link ParentsLoginBean}
     */
    private void parentsLoginSuccess(ParentsLoginBean parentsLoginData_bean) {
        ParentsLoginBean.ParentsBean parents = parentsLoginData_bean.getParents();
        // A response without a parents object counts as a failed login: the user sees a toast and
        // is sent to the login screen.
        if (parents == null) {
            ToastUtil.toastString("登录失败");
            loginFailure();
        } else {
            PushUtils.setAlias(parents.getId(), true);
            wjxApp.setStudentBeanArrayList(parentsLoginData_bean.getStudent());
            wjxApp.setLogoarrBeanList(parentsLoginData_bean.getLogoarr());
            wjxApp.setPhoneNum(parents.getMobile());
            wjxApp.setUserID(parents.getId());
            wjxApp.setUserName(parents.getName());
            wjxApp.setSchoolID(parents.getSchoolid());
            WjxApp.setToken(parents.getRctoken());
            // Only the parent path stores the password in the application object; the teacher path
            // does not.
            wjxApp.setPassWord(passWord);
            wjxApp.setIsTeacher(0);
            comeToMainPage(ParentsAndTeacherActivity.class);
        }
    }

    /**
     * 进入主页面
     *
     * @param activityPage {@link Class}
     */
    private void comeToMainPage(Class activityPage) {
        if (activityPage == null) {
            LogUtil.printErrorLog("devtag:Method中参数为空");
        } else if (mBaseActivity != null) {
            mBaseActivity.startActivity(new Intent(mBaseActivity, activityPage));
            mBaseActivity.finish();
        }
    }

    /**
     * 获取班级及课程信息
     */
    private void requestClassList(String teacherid) {
        String url = UrlUtil.getClassAndCourseInfo(teacherid, 0);
        // The callbacks write into the application object they fetch themselves, not into
        // presenter fields, so they still work after onDestroy has cleared this presenter.
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("devtag:" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String str) {
                try {
                    WjxApp wjxApp = WjxApp.getWjxApp();
                    JSONObject jsonObject = new JSONObject(str);
                    // getJSONArray throws if a key is absent. In that case the remaining setters
                    // are skipped, arrays already set stay in place, and a toast is shown. The two
                    // "openall" keys are optional and are only read when present.
                    wjxApp.setClassListArray(jsonObject.getJSONArray("classlist"));
                    wjxApp.setCourseListArray(jsonObject.getJSONArray("courselist"));
                    wjxApp.setTeacherListArray(jsonObject.getJSONArray("teacherlist"));
                    wjxApp.setTeacherCourseArray(jsonObject.getJSONArray("teachercourse"));
                    if (jsonObject.has("openall_class")) {
                        wjxApp.setOpenall_class(jsonObject.getInt("openall_class"));
                    }
                    if (jsonObject.has("openall_course")) {
                        wjxApp.setOpenall_course(jsonObject.getInt("openall_course"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printErrorLog("devtag:" + e.toString());
                    ToastUtil.toastString("获取班级列表失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                // A non-success response only logs its status code and leaves the stored lists
                // unchanged.
                LogUtil.printDataLog("devtag:" + response.code());
            }
        });
    }
}
