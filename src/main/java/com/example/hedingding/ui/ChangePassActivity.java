/*
 * Changes the account password. onRightAction validates the three fields and checks the old
 * password against the one held by WjxApp or, failing that, the one in shared preferences. It then
 * sends a GET request built by UrlUtil.changePassword. A response whose state is 200 clears the
 * saved password and logs the user out; any other state, a parse error, a failure or an error
 * response shows a failure toast.
 */
package com.example.hedingding.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ShareUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.util.base.Tools;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ChangePassActivity extends ImageAndTextBaseActivity {
    private EditText old_pwd, new_pwd, sure_newPass;
    private String oldPss,newPass,newPass2,loginPass;
    @Override
    public int getLayoutID() {
        return R.layout.activity_change_pass;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initToolBar() {
        setToolBarTitle("修改密码");
    }

    @Override
    public void initView() {
        old_pwd = (EditText) findViewById(R.id.oldPass);
        new_pwd = (EditText) findViewById(R.id.newPass);
        sure_newPass = (EditText) findViewById(R.id.newPass2);
    }

    @Override
    public void bindDataToView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void onRightAction(View view) {
        // Fields are trimmed, so surrounding spaces never count toward the match or the new
        // password; checking stops at the first empty field.
        oldPss = old_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPss)) {
            ToastUtil.toastString("请输入旧密码");
            return;
        }
        newPass = new_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            ToastUtil.toastString("请输入新密码");
            return;
        }
        newPass2 = sure_newPass.getText().toString().trim();
        if (TextUtils.isEmpty(newPass2)) {
            ToastUtil.toastString("确认新密码");
            return;
        }
        // The two new entries are compared before the stored password is read, so a mismatch stops
        // here.
        if(!newPass.equals(newPass2)){
            ToastUtil.toastString("两次密码输入不一致");
            return;
        }

        loginPass = WjxApp.getWjxApp().getPassWord();
        if(TextUtils.isEmpty(loginPass)){
            // Falls back to the password saved under the "passWorld" key when the in-memory one is
            // empty; if both are empty, the change is refused.
            loginPass = (String) ShareUtil.getDataFromShare(this,"passWorld","");
        }

        if(TextUtils.isEmpty(loginPass)){
            ToastUtil.toastString("未知的错误");
            return;
        }else{
            if(!oldPss.equals(loginPass)){
                ToastUtil.toastString("旧登录密码输入错误");
                return;
            }
        }

        final String changeUrl = UrlUtil.changePassword(WjxApp.getWjxApp().getPhoneNum(), newPass, WjxApp.getWjxApp().getIsTeacher());
        // the URL carries the new password, so it is not logged
        LogUtil.printUrlLog(TAG + ":changePassword");

        OKHttpUtils.getInstance().doGetOnMain(changeUrl, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog(TAG + ":" + e.toString());
                ToastUtil.toastString("修改密码失败");
            }

            @Override
            public void onSuccess(Call call, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int returncode = jsonObject.getInt("state");
                    // Only state 200 counts as success; a missing "state" key throws and lands in
                    // the catch below.
                    if (returncode == 200) {
                        Tools.hideInputMethod(getActivity());
                        // Blanks the saved password before logout, since it no longer matches the
                        // account.
                        ShareUtil.putData2Share(getActivity(), "passWorld", "");
                        WjxApp.getWjxApp().logout("修改密码成功,请重新登录");
                        finish();
                    } else {
                        ToastUtil.toastString("修改密码失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastString("修改密码失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog(TAG + ":" + response.code());
                ToastUtil.toastString("修改密码失败");
            }
        });
    }
}
