/*
 * Reads and writes four name and phone-number pairs on a tracking device, using the DeviceID kept
 * in shared preferences. Opening the screen, or pressing the query text, runs AsyncSendOrder to
 * send a query order. Pressing the confirm text checks the numbers and runs
 * AsyncFanmilyNumberSetBy306D to send all eight fields. When either task gets a reply other than
 * one of four failure strings, it passes that reply to AsyncGetResponse, which polls for the
 * device's answer. The shared typeString field, set just before each chain starts, tells
 * AsyncGetResponse whether to fill the fields or show a result. The one progress dialog is shown
 * when a chain starts and dismissed wherever that chain ends.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.FamilyNumberQueryForJiMiDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.FanmilyNumberSetBy306DDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetResponseDAL;

/**
 * 306D手机通讯录查询设置
 */
public class FamarlyNumberSet306DActivity extends Activity {

	private TextView configTextView; // 设置
	private TextView getFamilynumber; // 查询
	/**
	 * The four name and number fields pair by index, and getParamer and the reply parsing both use
	 * the order name1, sos1 through name4, sos4.
	 */
	private EditText name1, sos1, name2, sos2, name3, sos3, name4, sos4;
	private Context context;
	private FanmilyNumberSetBy306DDAL fanmilyNumberSetBy306DDAL;
	private AsyncFanmilyNumberSetBy306D asyncFanmilyNumberSetBy306D;
	/**
	 * Holds the latest polling task, which both the set chain and the query chain start.
	 */
	private AsyncGetResponse asyncGetResponse;	
	private SharedPreferences globalvariablesp;
	private ProgressDialog mProgressDialogSend; // 发送进度条
	private GetResponseDAL getResponseDAL;
	private TextView textview_title;
	private ImageView button_Back;
	private FamilyNumberQueryForJiMiDAL familyNumberQueryForJiMiDAL; // 家庭号码查询
	private AsyncSendOrder asyncSendOrder;
	/**
	 * This is either "SOSQueryForJiMi" or "SOSFamilyNumSet", and it must be set before a task is
	 * executed because the tasks read it while they run.
	 */
	private String typeString;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_number_setting_306d);
		// The title bar is set up first, so textview_title already exists as the anchor for popups
		// shown from the tasks that initViews starts.
		initTitleMenu();
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		context = this;
		globalvariablesp = getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		mProgressDialogSend = new ProgressDialog(context);
		mProgressDialogSend.setMessage(getString(R.string.app_dialog_sending));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialogSend.setCancelable(false);
		mProgressDialogSend.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncFanmilyNumberSetBy306D.cancel(true);
				asyncSendOrder.cancel(true);
			}
		});
		configTextView = (TextView) findViewById(R.id.confirmText);
		configTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each trimmed number must be empty or at least 3 characters long. Because &&
				// stops at the first failure, sos1 "12" shows a single toast and sends nothing.
				if (isMin3(sos1.getText().toString().trim())
						&& isMin3(sos2.getText().toString().trim())
						&& isMin3(sos3.getText().toString().trim())
						&& isMin3(sos4.getText().toString().trim())) {
					// If the reply is a failure string, the set task dismisses this dialog;
					// otherwise AsyncGetResponse dismisses it.
					mProgressDialogSend.show();
					typeString = "SOSFamilyNumSet";
					asyncFanmilyNumberSetBy306D = new AsyncFanmilyNumberSetBy306D();
					asyncFanmilyNumberSetBy306D.execute(0);
				}
			}
		});
		getFamilynumber = (TextView) findViewById(R.id.getSOSnumber);
		getFamilynumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				typeString = "SOSQueryForJiMi";
				asyncSendOrder = new AsyncSendOrder();
				asyncSendOrder.execute(0);
				mProgressDialogSend.show();
			}
		});
		// The fields are looked up after the listeners are attached, but before any click or task
		// result can run on the UI thread and use them.
		sos1 = (EditText) findViewById(R.id.sos1);
		sos2 = (EditText) findViewById(R.id.sos2);
		sos3 = (EditText) findViewById(R.id.sos3);
		sos4 = (EditText) findViewById(R.id.sos4);
		name1 = (EditText) findViewById(R.id.name1);
		name2 = (EditText) findViewById(R.id.name2);
		name3 = (EditText) findViewById(R.id.name3);
		name4 = (EditText) findViewById(R.id.name4);
		// The device is queried as soon as the screen opens, so the fields show the numbers it
		// currently holds.
		mProgressDialogSend.show();
		typeString = "SOSQueryForJiMi";
		asyncSendOrder = new AsyncSendOrder();
		asyncSendOrder.execute(0);
	}

	/**
	 * 每个号码为空或长度大于等于3
	 */
	private boolean isMin3(String string) {
		boolean isMin3 = false;
		// A single toast is shown for each failing value. For example, "12" gives false, while ""
		// and "123" give true.
		if (string.length() < 3 && !string.equals("")) {
			Toast.makeText(context,
					context.getString(R.string.orderset_phonebook_min_3),
					Toast.LENGTH_SHORT).show();
		} else {
			isMin3 = true;
		}
		return isMin3;
	}

	/**
	 * initTitleMenu(初始化标题栏的标题内容)
	 */
	private void initTitleMenu() {
		// Title名
		textview_title = (TextView) findViewById(R.id.main_title_textview_center);
		textview_title.setText(getIntent().getStringExtra("TitleText"));
		textview_title.setVisibility(View.VISIBLE);
		// 返回按钮
		button_Back = (ImageView) findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.backbaijiantou);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FamarlyNumberSet306DActivity.this.finish();
			}
		});
	}

	/**
	 * 得到参数
	 */
	private String getParamer() {
		// Eight trimmed fields joined by commas in name, number order. With only name1 "A" and
		// sos1 "123", this gives "A,123,,,,,,". Commas typed into a field are removed, so each
		// field stays one entry.
		return name1.getText().toString().replace(",", "").trim() + "," + sos1.getText().toString().replace(",", "").trim()
		+ "," + name2.getText().toString().replace(",", "").trim() + "," + sos2.getText().toString().replace(",", "").trim()
		+ "," + name3.getText().toString().replace(",", "").trim() + "," + sos3.getText().toString().replace(",", "").trim()
		+ "," + name4.getText().toString().replace(",", "").trim() + "," + sos4.getText().toString().replace(",", "").trim();
	}
	
	/**
	 * 提示框
	 *
	 *            100为隐藏取消按钮
	 */
	 private void NormalpopoFilterMenu(String Message, int slidetype) {
	        // A new popup view is inflated on each call. A slidetype of 100 hides the cancel
	        // button, and every caller here passes 100.
	        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	        View menuView = mLayoutInflater.inflate(R.layout.dialog_nomal, null, true);
	       
	        TextView titleTxt = (TextView) menuView.findViewById(R.id.dialog_title);
	        Button confirm = (Button) menuView.findViewById(R.id.confirm);
	        Button cancle = (Button) menuView.findViewById(R.id.cancle);
		    if(slidetype == 100) {
	        	cancle.setVisibility(View.GONE);
	        	
	        }
	        titleTxt.setText(Message);
		    confirm.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                    popupWindow.dismiss();
	            }
	        });
	        // 申明一个弹窗
	        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT, true);
	        // The popup is centred on the window that holds the title view.
	        popupWindow.showAtLocation(textview_title, Gravity.CENTER, 0, 0);
	        popupWindow.update();
	    }
	/**
	 * 306D 手机号码设置
	 */
	class AsyncFanmilyNumberSetBy306D extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			fanmilyNumberSetBy306DDAL = new FanmilyNumberSetBy306DDAL();
			// If no DeviceID has been stored, -1 is sent instead. returnState is read only after
			// this request returns.
			fanmilyNumberSetBy306DDAL.familyNumberSetBy306DData(context, globalvariablesp
					.getInt("DeviceID", -1), getParamer());
			return fanmilyNumberSetBy306DDAL.returnState();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Log.i("WebServiceObject", result);
				// These four strings count as failures. "Error" is shown as a timeout message and
				// the other three are shown as they are. Any other string is used as the key for
				// polling the device's reply.
				if (result.trim().equals("设备不在线!") || result.trim().equals("DeviceID无效") || result.trim().equals("设备无返回") 
						|| result.trim().equals("Error")) {
					if (result.trim().equals("Error")) {
						NormalpopoFilterMenu("网络连接超时...", 100);
						mProgressDialogSend.dismiss();
					}else {
					NormalpopoFilterMenu(result, 100);
					mProgressDialogSend.dismiss();
					}
				} else {
					asyncGetResponse = new AsyncGetResponse();
					asyncGetResponse.execute(result);
				}
			} catch (Exception e) {
				// Any exception here, such as trim on a null result, ends the chain with a "Wrong"
				// toast.
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();;
				mProgressDialogSend.dismiss();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 返回结果
	 */
	class AsyncGetResponse extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// This makes up to 12 requests and sleeps 5 seconds after each blank reply, so a
			// device that never answers costs about 60 seconds of sleeping before a blank result
			// comes back.
			for (int i = 1; i <= 12; i++) {
				getResponseDAL = new GetResponseDAL();
				getResponseDAL.getResponse(context, params[0]);
				result = getResponseDAL.returnStateStr(context);
				// "Error" stops polling at once. The timeout text that replaces it is not blank,
				// so onPostExecute treats it as a reply.
				if (result.trim().equals("Error")) {
					result = "网络连接超时....";
					break;
				}
				if (result.trim().length() > 0) {
					break;
				} else {
					try {
						// An interruption is only printed, and polling then carries on.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			try {
				Log.i("WebServiceObject", resultStr);
				if (resultStr.trim().length() > 0) {
					// typeString is read when the reply arrives on the UI thread.
					if(typeString.equals("SOSQueryForJiMi")) {
						try{
							// The expected reply is four "name,number" entries separated by
							// semicolons, for example "A,123;B,456;C,789;D,000". The fields are
							// filled in order, so a reply of "A,123;B" sets name1, sos1 and name2
							// and then throws at the missing number. That exception is caught, and
							// the fields already filled keep their values.
							String[] str = resultStr.split(";");
							name1.setText(str[0].split(",")[0]);
							sos1.setText(str[0].split(",")[1]);
							name2.setText(str[1].split(",")[0]);
							sos2.setText(str[1].split(",")[1]);
							name3.setText(str[2].split(",")[0]);
							sos3.setText(str[2].split(",")[1]);
							name4.setText(str[3].split(",")[0]);
							sos4.setText(str[3].split(",")[1]);
						} catch(Exception ex) {
							// 返回格式不完整时保留已填入的内容
						}
						
						
						mProgressDialogSend.dismiss();
					} else if(typeString.equals("SOSFamilyNumSet")) {
						// Only an exact, untrimmed "Success!" is shown as "ok". Any other reply is
						// shown word for word.
						if(resultStr.equals("Success!")) {
							NormalpopoFilterMenu("ok", 100);
						} else {
							NormalpopoFilterMenu(resultStr, 100);
						}
						mProgressDialogSend.dismiss();
					}
				} else {
					// A blank reply after all polling shows the no-device-return message.
					NormalpopoFilterMenu(context.getResources().getString(R.string.nodevicereturn), 100);
					mProgressDialogSend.dismiss();
				}
			} catch (Exception e) {
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();;
				mProgressDialogSend.dismiss();
			}
		}
	}
	
	/**
	 * 家庭号码查询 返回
	 */
	class AsyncSendOrder extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			String result = "";
			// Only the query type sends an order. For any other value of typeString the result
			// stays "".
			if(typeString.equals("SOSQueryForJiMi")) {
				familyNumberQueryForJiMiDAL = new FamilyNumberQueryForJiMiDAL();
				familyNumberQueryForJiMiDAL.familyNumberQueryForJiMi(context, globalvariablesp.getInt("DeviceID", -1));
				result = familyNumberQueryForJiMiDAL.returnStateStr(context);	
			} 
			return result;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			try {
				// These are the same four failure strings the set task checks. Any other string
				// becomes the key that AsyncGetResponse polls with.
				if (resultStr.trim().equals("设备不在线!") || resultStr.trim().equals("DeviceID无效") || resultStr.trim().equals("设备无返回") 
						|| resultStr.trim().equals("Error")) {
					if (resultStr.trim().equals("Error")) {
						NormalpopoFilterMenu("网络连接超时...", 100);
						mProgressDialogSend.dismiss();
					} else {
						NormalpopoFilterMenu(resultStr, 100);
						mProgressDialogSend.dismiss();
					}
				}
				else{
					asyncGetResponse = new AsyncGetResponse();
					asyncGetResponse.execute(resultStr);
				}
			} catch (Exception e) {
				// Any exception here, such as trim on a null result, shows "Wrong" and closes the
				// dialog.
				Toast.makeText(context, "Wrong", Toast.LENGTH_LONG).show();;
				mProgressDialogSend.dismiss();
			}
		}
	}
	
}
