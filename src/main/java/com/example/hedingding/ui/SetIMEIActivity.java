/*
 * Lets the user enter or change the IMEI of a child's device, checks it with the server, then
 * moves on to DeviceSetActivity. The student comes from the "studentBean" extra, and its stored
 * IMEI fills the field. The right action calls checkIMEI, which posts the IMEI, the device phone
 * number and the student ID. Only on state 200 does getPhoneType fetch the device type and app
 * info, which are forwarded with the student before this screen closes. Any failure leaves the
 * user on this screen with a log entry or a toast.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置孩子设备的IMEI号
 */

public class SetIMEIActivity extends ImageAndTextBaseActivity
{

    private StudentBean studentBean;
    private EditText imei_ed;
    /**
     * Starts as the stored IMEI and is replaced by the typed text in onRightAction; getPhoneType
     * builds its URL from this field.
     */
    private String imei;
    private String id;
    private Intent dataIntent;

    @Override
    public int getLayoutID()
    {
        return R.layout.activity_set_imei;
    }

    @Override
    public void initData()
    {
        dataIntent = getIntent();
        // If the extra is missing, studentBean is null and the next line throws.
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
        imei = studentBean.getImei();
        id = studentBean.getId();
    }

    @Override
    public void initToolBar()
    {
        setToolBarTitle("孩子设备号");
    }

    @Override
    public void initView()
    {
        imei_ed = (EditText) findViewById(R.id.imei_et);
    }

    @Override
    public void bindDataToView()
    {
        // With no stored IMEI the field is left blank for the user to type.
        if (!TextUtils.isEmpty(imei))
        {
            imei_ed.setText(imei);
        }
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void changeRightContent(View view)
    {
        ((TextView) view).setText(getString(R.string.forgetpwd_firstpager_next));
    }

    @Override
    public void onRightAction(View view)
    {
        // The text is used as typed, without trimming, and only an empty field is rejected.
        imei = imei_ed.getText().toString();
        if (!TextUtils.isEmpty(imei))
        {
            checkIMEI();
        } else
        {
            ToastUtil.toastString("请先设置IMEi号");
        }
    }

    private void checkIMEI()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("imei", imei);
            jsonObject.put("devicetel", studentBean.getDevicetel());
            jsonObject.put("studentid", studentBean.getId());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        String checkIMEI = UrlUtil.getCheckIMEI();
        // The response is read as a raw string and parsed here rather than mapped to a bean.
        OKHttpUtils.getInstance().doPostJsonOnMain(checkIMEI, false, jsonObject.toString(), new BaseCallBack<String>()
        {
            @Override
            public void onFailure(Call call, Exception e)
            {
                LogUtil.printDataLog(TAG + ":" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String s)
            {
                LogUtil.printDataLog(TAG + ":" + s);
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "state" key throws and ends in the "ERROR" toast.
                    int state = jsonObject.getInt("state");
                    if (state == 200)
                    {
                        getPhoneType();
                    } else
                    {
                        // Any state other than 200 shows the server's own message, and no
                        // device-type request is sent.
                        ToastUtil.toastString(jsonObject.getString("state_msg"));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    ToastUtil.toastString("ERROR");
                }
            }

            // HTTP errors are only logged, so the user gets no feedback and stays on this screen.
            @Override
            public void onError(Call call, Response response)
            {
                LogUtil.printDataLog(TAG + ":" + response.code());
            }
        });
    }

    private void getPhoneType()
    {
        String phoneType = UrlUtil.getPhoneType(imei);
        OKHttpUtils.getInstance().doGetOnMain(phoneType, false, new BaseCallBack<String>()
        {
            @Override
            public void onFailure(Call call, Exception e)
            {
                LogUtil.printDataLog(TAG + ":" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String s)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    // All three keys are read with getters that throw when a key is missing, so
                    // one absent field skips navigation and shows the "error" toast.
                    int devicetype = jsonObject.getInt("devicetype");
                    String appurl_ios = jsonObject.getString("appurl_ios");
                    String appPackage = jsonObject.getString("apppackage");
                    Intent intent = new Intent(SetIMEIActivity.this, DeviceSetActivity.class);
                    intent.putExtra("imei", imei);
                    intent.putExtra("devicetype", devicetype);
                    intent.putExtra("appurl_ios", appurl_ios);
                    intent.putExtra("apppackage", appPackage);
                    intent.putExtra(Globals.IntentKey.ID, id);
                    intent.putExtra("studentBean", studentBean);
                    startActivity(intent);
                    // Closing this screen means pressing back from DeviceSetActivity does not
                    // return to the IMEI entry.
                    finish();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    ToastUtil.toastString("error");
                }
            }

            @Override
            public void onError(Call call, Response response)
            {
                // As with the IMEI check, an HTTP error leaves the user here with only a log
                // entry.
                LogUtil.printDataLog(TAG + ":" + response.code());
            }
        });
    }

    @Override
    public void onLeftAction(View view)
    {
        finish();
    }
}
