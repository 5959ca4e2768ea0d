/*
 * Final step of password recovery: collects a name, required only for teachers, and the new
 * password entered twice, then sends them with the phone number to the server's modifypass
 * endpoint. The request starts from the toolbar's right action, labelled "发送", and only after
 * isChkParamsCorrect passes. Replies are routed through onTaskCompleted: key 4 returns to
 * LoginActivity, and key 5 shows a message. A LoadingDialog is created before each request and
 * cancelled when the result arrives.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity3 extends ImageAndTextBaseActivity {
	private TextView mPhoneNum;
	private EditText mStuName;
	private EditText mPassword1;
	private EditText mPassword2;
	private Intent dataIntent;
	private String code;
	private String host;
	private String phoneNum;
	private int isTeacher;
	private TextView hintName;
	/**
	 * childName and newPwd are set by isChkParamsCorrect and read only after it returns true.
	 */
	private String childName = null;
	private String newPwd = null;
	/**
	 * Must be assigned before any onTaskCompleted call, since that method cancels it first.
	 */
	private LoadingDialog dialog;

	@Override public int getLayoutID() {
		return R.layout.activity_forget_pass3;
	}

	@Override public void initData() {
		dataIntent = getIntent();
		isTeacher = dataIntent.getIntExtra("isTeacher",-1);
		code = dataIntent.getStringExtra("servercode");
		host = dataIntent.getStringExtra("host");
		phoneNum = dataIntent.getStringExtra("phoneNum");
	}

	@Override public void initToolBar() {

	}

	@Override public void initView() {
		mPhoneNum = (TextView) findViewById(R.id.phoneNum);
		mStuName = (EditText) findViewById(R.id.stuName);
		mPassword1 = (EditText) findViewById(R.id.password1);
		mPassword2 = (EditText) findViewById(R.id.password2);
		hintName = (TextView) findViewById(R.id.hintName);
		// Teachers are asked for their own name; otherwise the layout's default label stays.
		if (isTeacher==1) {
			hintName.setText("老师姓名");
			mStuName.setHint("请填写姓名");
		}
	}

	@Override public void bindDataToView() {
		if (!TextUtils.isEmpty(phoneNum)) {
			mPhoneNum.setText(phoneNum);
		}
	}

	@Override public void initListener() {

	}

	@Override public void changeRightContent(View rightView) {
		((TextView)rightView).setText("发送");
	}

	@Override public void onLeftAction(View v) {
		finish();
	}

	@Override public void onRightAction(View view) {
		if (isChkParamsCorrect()) {
			dialog = new LoadingDialog(this, "请等候，修改中..", true);

			// Uri.encode percent-escapes the password and name, so a password "a&b" is sent as
			// "a%26b" and is not split into another query parameter.
			String modifyPwdUrl = Globals.getDoMain()
					+ "/index.php?r=webInterface/modifypass&mobile="+phoneNum+"&newpass="+Uri.encode(newPwd)+"&isteacher="+isTeacher+"&name="+Uri.encode(childName);
			OKHttpUtils.getInstance().doGetOnMain(modifyPwdUrl, false, new BaseCallBack<String>() {
						// Defaults to -1, the value the success handler treats as a request error.
						int code = -1;
						String message;
						@Override public void onFailure(Call call, Exception e) {
							onTaskCompleted(5, "请求错误");
						}

						@Override public void onSuccess(Call call, String content) {
                            try {
                                JSONObject jObject = new JSONObject(content);
                                // A reply missing "state_code" or "state_str" throws JSONException
                                // and ends in key 5 with an empty message.
                                code = jObject.getInt("state_code");
                                message = jObject.getString("state_str");
                                // Code 200 means the password changed, and the server's message is
                                // shown before leaving; any other code shows the server's message
                                // and stays on this screen.
                                if (code == -1) {
                                    onTaskCompleted(5, "请求错误");
                                } else if (code == 200) {
                                    ToastUtil.toastString(message);
                                    onTaskCompleted(4, "");
                                } else {
                                    onTaskCompleted(5, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onTaskCompleted(5, "");
                            }
                        }

						@Override public void onError(Call call, Response response) {
							onTaskCompleted(5, "请求错误");
                        }
                    });
		}
	}

	/**
	 * Cancels the loading dialog before handling the key, so it closes on both success and error.
	 */
	public void onTaskCompleted(int key, String result) {
		dialog.cancel();
		switch (key) {
			case 4:
				Intent intent1 = new Intent();
				intent1.setClass(ForgetPassActivity3.this, LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP clears the screens above LoginActivity when it is
				// already in the back stack, so the recovery screens are not left there.
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				finish();
				break;
			case 5:
				ToastUtil.toastString(result);
				break;
		}

	}

	/**
	 * Requires a known isTeacher and a non-empty phone number. Teachers must give a name; it is
	 * not trimmed, so spaces count. Both passwords are trimmed, must be non-empty and must be
	 * equal: " abc " and "abc" both become "abc" and pass. Only that path sets newPwd and returns
	 * true; every other path shows a toast and returns false.
	 */
	private boolean isChkParamsCorrect() {
		if (isTeacher != -1 && !TextUtils.isEmpty(phoneNum)) {
			childName = mStuName.getText().toString();
			if (isTeacher == 1 && childName.equals("")) {
				Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
			} else {
				String pwd1 = mPassword1.getText().toString().trim();
				String pwd2 = mPassword2.getText().toString().trim();
				if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)) {
					if (!pwd1.equals(pwd2)) {
						ToastUtil.toastString("密码不一致！");
					} else {
						newPwd = pwd1;
						return true;
					}
				} else {
					ToastUtil.toastString("密码不能为空！");
				}
			}
		} else {
			Toast.makeText(this, "初始化接口所需参数有误", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
