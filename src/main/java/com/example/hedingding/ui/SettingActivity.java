/*
 * Builds the personal-center screen from a student list passed in the intent and the app-wide
 * teacher flag, then sends each tapped row to another screen. Rows that need a student go straight
 * to the target when there is exactly one student. When there are several they go through
 * ChoiceChildActivity, which receives the target's class name. The family-number row may first
 * fetch the device type over the network in getDeviceType, after which handlerOption picks the
 * screen; or getLastLoction fetches the device profile before opening JbSzActivity. The loading
 * dialog opened before these requests is closed by whichever callback ends the flow, and logout
 * goes through a bottom popup whose buttons report back to onClick.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.DeviceTypeBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.viewhelper.WjxPopupWindow;
import com.example.hedingding.widgets.LoadingDialog;
import com.peltera.NewestGps2013_Baidu_JM.activity.TrackingActivity;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.yh.library.okhttp.YHRequestFactory;
import org.yh.library.okhttp.callback.HttpCallBack;
import org.yh.library.utils.JsonUitl;
import org.yh.library.utils.StringUtils;

import yh.org.shunqinglib.aty.JbSzActivity;
import yh.org.shunqinglib.aty.LocationByGDActivity;
import yh.org.shunqinglib.bean.JsonEquipmentModel;
import yh.org.shunqinglib.utils.GlobalUtils;

public class SettingActivity extends ImageAndTextBaseActivity implements View.OnClickListener {
    private Intent dataIntent;
    private ArrayList<StudentBean> studentBeanArrayList;
    /**
     * Number of students from the intent; stays 0 when the extra is missing or empty, which
     * seeAction and saveStudentAction treat as having no student information.
     */
    private int studentNum = 0;
    private TextView infoSetting;
    private View device_setting;
    /**
     * Copied from WjxApp in bindDataToView; 1 gets teacher handling, while 0 sends rows through
     * the student-based flows.
     */
    private int isTeacher;
    private WjxApp mWjxApp;
    private View bindOtherUser;
    private TextView outLogin;
    /**
     * Created anew on each logout tap; hideDialog dismisses whichever instance was built last.
     */
    private WjxPopupWindow wjxPopupWindow;
    private View settingLayout;
    /**
     * Created lazily by showLoading and shared by the device-type request and the device-profile
     * request.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_setting;
    }


    @Override
    public void initData() {
        dataIntent = getIntent();
        // Unchecked cast of the serializable extra; null when the caller passed no list, which
        // leaves studentNum at 0.
        studentBeanArrayList = (ArrayList<StudentBean>) dataIntent.getSerializableExtra("studentList");
        if (studentBeanArrayList != null && !studentBeanArrayList.isEmpty()) {
            studentNum = studentBeanArrayList.size();
        }


    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);


    }

    @Override
    public void initView() {
        setToolBarTitle("个人中心");
        settingLayout = findViewById(R.id.settingLayout);
        infoSetting = (TextView) findViewById(R.id.infoSetText);
        device_setting = findViewById(R.id.device_setting);
        bindOtherUser = findViewById(R.id.bindOtherUser);
        outLogin = (TextView) findViewById(R.id.outLogin);


    }

    @Override
    public void bindDataToView() {
        mWjxApp = (WjxApp) getApplication();
        isTeacher = mWjxApp.getIsTeacher();
    }

    @Override
    public void initListener() {
        // Relies on isTeacher having been read in bindDataToView; if this ran first the field
        // would still be 0 and a teacher would see the parent rows. For a teacher the info row
        // text changes, and the device, extra-parent and family-number rows are hidden.
        if (isTeacher == 1) {
            infoSetting.setText(getString(R.string.teacherInfoSet));
            device_setting.setVisibility(View.GONE);
            bindOtherUser.setVisibility(View.GONE);
            findViewById(R.id.bindMobile).setVisibility(View.GONE);
        }

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }


    /**
     * Dispatches row taps by view id. The bindMobile row is hidden for teachers, yet it still
     * checks isTeacher and answers a teacher with a toast.
     */
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.change_pwd:       //修改密码
                startActivity(new Intent(this, ChangePassActivity.class));
                break;
            case R.id.infoSetText:      //个人信息设置
                LogUtil.logD("isTeacher===" + isTeacher);
                // A parent must pick a student, while a teacher opens the info screen with no
                // student attached.
                if (isTeacher == 0) {
                    seeAction("PersonInfoSetActivity", PersonInfoSetActivity.class);
                } else {
                    seeTeacherAction();
                }
                break;
            case R.id.device_setting:   //设备绑定/修改/信息设置
                seeAction("SetIMEIActivity", SetIMEIActivity.class);
                break;

            case R.id.bindOtherUser:    //添加其他学生家长用户
                startActivity(new Intent(this, AddParentsActivity.class));
                break;

            case R.id.bindMobile:       //亲情号码设置
                if (isTeacher == 0) {
                    saveStudentAction("BindPhoneActivity",
                            BindPhoneActivity.class,
                            null);
                } else if (isTeacher == 1) {
                    ToastUtil.toastString("亲情号设置功能目前只对家长开放");
                }
                break;
            case R.id.outLogin:         //退出登录
                outLogin();
                break;
        }
    }


    /**
     * With one student, activityClass opens directly with that student. With several,
     * ChoiceChildActivity gets className as the "activityclass" extra plus the whole list.
     * Example: two students and the device row give ChoiceChildActivity with "SetIMEIActivity" and
     * both students.
     */
    private void seeAction(String className, Class activityClass) {
        if (studentNum <= 0) {
            ToastUtil.toastString("未获取到学生信息");
        } else {
            Intent jumpAction = new Intent();

            if (studentNum == 1) {
                LogUtil.logD("name===" + studentBeanArrayList.get(0).getName());
                jumpAction.setClass(this, activityClass);
                jumpAction.putExtra("studentBean", studentBeanArrayList.get(0));

            } else {
                jumpAction.setClass(this, ChoiceChildActivity.class);
                jumpAction.putExtra("activityclass", className);
                jumpAction.putExtra("studentList", studentBeanArrayList);

            }
            startActivity(jumpAction);
        }
    }

    /*老师的个人信息设置*/
    private void seeTeacherAction() {
        Intent jumpAction = new Intent();
        jumpAction.setClass(this, PersonInfoSetActivity.class);
        // Only the "activityclass" marker is sent; unlike the parent path, no studentBean extra is
        // added.
        jumpAction.putExtra("activityclass", "PersonInfoSetActivity");
        startActivity(jumpAction);
    }

    /*退出登录*/
    private void outLogin() {
        wjxPopupWindow = new WjxPopupWindow(this, R.layout.outlogin_layout, -1, -1) {
            @Override
            public void doSomething(PopupWindow popupWindow, View contentView) {
                View outLoginButton = contentView.findViewById(R.id.outLoginButton);
                View outLoginCancel = contentView.findViewById(R.id.outLoginCancel);
                // Both popup buttons use this activity as listener, so their taps arrive in
                // onClick.
                outLoginButton.setOnClickListener(SettingActivity.this);
                outLoginCancel.setOnClickListener(SettingActivity.this);
            }
        }.setWjxFocusable(true)
                .setWjxBackgroundDrawable(new ColorDrawable(0x80000000))
                .setWjxAnimationStyle(R.style.popupWindowAnimation);
        wjxPopupWindow.showAtLocation(settingLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.outLoginButton:
                // The popup is dismissed before logout and finish, so its window does not outlive
                // the finishing activity.
                hideDialog();
                WjxApp.getWjxApp().logout("");
                finish();

                break;
            case R.id.outLoginCancel:
                hideDialog();
                break;
        }
    }

    private void hideDialog() {
        // Null until outLogin has run at least once.
        if (wjxPopupWindow != null) {
            wjxPopupWindow.dismiss();
        }
    }

    /**
     * Opens the family-number flow. With one student and no IMEI, activityClass opens at once.
     * With an IMEI, the type stored on the bean decides: 0 queries it via getDeviceType and
     * returns, 1 opens activityClass, and 7 fetches the profile via getLastLoction. Types 8, 9 and
     * 10 open BindPhoneActivity, and any other type shows a toast. Only the intent started at the
     * end carries bundle's extras.
     */
    private void saveStudentAction(String className, Class activityClass, Bundle bundle) {
        if (studentNum <= 0) {
            ToastUtil.toastString("未获取到学生信息");
        } else {
            Intent jumpAction = new Intent();
            if (bundle != null) {
                jumpAction.putExtras(bundle);
            }
            if (studentNum == 1) {
                StudentBean studentBean = studentBeanArrayList.get(0);
                String imei = studentBean.getImei();
                int deviceType = studentBean.getMyDeviceType();
                if (TextUtils.isEmpty(imei)) {
                    jumpAction.setClass(this, activityClass);
                    jumpAction.putExtra("studentBean", studentBean);
                } else {
                    // Example: a student with type 0 starts the query with optionID 1, and
                    // handlerOption then takes the branch for the type the server returns.
                    if (deviceType == 0) {//设备类型：0是未查询到，查询
                        getDeviceType(studentBean, imei, 1);
                        return;
                    } else if (deviceType == 1) {//极米的跳转
                        jumpAction.setClass(this, activityClass);
                        jumpAction.putExtra("studentBean", studentBean);
                    } else if (deviceType == 7) {//获取设备信息
                        // The dialog stays up until one of getLastLoction's callbacks dismisses
                        // it.
                        showLoading();
                        getLastLoction(imei);
                        return;
                    } else if (deviceType == 8 || deviceType == 10 || deviceType == 9) {//获取亲情号
                        startActivity(new Intent(getActivity(), BindPhoneActivity.class).putExtra("studentBean", studentBean));
                        // No dialog was shown on this path; disLoading only dismisses one that is
                        // showing.
                        disLoading();
                        return;
                    } else {
                        ToastUtil.toastString("未查询到您孩子设备信息!");
                        return;
                    }
                }
            } else {
                jumpAction.setClass(this, ChoiceChildActivity.class);
                jumpAction.putExtra("activityclass", className);
                jumpAction.putExtra("studentList", studentBeanArrayList);
            }
            startActivity(jumpAction);
        }
    }


    public void showLoading() {
        // Makes one dialog and skips show() while it is visible, so overlapping calls do not stack
        // dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void disLoading() {
        // The null and showing checks mean repeated calls, such as from onSuccess and then
        // onFinish, have no extra effect.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Assigned in getLastLoction's onSuccess and read inside the Runnable that onSuccess posts
     * with runOnUiThread.
     */
    JsonEquipmentModel jsonEquipmentModel;

    /**
     * 获取设备信息
     */
    private void getLastLoction(String imei) {
        // Stores imei in the shared static before the body is built from it; jumpDevice writes the
        // same static for type 7.
        GlobalUtils.DEIVER_SN = imei;
        // The JSON body is built by string concatenation: imei 8600 gives {"sns":"8600"}.
        YHRequestFactory.getRequestManger().postString(GlobalUtils.HOME_HOST,
                "/interface/terminal_profile", null, "{\"sns\":\"" + GlobalUtils.DEIVER_SN + "\"}", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Each callback returns early once the activity is finishing, so no screen is
                // started and the dialog is not touched after that.
                if (!isFinishing()) {
                    jsonEquipmentModel = JsonUitl.stringToTObject(t, JsonEquipmentModel.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty model, an empty datas list or an empty first entry all
                            // count as failure; otherwise only the first entry is passed to
                            // JbSzActivity.
                            if (StringUtils.isEmpty(jsonEquipmentModel) ||
                                    StringUtils.isEmpty(jsonEquipmentModel.getDatas()) ||
                                    StringUtils.isEmpty(jsonEquipmentModel.getDatas().get(0))) {
                                ToastUtil.toastString("获取设备信息失败！");
                            } else {
                                Intent i = new Intent(mContext, JbSzActivity.class);
                                i.putExtra("equipmentModel", (Serializable) jsonEquipmentModel.getDatas().get(0));
                                startActivity(i);
                            }
                            disLoading();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (!isFinishing()) {
                    super.onFailure(errorNo, strMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disLoading();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // If onFinish follows onSuccess or onFailure, this second disLoading finds the
                // dialog already gone and does nothing.
                if (!isFinishing()) {
                    super.onFinish();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disLoading();
                        }
                    });
                }
            }
        }, TAG);
    }


    /**
     * 去查询设备类型
     *
     * @param optionID    设备要跳转到的目的地
     */
    private void getDeviceType(final StudentBean studentBean, final String imei, final int optionID) {

        // Checks the connection first, so when offline no dialog is shown and no request is made.
        if (!OtherUtils.isConnectNet(this)) {
            ToastUtil.toastString("网络连接出现问题，请检查网络");
        } else {
            showLoading();
            OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getDeviceType(imei), false, new BaseCallBack<DeviceTypeBean>() {
                @Override
                public void onFailure(Call call, Exception e) {

                    ToastUtil.toastString("获取您的设备信息失败");
                    disLoading();

                }

                @Override
                public void onSuccess(Call call, DeviceTypeBean deviceTypeBean) {
                    if (deviceTypeBean != null) {
                        // Only state 200 counts as a usable answer. The type is recorded on the
                        // student bean before handlerOption acts on it.
                        if (deviceTypeBean.getState() == 200) {
                            int devicetype = deviceTypeBean.getDevicetype();
                            studentBean.setMyDeviceType(devicetype);
                            handlerOption(optionID, devicetype, studentBean, imei);
                        } else {
                            // Other states show the server's message and close the dialog.
                            ToastUtil.toastString(deviceTypeBean.getState_msg());
                            disLoading();
                        }
                    } else {
                        ToastUtil.toastString("获取您的设备信息失败");
                        disLoading();
                    }


                }

                @Override
                public void onError(Call call, Response response) {
                    ToastUtil.toastString("获取您的设备信息失败");
                    disLoading();
                }
            });
        }
    }

    /**
     * 根据请求到的type 对应的结果 进行相应的操作
     */
    private void handlerOption(int optionID, int deviceType, StudentBean studentBean, String imei) {
        // optionID 0 dispatches through jumpDevice. optionID 1 is the family-number flow from
        // saveStudentAction and handles types 1, 7, 8, 9 and 10. For type 7, the open loading dialog
        // is handed over to getLastLoction's callbacks.
        Intent jumpAction;
        // Any optionID other than 0 or 1 matches no case, so nothing is started.
        switch (optionID) {
            case 0:
                jumpDevice(deviceType, studentBean, imei);
                disLoading();
                break;
            case 1:
                if (deviceType == 7) {
                    getLastLoction(imei);
                } else if (deviceType == 1) {
                    jumpAction = new Intent();
                    jumpAction.setClass(this, BindPhoneActivity.class);
                    jumpAction.putExtra("studentBean", studentBean);
                    startActivity(jumpAction);
                    disLoading();
                } else if (deviceType == 8 || deviceType == 10 || deviceType == 9) {
                    startActivity(new Intent(getActivity(), BindPhoneActivity.class).putExtra("studentBean", studentBean));
                    disLoading();
                } else {
                    ToastUtil.toastString("未查询到您孩子设备信息!");
                    disLoading();
                }
                break;

        }
    }

    /**
     * 根据类型 跳转到不同页面
     */
    private void jumpDevice(int devicetype, StudentBean studentBean, String imei) {
        // Type 1 goes through toJimi, and type 7 opens LocationByGDActivity after storing imei in
        // GlobalUtils.DEIVER_SN. Types 8 and 9 open a WebViewActivity page keyed by imei, and type
        // 10 opens one keyed by the device phone number.
        if (devicetype == 1) {//极米
            toJimi(studentBean, imei);
        } else if (devicetype == 7) {
            GlobalUtils.DEIVER_SN = imei;
            mContext.startActivity(new Intent(mContext, LocationByGDActivity.class));
        } else if (devicetype == 8) {
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", "http://hdd.jimicloud.com/jump?imei=" + imei));
        } else if (devicetype == 9) {
            // Type 9 also passes devicetype to WebViewActivity, which type 8 does not.
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("devicetype", devicetype).putExtra("url",
                    "http://www.fzhepai.com:9108/h5app/gxnnh5_mainindex?usertype=yp&msimei=" + imei));
        } else if (devicetype == 10) {


            String phone = studentBean.getDevicetel();
            // Type 10 needs the device phone number; without it a toast shows and finish() also
            // closes this settings screen.
            if (!TextUtils.isEmpty(phone)) {
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("devicetype", devicetype).putExtra("url",
                        "http://www.ts10000.net/wap/api/key_main?key=YOUR_TS10000_KEY&tnum=" + phone));

            } else {
                ToastUtil.toastString("该设备为绑定手机号");
                finish();
            }
        } else {
            ToastUtil.toastString("未查询到您孩子的设备信息");
        }
    }

    /**
     * 跳转到极米
     */

    public void toJimi(StudentBean studentBean, String imei) {
        // An empty getAppurl_ios opens TrackingActivity with imei as the user name. Otherwise the
        // app named by getApppackage is launched if it is installed, and appurl_ios is opened as a
        // URI if it is not.
        Intent intent = new Intent();
        String appurl_ios = studentBean.getAppurl_ios();
        if (TextUtils.isEmpty(appurl_ios)) {
            intent.setClass(this, TrackingActivity.class);
            intent.putExtra("userName", imei);
            intent.putExtra("password", "123456");
            startActivity(intent);
        } else {
            String apppackage = studentBean.getApppackage();
            if (FileUtils.isAppInstalled(this, apppackage)) {
                FileUtils.startAppWithPackageName(this, apppackage);
            } else {
                // The action string equals Intent.ACTION_VIEW, so the system picks a handler for
                // the URI.
                Intent intent1 = new Intent("android.intent.action.VIEW",
                        Uri.parse(appurl_ios));
                startActivity(intent1);
            }
        }


    }
}
