/*
 * Login screen that collects mobile, password and a parent or teacher role, and hands them to a
 * presenter that reads them back through the LoginView getters. initData loads the last phone,
 * password and role from shared preferences and creates the presenter. mLoginPresenterImp is
 * filled only through setPresenter, and every call into the presenter is skipped while it is null.
 * initView restores the saved values, honouring the remember-password flag, and shows a logout
 * message if the intent carries one. The role lives in isTeacher (0 parent, 1 teacher) and is
 * copied into the application object whenever the radio selection changes.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.NoToolBarBaseActivity;
import com.example.hedingding.mvp.contract.LoginContract;
import com.example.hedingding.mvp.presenter.LoginPresenterImp;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ShareUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.base.Tools;

public class LoginActivity extends NoToolBarBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LoginContract.LoginView {
    private RadioGroup login_switch;
    private EditText mobile, psw;
    private TextView login, forgetPassword;
    /**
     * Role code: 0 for parent, 1 for teacher, as set by onCheckedChanged and restored from
     * preferences.
     */
    private int isTeacher = 0;
    private String imei = "";
    String phoneNumber = "";
    String passWord = "";
    private WjxApp wjxApp;
    private TextView mRememberPsw;
    /**
     * Whether the saved password is filled in. It is read from KEY_REMEMBER_PSW in initView and
     * toggled by tapping mRememberPsw.
     */
    private boolean isRememberPsw = true;
    private static final String TAG = LoginActivity.class.getSimpleName();

    private LoginPresenterImp mLoginPresenterImp;


    /**
     * Android calls this variant only for activities that run in a persistable mode. Both onCreate
     * variants lock the screen to portrait before the base setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        wjxApp = (WjxApp) getApplication();
        imei = Tools.getAndroidId(this);
        phoneNumber = (String) ShareUtil.getDataFromShare(this, "phone", "");
        passWord = (String) ShareUtil.getDataFromShare(this, "passWorld", "");
        // With no saved role the default is 0, which means parent.
        isTeacher = (int) ShareUtil.getDataFromShare(this, "isTeacher", 0);
        // The created instance is not kept here; this screen reaches it only through setPresenter.
        new LoginPresenterImp(this);
    }

    @Override
    public void initView() {
        mRememberPsw = (TextView) findViewById(R.id.mRememberPsw);
        // Must be read before recoverLoginStatue, which fills in the password only when this flag
        // is set.
        isRememberPsw = (boolean) ShareUtil.getDataFromShare(getActivity(), "KEY_REMEMBER_PSW", true);
        setRememberPsw();
        login_switch = (RadioGroup) findViewById(R.id.login_switch1);
        mobile = (EditText) findViewById(R.id.mobile);
        psw = (EditText) findViewById(R.id.psw);
        login = (TextView) findViewById(R.id.login);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        // Runs after every field is looked up, since it writes into mobile, psw and login_switch.
        recoverLoginStatue();
        final String logout = getIntent().getStringExtra("logout");
        if (!TextUtils.isEmpty(logout)) {
            // The logout reason appears 300 ms later in a dialog with one dismiss button, posted
            // on the login button's view.
            login.postDelayed(new Runnable() {

                @Override
                public void run() {
                    new AlertDialog.Builder(getActivity()).setMessage(logout).setNegativeButton("确定", null).show();

                }
            }, 300);

        }


    }

    private void setRememberPsw() {
        // Swaps the left drawable between checked and unchecked and saves the flag on every call.
        // This includes the first call from initView, which writes back the value just read.
        if (isRememberPsw) {
            mRememberPsw.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_checked, 0, 0, 0);
        } else {
            mRememberPsw.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_check, 0, 0, 0);

        }
        ShareUtil.putData2Share(getActivity(), "KEY_REMEMBER_PSW", isRememberPsw);
    }


    private void recoverLoginStatue() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            mobile.setText(phoneNumber);
        }
        if (isRememberPsw && !TextUtils.isEmpty(passWord)) {
            psw.setText(passWord);
        }
        // A stored role other than 0 or 1 leaves the radio group and the underline views
        // unchanged.
        if (isTeacher == 0) {
            login_switch.check(R.id.login_parents);
            setSelectLineVisible(true);
        } else if (isTeacher == 1) {
            login_switch.check(R.id.login_teacher);
            setSelectLineVisible(false);
        }
    }

    @Override
    public void bindDataToView() {
        // The version check runs only if setPresenter has supplied a presenter.
        if (mLoginPresenterImp != null) {
            mLoginPresenterImp.checkVersion();
        }
    }

    @Override
    public void initListener() {
        forgetPassword.setOnClickListener(this);
        login_switch.setOnCheckedChangeListener(this);
        login.setOnClickListener(this);

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the mobile field clears the password, so a password restored for one
                // number does not stay after the number changes.
                psw.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRememberPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRememberPsw = !isRememberPsw;
                setRememberPsw();
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.forgetPassword:
                intent = new Intent(this, ForgetPassActivity1.class);
                // Passes the current role code to the reset screen as the isTeacher extra.
                intent.putExtra("isTeacher", isTeacher);
                startActivity(intent);
                break;
            case R.id.login:
                submit();
                break;
        }
    }

    private void submit() {
        if (mLoginPresenterImp != null) {
            // The network check comes before login. With no presenter, a tap does nothing, not
            // even the toast.
            if (!OtherUtils.isConnectNet(this)) {
                ToastUtil.toastString("您的网络请检查您的网络");
            } else {
                mLoginPresenterImp.login();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.login_parents:
                isTeacher = 0;
                // Each role change also updates the application object, not only the local field.
                wjxApp.setIsTeacher(isTeacher);
                setSelectLineVisible(true);
                break;
            case R.id.login_teacher:
                isTeacher = 1;
                wjxApp.setIsTeacher(isTeacher);
                setSelectLineVisible(false);
                break;
            default:
                break;
        }
    }

    private void setSelectLineVisible(boolean isParent) {
        if (isParent) {
            findViewById(R.id.loginParentLine).setVisibility(View.VISIBLE);
            findViewById(R.id.loginTeacherLine).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.loginParentLine).setVisibility(View.INVISIBLE);
            findViewById(R.id.loginTeacherLine).setVisibility(View.VISIBLE);
        }


    }


    /**
     * Both getters trim surrounding whitespace, so a password with leading or trailing spaces is
     * sent without them.
     */
    @Override
    public String getPassWord() {
        return psw.getText().toString().trim();
    }

    @Override
    public String getUserMobile() {
        return mobile.getText().toString().trim();
    }

    @Override
    public String getIMEI() {
        // Computed from the application context on every call.
        return Tools.getAndroidId(WjxApp.getWjxApp());
    }

    @Override
    public int getIsTeacher() {
        return isTeacher;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void disLoading() {
        dismissProgressDialog();
    }


    /**
     * The cast means a LoginPresenter of any other implementation type throws ClassCastException
     * here.
     */
    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        //LoginPresenterImp是自己写的一个类，实现了LoginContarct.LoginPresenter接口
        mLoginPresenterImp = (LoginPresenterImp) presenter;

    }


    @Override
    protected void onDestroy() {
        // The presenter is released and nulled before super.onDestroy, so later callbacks skip it
        // through the null checks.
        if (mLoginPresenterImp != null) {
            mLoginPresenterImp.onDestroy();
            mLoginPresenterImp = null;
        }
        super.onDestroy();
    }
}
