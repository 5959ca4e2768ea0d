/*
 * Second step of password recovery: shows the phone number and checks the typed code against the
 * code received in the intent, with no server call. A 60-second countdown, driven by a Timer
 * thread that posts Messages to a Handler, keeps the resend control disabled until it runs out. A
 * resend restarts the countdown and asks the host from step one for a new code, which replaces the
 * expected one. A correct code opens ForgetPassActivity3 with the teacher flag, phone number and
 * host.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity2 extends ImageAndTextBaseActivity {
	private TextView mSendHint;
	private TextView mPhoneNum;
	private EditText mVerifyCode;
	private TextView mAfterTimeSend;
	private TextView mSubmitCode;
	private TextView mUnReceiverCode;
	/**
	 * Seconds left before a resend is allowed; the timer thread decrements it and handleMessage
	 * reads it to draw the label.
	 */
	private int count = 60;
	private TimerTask task;
	private Timer timer;
	private Handler handler;
	private Intent dataIntent;
	/**
	 * The expected code; onTaskCompleted replaces it after a successful resend.
	 */
	private String code;
	private String host;
	private String phoneNum;
	private int isTeacher;

	@Override public int getLayoutID() {
		return R.layout.activity_forget_pass2;
	}

	@Override public void initToolBar() {
		setToolBarTitle("请填写验证码");
		setRightLayoutVisibility(View.GONE);
	}

	@Override public void initData() {
		dataIntent = getIntent();
		isTeacher = dataIntent.getIntExtra("isTeacher",-1);
		code = dataIntent.getStringExtra("servercode");
		host = dataIntent.getStringExtra("host");
		phoneNum = dataIntent.getStringExtra("phoneNum");
	}

	@Override public void initView() {
		mSendHint = (TextView) findViewById(R.id.sendHint);
		mPhoneNum = (TextView) findViewById(R.id.phoneNum);
		mVerifyCode = (EditText) findViewById(R.id.verifyCode);
		mAfterTimeSend = (TextView) findViewById(R.id.afterTimeSend);
		mSubmitCode = (TextView) findViewById(R.id.submitCode);
		mUnReceiverCode = (TextView) findViewById(R.id.unReceiverCode);
	}

	@Override public void bindDataToView() {
		// Colors characters 5 through 9 of the layout's hint text, since the end index 10 is
		// exclusive.
		Spannable text = setRichText(mSendHint.getText().toString(), 5, 10);
		mSendHint.setText(text);
		mPhoneNum.setText(phoneNum);

		// The handler has to exist before the timer's first tick one second later, because the
		// TimerTask sends its messages through it.
		startHandler();
		countDown();
	}

	@Override public void initListener() {

	}

	@Override public void onLeftAction(View v) {
		finish();
	}

	/**
	 * Cancelling the timer and clearing queued messages stops ticks from updating views after the
	 * activity is gone.
	 */
	@Override protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	private Spannable setRichText(String text,int sp,int ep) {
		Spannable spannable = new SpannableString(text);
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forgetpwd_font_green)), sp, ep, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannable;
	}

	private void startHandler() {
		handler = new Handler() {
			@Override public void handleMessage(Message msg) {
				// "isok" is true once count has reached 0: resend is enabled and the task is
				// cancelled so ticks stop.
				if (msg.getData().getBoolean("isok")) {
					setResendStatus(true);
					mAfterTimeSend.setText("可重发短信");
					task.cancel();
				} else {
					// "%02d" pads single digits, so count 7 shows "07", and the span 0 to 2 colors
					// exactly those two digits.
					Spannable text = setRichText(String.format("%02d", count) + "秒之后，可重发短信", 0, 2);
					mAfterTimeSend.setText(text);
				}

			}
		};
	}

	private void setResendStatus(boolean isable) {
		if (isable){
			mUnReceiverCode.setEnabled(isable);
			mUnReceiverCode.setTextColor(getResources().getColor(R.color.global_font_black));
		}else {
			mUnReceiverCode.setEnabled(isable);
			mUnReceiverCode.setTextColor(getResources().getColor(R.color.global_font_gray));
		}
	}

	/**
	 * Resets count to 60 and disables resend. The first tick comes after 1 s and then one every
	 * second: 60 ticks bring count to 0, and the 61st reports "isok".
	 */
	private void countDown() {
		count = 60;
		setResendStatus(false);
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				Message message = new Message();
				Bundle bundle = new Bundle();
				if (count == 0) {
					bundle.putBoolean("isok", true);
				} else {
					count--;
					bundle.putBoolean("isok", false);
				}
				message.setData(bundle);
				handler.sendMessage(message);
			}

		};
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * The raw text is compared without trimming, so "1234 " does not match "1234"; a match starts
	 * step three and finishes this screen.
	 */
	public void onPositiveClick(View view) {
		String userInputVerifyCode = mVerifyCode.getText().toString();
		if (userInputVerifyCode.equals("")) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (userInputVerifyCode.equals(code)) {
			Intent intent =new Intent(this,ForgetPassActivity3.class);
			intent.putExtra("isTeacher",isTeacher);
			intent.putExtra("phoneNum",phoneNum);
			intent.putExtra("host",host);
			startActivity(intent);
			this.finish();
		} else {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The countdown restarts before the request is sent, so resend is locked again even if the
	 * request later fails.
	 */
	public void onRendVerifyCodeClick(View v) {
		//发送验证码
		countDown();

		// Builds the URL from the host authority passed from step one and adds the isteacher flag.
		String getCodeUrl = "http://" + host + "/index.php?r=webInterface/getcode&mobile="
				+ phoneNum + "&isteacher=" + isTeacher;
		OKHttpUtils.getInstance().doGetOnMain(getCodeUrl,false, new BaseCallBack<String>() {
			@Override public void onFailure(Call call, Exception e) {
				onTaskCompleted(null);
			}

			@Override public void onSuccess(Call call, String content) {
				String serverCode = null;
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.has("code")){
						serverCode = String.valueOf(jsonObject.getInt("code"));
						if (TextUtils.isEmpty(serverCode)) {
							ToastUtil.toastString("获取验证码失败");
						} else {
							onTaskCompleted(serverCode);
						}
					} else {
						onTaskCompleted(null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onTaskCompleted(null);
				}
			}

			@Override public void onError(Call call, Response response) {
				onTaskCompleted(null);
			}
		});
	}

	/**
	 * A null or empty result shows an error toast and keeps the old code; otherwise the new code
	 * replaces it, so the previous code no longer matches.
	 */
	private void onTaskCompleted(String result) {
		if (TextUtils.isEmpty(result)) {
			ToastUtil.toastString("获取server验证码错误,遇到此问题，请联系客服。");
		} else {
			code = result;
			ToastUtil.toastString("已发送,注意查收！");
		}
	}

}
