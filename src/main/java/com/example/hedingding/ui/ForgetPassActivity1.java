/*
 * First step of password recovery: checks the typed phone number, asks the user to confirm it in a
 * dialog, then requests a verification code from the server at Globals.DOMAIN. A JSON reply
 * carrying a numeric "code" goes to onTaskCompleted with key 0, which opens ForgetPassActivity2
 * with the phone number, the isTeacher flag, the server code and the host authority. The Next
 * button is disabled while the request runs and re-enabled on the failure paths and before
 * navigating. Layout, toolbar, intent data and views are supplied through the hook methods of
 * ImageAndTextBaseActivity.
 */
package com.example.hedingding.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.base.Tools;
import com.example.hedingding.viewhelper.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity1 extends ImageAndTextBaseActivity implements View.OnClickListener{
	private Intent intent;
	private EditText forget_pwd_phone_et;
	private TextView forget_pwd_next_tv;
	/**
	 * Stays -1 when the launching intent has no "isTeacher" extra, and is passed on unchanged to
	 * the next screen.
	 */
	private int isTeacher=-1;// 是否是老师，1为老师
	/**
	 * Filled by selectSchool in the same order as the dialog's item names, so the dialog's index
	 * `which` picks the matching host.
	 */
	private List<String> hostList = new ArrayList<>();
	private String selectedHost;
	/**
	 * Set in sendCode just before the request and sent to the next screen as the "host" extra.
	 */
	private String mHost = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override public int getLayoutID() {
		return R.layout.activity_forget_pass;
	}

	@Override public void initToolBar() {
		setRightLayoutVisibility(View.GONE);
		setToolBarTitle(getString(R.string.find_password));
	}

	@Override public void initData() {
		intent = getIntent();
		if(intent.hasExtra("isTeacher")){
			isTeacher = intent.getIntExtra("isTeacher", -1);
		}
	}

	@Override public void initView() {
		forget_pwd_phone_et = (EditText)findViewById(R.id.forget_pwd_phone_et);
		forget_pwd_next_tv = (TextView) findViewById(R.id.forget_pwd_next_tv);
		forget_pwd_next_tv.setOnClickListener(this);
	}

	@Override public void bindDataToView() {

	}

	@Override public void initListener() {
		forget_pwd_next_tv.setOnClickListener(this);
	}

	@Override public void onLeftAction(View v) {
		finish();
	}

	/**
	 * Only a number accepted by Tools.isMobileNumber reaches the confirmation dialog; anything
	 * else shows a toast and nothing is sent.
	 */
	private void submit() {
		// validate
		String phone = forget_pwd_phone_et.getText().toString().trim();
		if (!Tools.isMobileNumber(phone)) {
			ToastUtil.toastString("请输入正确的手机号");
			return;
		}

		String Description = "我们将发送验证到如下号码：\n\n"+phone;
		CommonDialog dialog = new CommonDialog(this, Description, new CommonDialog.OnOkCommonDialogListener() {
            @Override
            public void onOk(CommonDialog dialog) {
                // Disabling the button before sending keeps a second tap from starting another
                // request while this one is running.
                setNextBtnStatus(false);
				dialog.dismiss();
                sendCode();
            }
        });
		dialog.show();
	}

	private void sendCode() {
        String phoneNumber = forget_pwd_phone_et.getText().toString().trim();
        String getHostUrl = Globals.DOMAIN + "index.php?r=webInterface/getcode&mobile=" + phoneNumber;
        // The next screen resends the code to the same host.
        mHost = Uri.parse(Globals.DOMAIN).getAuthority();
        showProgressDialog();
        OKHttpUtils.getInstance().doGetOnMain(getHostUrl, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissProgressDialog();
                setNextBtnStatus(true);
                ToastUtil.toastString("获取验证码失败");
                LogUtil.printDataLog(TAG + ":" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String result) {
                dismissProgressDialog();
                if (TextUtils.isEmpty(result)) {
                    setNextBtnStatus(true);
                    ToastUtil.toastString("获取验证码失败");
                } else {
                    String serverCode = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("code")) {
                            // String.valueOf turns an integer reply such as 4821 into "4821",
                            // which the next screen compares with the user's input.
                            serverCode = String.valueOf(jsonObject.getInt("code"));
                            if (TextUtils.isEmpty(serverCode)) {
                                ToastUtil.toastString("获取验证码失败");
                            } else {
                                onTaskCompleted(0, serverCode);
                            }
                        } else {
                            ToastUtil.toastString("获取验证码失败");
                            setNextBtnStatus(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.toastString("获取验证码失败");
                        setNextBtnStatus(true);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response) {
                dismissProgressDialog();
                setNextBtnStatus(true);
                // Only the HTTP status code is logged; the body is not read.
                LogUtil.logD("onError: " + response.code());
                ToastUtil.toastString("获取验证码失败");
            }
        });
    }

	@Override public void onClick(View v) {
		switch (v.getId()){
			case R.id.forget_pwd_next_tv:
				submit();
				break;
		}
	}

	/**
	 * Key 0 re-enables the button and, for a non-null code, opens the next screen and finishes
	 * this one so Back does not return here; key 3 only re-enables the button. Other keys do
	 * nothing.
	 */
	public void onTaskCompleted(int key, String result) {
		switch (key) {
			case 0:{
				setNextBtnStatus(true);
				if (result == null) {
					Toast.makeText(this, "获取server验证码错误,遇到此问题，请联系客服。", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, ForgetPassActivity2.class);
					intent.putExtra("phoneNum", forget_pwd_phone_et.getText().toString().trim());
					intent.putExtra("isTeacher", isTeacher);
					intent.putExtra("servercode", result);
					intent.putExtra("host",mHost);
					startActivity(intent);
					this.finish();
				}
				break;
			}
			case 3:
				setNextBtnStatus(true);
				break;
		}
	}

	/**
	 * Keeps the enabled state and the background drawable in step, so a disabled button also looks
	 * disabled.
	 */
	private void setNextBtnStatus(boolean isAble) {
		if (isAble) {
			forget_pwd_next_tv.setEnabled(true);
			forget_pwd_next_tv.setBackgroundResource(R.drawable.global_btn_bg_corner);
		}else {
			forget_pwd_next_tv.setEnabled(false);
			forget_pwd_next_tv.setBackgroundResource(R.drawable.global_btn_disabled_bg_corner);
		}
	}

	/**
	 * Expects a JSON array of objects with "name" and "host"; each name goes into the dialog items
	 * and each host is appended to hostList.
	 */
	private void selectSchool(String result) throws JSONException{
		JSONArray ipArray = new JSONArray(result);
		int lenght = ipArray.length();
		String[] items = new String[lenght];
		for(int i=0;i<lenght;i++) {
			try {
				items[i] = ipArray.getJSONObject(i).getString("name");
				hostList.add(ipArray.getJSONObject(i).getString("host"));
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The initial selection is -1, so nothing is checked and selectedHost changes only when
		// the user taps an item.
		new AlertDialog.Builder(mContext).setTitle("请选择学校").setIcon(R.mipmap.home)
				.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

					@Override public void onClick(DialogInterface dialog, int which) {
						selectedHost = hostList.get(which);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override public void onClick(DialogInterface dialog, int which) {
				onTaskCompleted(2, selectedHost);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override public void onClick(DialogInterface dialog, int which) {
				onTaskCompleted(3, "");
				dialog.dismiss();
			}
		}).show();
		}
}
