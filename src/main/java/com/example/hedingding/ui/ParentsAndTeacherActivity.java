/*
 * Serves as the home screen for both parent users (isTeacher 0) and teacher users (isTeacher 1),
 * read from WjxApp. Grid and bottom-bar taps are sorted by view id in nineOnClick and
 * bottomOnclick. They then open screens through seeStudentAction, seeTeacherAction or seeNormal,
 * or through saveStudent for the safety-device and class-brand tiles. For device tiles,
 * getDeviceType looks up the device type and jumpDevice opens the page for it. Each onResume
 * reloads the notice carousel through getNotice and rebuilds the badge counts and hint dialogs
 * through showMark, using per-student SharedPreferences files. The carousel rotates through
 * mRunnable posted on the title view, so cancelRunnable has to run before a restart and on
 * destroy.
 */
package com.example.hedingding.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndImageBaseActivity;
import com.example.hedingding.databean.DeviceTypeBean;
import com.example.hedingding.databean.HintData;
import com.example.hedingding.databean.LogoarrBean;
import com.example.hedingding.databean.NoticeAll;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.MainContract;
import com.example.hedingding.mvp.presenter.MainPresenterImp;
import com.example.hedingding.push.EventMessageType;
import com.example.hedingding.push.PushMessageUtils;
import com.example.hedingding.ui.util.ApkDownUtils;
import com.example.hedingding.ui.util.SystemUtils;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.util.base.PermissionUtil;
import com.example.hedingding.util.base.ViewUtil;
import com.example.hedingding.widgets.LoadingDialog;
import com.peltera.NewestGps2013_Baidu_JM.activity.TrackingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.yh.library.okhttp.YHRequestFactory;
import org.yh.library.okhttp.callback.HttpCallBack;
import org.yh.library.utils.JsonUitl;
import org.yh.library.utils.StringUtils;

import yh.org.shunqinglib.aty.JbSzActivity;
import yh.org.shunqinglib.aty.LocationByGDActivity;
import yh.org.shunqinglib.bean.JsonEquipmentModel;
import yh.org.shunqinglib.utils.GlobalUtils;

/**
 * Implements MainContract.MainView so the presenter can drive the loading dialog and hand itself
 * back through setPresenter.
 */
public class ParentsAndTeacherActivity extends ImageAndImageBaseActivity implements MainContract.MainView {

    private BGABanner mBanner;
    private LoadingDialog mLoadingDialog;
    /**
     * Null until the MainPresenterImp constructor calls setPresenter, and set back to null in
     * onDestroy, which is why onResume and onLeftAction check it first.
     */
    private MainContract.MainPresenter presenter;
    private ApkDownUtils apkDownUtils;
    private Activity context;
    private WjxApp mWjxApp;
    private String TAG = ParentsAndTeacherActivity.class.getSimpleName();
    /**
     * Copied from the student list size in initData for parents only, so it stays 0 for teachers
     * and the student-only paths then show the "no student info" toast.
     */
    private int studentNum = 0;
    /**
     * 0 means parent and 1 means teacher; for any other value most role branches below do nothing.
     */
    private int isTeacher;
    private TextView commentMark, videoMark, attendanceMark, homeworkMark, homeWorkText, quanMark;
    /**
     * Pending hint dialogs built by showSingleDialog; being a set, duplicates are decided by
     * HintData equality, and an entry is removed when its dialog's OK button is pressed.
     */
    private HashSet<HintData> hintDatas = new HashSet<>();
    /**
     * Only assigned for parents, so it stays null for teachers; the settings screens then receive
     * a null "studentList" extra.
     */
    private ArrayList<StudentBean> studentBeanArrayList;
    private static final int REQUEST_CODE_UNKNOWN_APP = 201;

    /**
     * 通知 公告
     */
    private TextView mNoticeTitleTV, mNoticeContentTV;
    /**
     * Stays null until the first successful, non-empty notice response; the failure callbacks in
     * getNotice show the empty placeholder only while it is null, so an already loaded list stays
     * on screen after a later failed refresh.
     */
    private List<NoticeAll.DataBean> noticeList;
    private boolean isNewLoad = true;
    private String adHubAppId = "2540";
    /**
     * Index into noticeList of the notice on screen; showNoticeList wraps it back to 0 when it
     * runs past the end.
     */
    private int positionNow = 0;
    private List<LogoarrBean> mLogoarrBeanList;

    /**
     * One rotation step: it moves to the next notice, and showNoticeList posts this runnable
     * again. This gives a loop with a 3-second period that stops once the activity is finishing.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                positionNow += 1;
                showNoticeList();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so getMarkMessage receives push events on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Notification channels exist only from Android O on; creating the same id again on later
        // launches does not reset the importance the user has chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = PushMessageUtils.channelId;
            CharSequence name = "推送";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

        }

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_parents_main;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getResources().getString(R.string.app_name));

        LogUtil.printDataLog(TAG + ":" + isTeacher);
        // Teachers lose the left (shop) button; the right (settings) layout is hidden for every
        // role.
        if (isTeacher == 1)
            setLeftLayoutVisibility(View.GONE);
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        context = this;
        mWjxApp = (WjxApp) getApplication();

        isTeacher = mWjxApp.getIsTeacher();
        // For parents, a missing or empty list is replaced by an empty list after a toast, so
        // studentNum becomes 0 and later size() calls cannot hit null.
        if (isTeacher == 0) {
            studentBeanArrayList = mWjxApp.getStudentBeanArrayList();
            if (studentBeanArrayList != null && studentBeanArrayList.size() > 0) {
            } else {
                ToastUtil.toastString("未获取到学生信息");
                studentBeanArrayList = new ArrayList<>();
            }
            studentNum = studentBeanArrayList.size();

        } else if (isTeacher == 1) {
        }
        // 构造时通过 setPresenter 回传 presenter
        new MainPresenterImp(this);
        // presenter is non-null here only because the constructor on the line above passed it back
        // through setPresenter.
        presenter.connectRong(isTeacher);
        //申请权限
        PermissionUtil.requestPermission(context, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        SystemUtils.init(context);
        // The once-only flag lives on the WjxApp object, so recreating this activity in the same
        // app process does not run the update check again.
        if (!mWjxApp.isbIsShowUpdate()) {
            mWjxApp.setbIsShowUpdate(true);
            //手动检测更新
            downloadAPK();
        }
        // Sends a statistics hit for the school; the parent-only check happens inside
        // addStatistics.
        addStatistics();
    }

    /**
     * 添加统计
     */
    private void addStatistics() {
        // Only parents report; all three callbacks ignore the outcome, so the request is
        // fire-and-forget.
        if (isTeacher == 0) {
            String shoolid = mWjxApp.getSchoolID();
            // When offline, only a toast is shown and nothing is sent.
            if (!OtherUtils.isConnectNet(this)) {
                ToastUtil.toastString("网络连接出现问题，请检查网络");

            } else {
                OKHttpUtils.getInstance().doGetOnMain(UrlUtil.addStatistics(shoolid), false, new BaseCallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onSuccess(Call call, String s) {

                    }

                    @Override
                    public void onError(Call call, Response response) {

                    }
                });
            }
        }
    }

    @Override
    public void initView() {
        // initBanner reads mWjxApp and initNineView reads isTeacher, so both need initData to have
        // set those fields first.
        initBanner();
        initNineView();
        quanMark = findViewById(R.id.quanzi_mark);
        // showLoading and disLoading check for null, so calls made before this line do nothing.
        mLoadingDialog = new LoadingDialog(this, false);

        mNoticeTitleTV = findViewById(R.id.noticeTitleTV);
        mNoticeContentTV = findViewById(R.id.noticeContentTV);
        // The dialog stays up until getNotice dismisses it, either on a response or, when offline,
        // straight away.
        showLoading();
    }


    private void initNineView() {
        homeWorkText = findViewById(R.id.homeWorkText);
        // The same tile reads "view homework" for parents and "assign homework" for teachers.
        if (isTeacher == 0) {
            homeWorkText.setText("查看作业");
        } else {
            homeWorkText.setText("布置作业");
        }
        homeworkMark = findViewById(R.id.homework_mark);
        attendanceMark = findViewById(R.id.attence_mark);
        commentMark = findViewById(R.id.comment_mark);
        videoMark = findViewById(R.id.video_mark);
        // Teachers never see the homework, attendance or comment badges; videoMark stays, because
        // showMark uses it for the teacher class-brand count.
        if (isTeacher == 1) {
            homeworkMark.setVisibility(View.GONE);
            attendanceMark.setVisibility(View.GONE);
            commentMark.setVisibility(View.GONE);
        }

    }


    /**
     * 配置轮播图
     */
    private void initBanner() {
        // Any exception while wiring the banner is printed and swallowed, leaving the banner
        // empty.
        try {
            mBanner = findViewById(R.id.homeBanner);
            mLogoarrBeanList = mWjxApp.getLogoarrBeanList();
            // With no logo data, no adapter or delegate is installed and the banner stays blank.
            if (mLogoarrBeanList != null && mLogoarrBeanList.size() > 0) {
                mBanner.setAdapter(new BGABanner.Adapter<ImageView, LogoarrBean>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, ImageView itemView, LogoarrBean model, int position) {
                        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ViewUtil.loadImage(itemView, model.getImg());
                    }
                });
                // The second argument is null, so only images are shown, with no tip texts.
                mBanner.setData(mLogoarrBeanList, null);
                mBanner.setDelegate(new BGABanner.Delegate<ImageView, LogoarrBean>() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable LogoarrBean model, int position) {
                        // A tapped item opens WebViewActivity only when it has a model and a
                        // non-empty url; other taps are ignored.
                        if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", model.getUrl());
                            startActivity(intent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSliderBanner() {
        if (isTeacher == 0) {
        }
    }

    @Override
    public void bindDataToView() {
        LogUtil.logW("bindDataToView " + presenter);
    }


    @Override
    public void initListener() {

    }

    public void nineOnClick(View view) {

        // Parents usually go through seeStudentAction, which needs at least one student, while
        // teachers usually open screens directly or through a class chooser.
        switch (view.getId()) {
            case R.id.clickNotice:
                clickNotice();
                break;
            case R.id.clickMark://本班点评
                if (isTeacher == 0) {
                    seeStudentAction("StuMarkActivity", StuMarkActivity.class, null);
                } else if (isTeacher == 1) {
                    // With several classes the teacher picks one in ClassSelectActivity, which is
                    // told the target by name. With exactly one class, that class's id goes
                    // straight to SendStuMarkActivity. An empty or missing list gives a toast.
                    JSONArray jsonArray = mWjxApp.getTeacherListArray();
                    if (jsonArray != null && jsonArray.length() != 0) {
                        Intent intent = new Intent();
                        if (jsonArray.length() > 1) {
                            intent.setClass(this, ClassSelectActivity.class);
                            intent.putExtra("activityclass", "SendStuMarkActivity");
                        } else {
                            try {
                                JSONObject object = jsonArray.getJSONObject(0);
                                String classID = object.getString(Globals.IntentKey.ID);
                                intent.putExtra("classID", classID);
                                intent.setClass(this, SendStuMarkActivity.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        startActivity(intent);
                    } else {
                        ToastUtil.toastString("获取班级列表失败");
                    }
                }
                break;
            case R.id.clickCourse:
                if (isTeacher == 0) {
                    //学生课程表
                    seeStudentAction("StuSyllabusActivity", StuSyllabusActivity.class, null);
                } else if (isTeacher == 1) {
                    // With a non-empty class list, both branches open ClassSelectActivity with
                    // target StuSyllabusActivity.
                    JSONArray jsonArray = mWjxApp.getClassListArray();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        if (mWjxApp.getClassListArray().length() > 1) {
                            seeTeacherAction("StuSyllabusActivity", ClassSelectActivity.class, null);
                        } else {
                            seeTeacherAction("StuSyllabusActivity", ClassSelectActivity.class, null);
                        }
                    } else {
                        ToastUtil.toastString("获取班级列表失败");
                    }
                }
                break;
            case R.id.clickSafe:
                // Parents go through the device flow in saveStudent(1); every other role opens
                // StuOrderActivity.
                if (isTeacher == 0) {
                    saveStudent(1);
                } else {
                    seeNormal(StuOrderActivity.class, null);
                }
                break;
            case R.id.clickAttendance:
                if (isTeacher == 0) {
                    // The bundle names the attendance screen that AttendanceTypeAcstivity should
                    // open later; seeStudentAction copies it into the intent for either a single
                    // child or the chooser.
                    Bundle bundle = new Bundle();
                    bundle.putString("activityclass", "StuAttendanceActivity");
                    //学生考勤
                    seeStudentAction("StuAttendanceActivity", AttendanceTypeAcstivity.class, bundle);
                } else if (isTeacher == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityclass", "AttendanceStuActivity");
                    //老师考勤
                    seeTeacherAction("AttendanceStuActivity", AttendanceTypeAcstivity.class, bundle);
                }
                break;
            case R.id.clickComment:
                if (isTeacher == 0) {
                    //学生成绩点评
                    seeStudentAction("StuComment_Ac", StuComment_Ac.class, null);
                } else if (isTeacher == 1) {
                    //老师成绩点评
                    seeTeacherAction("CommentStuActivity", CommentStuActivity.class, null);
                }
                break;
            case R.id.clickHomework:
                if (isTeacher == 0) {
                    //学生作业
                    seeStudentAction("StuHomeWork_Act", com.example.hedingding.ui.StuHomeWork_Act.class, null);
                } else if (isTeacher == 1) {
                    //老师作业
                    seeTeacherAction("MakeHomeWorkActivity", MakeHomeWorkActivity.class, null);
                }
                break;
            case R.id.clickVideo:
                // saveStudent(2) picks its own branch by role, so both parents and teachers use
                // it.
                saveStudent(2);
                break;
            case R.id.clickHappySchool:
                //和校园
                seeNormal(HappySchool.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转 公告活动页面
     */
    private void clickNotice() {
        // Parents view notices for a chosen child; teachers open the send-notice screen; other
        // roles do nothing.
        if (isTeacher == 0) {
            seeStudentAction("StuNoticeActivity", com.example.hedingding.ui.StuNoticeActivity.class, null);
        } else if (isTeacher == 1) {
            seeNormal(SendNoticeNoticeActivity.class, null);
        }
    }

    /**
     * Type 1 opens the child's safety device and type 2 the electronic class brand. Example for
     * type 1: one child with an imei and a cached device type of 7 goes straight through
     * jumpDevice to LocationByGDActivity. If the cached type is 0, the type is fetched first. A
     * child with no imei gets the feature-introduction web page, and several children go to
     * ChoiceChildActivity.
     */
    private void saveStudent(int type) {
        Intent intent = new Intent();
        if (type == 1) {
            // studentNum is also 0 for teachers, but nineOnClick calls type 1 only for parents.
            if (studentNum <= 0) {
                ToastUtil.toastString("未获取到学生信息");
            } else {
                LogUtil.logD("studentNum "+studentNum);

                if (studentNum == 1) {
                    StudentBean studentBean = studentBeanArrayList.get(0);
                    String imei = studentBean.getImei();
                    if (!TextUtils.isEmpty(imei)) {
                        int deviceType = studentBean.getMyDeviceType();
                        // 0 means the type is not known yet. getDeviceType stores the fetched type
                        // on this same bean through setMyDeviceType, so a later tap in this
                        // activity skips the request.
                        if (deviceType != 0) {
                            jumpDevice(deviceType, studentBean, imei);
                        } else {
                            //查询类型
                            getDeviceType(studentBean, imei, 0);
                        }
                    } else {
                        intent.setClass(this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(Globals.BundleKey.TITLE, "功能介绍");
                        bundle.putString("url", Globals.GONGNENGJIESHAO);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    intent.setClass(this, ChoiceChildActivity.class);
                    // The chooser is told the caller by name so it can continue the device flow
                    // after a child is picked.
                    intent.putExtra("activityclass", "ParentsAndTeacherActivity");
                    startActivity(intent);
                }


            }
        } else if (type == 2) {

            // Teachers open the class brand with no student. A parent with one child passes that
            // child, and a parent with several children gets the chooser with a separate caller
            // tag.
            if (isTeacher == 1) {
                mContext.startActivity(new Intent(mContext, ClassBrandActivity.class));
            } else if (isTeacher == 0) {
                if (studentBeanArrayList.size() <= 0) {
                    ToastUtil.toastString("未获取到学生信息");
                } else if (studentBeanArrayList.size() == 1) {
                    StudentBean studentBean = studentBeanArrayList.get(0);
                    mContext.startActivity(new Intent(mContext, ClassBrandActivity.class).putExtra("studentBean", studentBean));
                } else {
                    intent.setClass(this, ChoiceChildActivity.class);
                    intent.putExtra("activityclass", "ParentsAndTeacherActivityElectronicClassBrand");
                    startActivity(intent);
                }
            }

        }

    }

    /**
     * 查询设备类型
     */
    private void getDeviceType(StudentBean studentBean, String imei, int optionID) {
        // When offline it only shows a toast and never shows the loading dialog. Otherwise each
        // failure branch below dismisses the dialog, and on success handlerOption decides what
        // happens next.
        if (!OtherUtils.isConnectNet(ParentsAndTeacherActivity.this)) {
            ToastUtil.toastString("网络连接出现问题，请检查网络");
        } else {
            showLoading();
            OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getDeviceType(imei), false, new BaseCallBack<DeviceTypeBean>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    ToastUtil.toastString("获取您的设备信息失败");
                    ParentsAndTeacherActivity.this.disLoading();
                }

                @Override
                public void onSuccess(Call call, DeviceTypeBean deviceTypeBean) {
                    if (deviceTypeBean != null) {
                        // Only state 200 counts as success; any other state shows the server's own
                        // state_msg.
                        if (deviceTypeBean.getState() == 200) {
                            int devicetype = deviceTypeBean.getDevicetype();
                            studentBean.setMyDeviceType(devicetype);
                            //判断类型
                            handlerOption(optionID, devicetype, studentBean, imei);
                        } else {
                            ToastUtil.toastString(deviceTypeBean.getState_msg());
                            ParentsAndTeacherActivity.this.disLoading();
                        }
                    } else {
                        ToastUtil.toastString("获取您的设备信息失败");
                        ParentsAndTeacherActivity.this.disLoading();
                    }
                }

                @Override
                public void onError(Call call, Response response) {
                    ToastUtil.toastString("获取您的设备信息失败");
                    ParentsAndTeacherActivity.this.disLoading();
                }
            });
        }
    }

    /**
     * Only optionID 0 is passed within this file; it opens the device page and then dismisses the
     * dialog. Option 1 fetches the location profile for type 7, which dismisses the dialog itself
     * in getLastLoction. For type 1 it opens phone binding, and for type 8 it only dismisses the
     * dialog.
     */
    private void handlerOption(int optionID, int deviceType, StudentBean studentBean, String imei) {
        switch (optionID) {
            case 0:
                jumpDevice(deviceType, studentBean, imei);
                disLoading();
                break;
            case 1:
                if (deviceType == 7) {
                    getLastLoction(imei);
                } else if (deviceType == 1) {
                    Intent jumpAction = new Intent();
                    jumpAction.setClass(ParentsAndTeacherActivity.this, BindPhoneActivity.class);
                    jumpAction.putExtra("studentBean", studentBean);
                    startActivity(jumpAction);
                    disLoading();
                } else if (deviceType == 8) {
                    disLoading();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 跳转 设备页面
     *
     * @param devicetype 设备类型
     */
    private void jumpDevice(int devicetype, StudentBean studentBean, String imei) {
        LogUtil.logD("jumpDevice " + devicetype + "  imei:" + imei);
        // Type 1 goes to toJimi, 7 to LocationByGDActivity, and 8 and 9 to web pages keyed by
        // imei. Type 10 uses a web page keyed by the bound phone number and is refused when that
        // number is empty. Every other type shows a "no device info" toast.
        if (devicetype == 1) {
            toJimi(studentBean, imei);
        } else if (devicetype == 7) {
            // The imei reaches LocationByGDActivity through the static GlobalUtils.DEIVER_SN
            // field, not through an intent extra.
            GlobalUtils.DEIVER_SN = imei;
            mContext.startActivity(new Intent(mContext, LocationByGDActivity.class));
        } else if (devicetype == 8) {
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url",
                    "http://device-a.example/jump?imei=" + imei));
        } else if (devicetype == 9) {
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("devicetype", devicetype)
                    .putExtra("url",
                            "http://device-b.example:9108/h5app/gxnnh5_mainindex?usertype=yp&msimei=" + imei)
            );
        } else if (devicetype == 10) {
            // Type 10 is looked up by the device's phone number rather than the imei, so a device
            // with no bound number cannot be opened.
            String phone = studentBean.getDevicetel();
            if (!TextUtils.isEmpty(phone)) {
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("devicetype", devicetype)
                        .putExtra("url",
                                "http://device-c.example/wap/api/key_main?key=YOUR_API_KEY&tnum=" + phone));

            } else {
                ToastUtil.toastString("该设备未绑定手机号");
            }

        } else {
            ToastUtil.toastString("未查询到您孩子的设备信息");
        }
    }

    /**
     * 跳转 极米 设备
     */
    public void toJimi(StudentBean studentBean, String imei) {
        // With no appurl_ios, the built-in TrackingActivity opens with the imei as the user name.
        // Otherwise the app named by apppackage is launched if it is installed; if not, appurl_ios
        // is opened with ACTION_VIEW.
        Intent intent = new Intent();
        String appurl_ios = studentBean.getAppurl_ios();
        if (TextUtils.isEmpty(appurl_ios)) {
            //安卓原生 跳转
            intent.setClass(this, TrackingActivity.class);
            intent.putExtra("userName", imei);
            intent.putExtra("password", "123456");
            startActivity(intent);
        } else {
            String apppackage = studentBean.getApppackage();
            if (FileUtils.isAppInstalled(this, apppackage)) {
                FileUtils.startAppWithPackageName(this, apppackage);
            } else {
                //打开下载地址
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appurl_ios));
                startActivity(i);
            }
        }

    }

    /**
     * Starts the screen with no student or role checks, copying the optional bundle's extras.
     */
    private void seeNormal(Class activityClass, Bundle bundle) {
        Intent intent = new Intent(ParentsAndTeacherActivity.this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void bottomOnclick(View view) {
        switch (view.getId()) {
            case R.id.main_robert://罗伯特

                startActivity(new Intent(this, RobertActivity.class));
                break;
            case R.id.home_but:
                //首页
                Bundle bundle = new Bundle();
                bundle.putString(Globals.BundleKey.TITLE, getString(R.string.home1_page));
                // Parents open the home page through seeStudentAction with only a title in the
                // bundle, while teachers also get the site url from WjxApp.
                if (isTeacher == 0) {
                    seeStudentAction("webviewactivity", WebViewActivity.class, bundle);
                } else if (isTeacher == 1) {
                    bundle.putString("url", mWjxApp.getSiteurl());
                    seeTeacherAction("webviewactivity", WebViewActivity.class, bundle);
                }
                break;
            case R.id.address_book:
                if (isTeacher == 0) {
                    //家长通讯录
                    seeStudentAction("ParentsContactActivity", ParentsContactActivity.class, null);
                } else if (isTeacher == 1) {
                    //老师通讯录
                    seeTeacherAction("ParentsContactActivity", ParentsContactActivity.class, null);
                }
                break;
            case R.id.quanzi:
                // Entering the circle is left wholly to the presenter, which gets the role.
                presenter.inCircle(isTeacher);
                break;
            case R.id.bang:
                seeNormal(HelperParent_Ac.class, null);
                break;
            case R.id.userCenter:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // For teachers studentBeanArrayList is null, so this extra is null.
                intent.putExtra("studentList", studentBeanArrayList);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The TAG parameter hides the field of the same name. Example: target "StuMarkActivity" with 3
     * children opens ChoiceChildActivity with activityclass "StuMarkActivity" and the whole list,
     * while with 1 child StuMarkActivity opens directly with that child's bean. Extras from the
     * bundle are copied in both cases.
     */
    private void seeStudentAction(String TAG, Class activityClazz, Bundle bundle) {
        if (studentNum <= 0) {
            ToastUtil.toastString("未获取到学生信息");
        } else {
            Intent jumpAction = new Intent();
            if (bundle != null) {
                jumpAction.putExtras(bundle);
            }
            if (studentNum == 1) {
                StudentBean studentBean = studentBeanArrayList.get(0);
                jumpAction.setClass(this, activityClazz);
                jumpAction.putExtra("studentBean", studentBean);
            } else {
                jumpAction.setClass(this, ChoiceChildActivity.class);
                jumpAction.putExtra("activityclass", TAG);
                jumpAction.putExtra("studentList", studentBeanArrayList);
            }
            startActivity(jumpAction);
        }
    }

    /**
     * Written by the network callback in getLastLoction and read afterwards inside runOnUiThread.
     */
    JsonEquipmentModel jsonEquipmentModel;

    private void getLastLoction(String imei) {
        GlobalUtils.DEIVER_SN = imei;
        // Posts the JSON body {"sns": imei} to the terminal_profile path on GlobalUtils.HOME_HOST,
        // using the activity TAG field as the request tag.
        YHRequestFactory.getRequestManger().postString(GlobalUtils.HOME_HOST, "/interface/terminal_profile", null,
                "{\"sns\":\"" + GlobalUtils.DEIVER_SN + "\"}", new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // Parsing runs on the callback thread; only the checks and the screen
                        // start are moved to the UI thread.
                        jsonEquipmentModel = JsonUitl.stringToTObject(t, JsonEquipmentModel.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each level is checked before get(0), so a missing model, a
                                // missing data list or a missing first entry all give the failure
                                // toast instead of an exception.
                                if (!StringUtils.isEmpty(jsonEquipmentModel)
                                        && !StringUtils.isEmpty(jsonEquipmentModel.getDatas()) && !StringUtils.isEmpty(jsonEquipmentModel.getDatas().get(0))) {
                                    Intent i = new Intent(mContext, JbSzActivity.class);
                                    i.putExtra("equipmentModel", (Serializable) jsonEquipmentModel.getDatas().get(0));
                                    startActivity(i);

                                } else {
                                    ToastUtil.toastString("获取设备信息失败！");

                                }
                                disLoading();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // onFailure and onFinish both dismiss as well; disLoading checks
                        // isShowing, so the repeated calls are harmless.
                        super.onFailure(errorNo, strMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disLoading();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disLoading();
                            }
                        });
                    }
                }, TAG);
    }

    /**
     * 收到推送(作业or)的消息, 修改hint图标显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMarkMessage(EventMessageType eventMessageType) {
        // Only MARKHINTPUSH events refresh the badges; all other event types are ignored.
        switch (eventMessageType) {
            case MARKHINTPUSH:
                showMark();
                break;
            default:
                break;
        }
    }


    /**
     * 根据SharedPreferences 将各项标记显示出来
     */
    public void showMark() {
        // Teachers read one preferences file named by the user id for the class-brand count.
        // Parents get one file per student id, and each badge key is summed across all children.
        // Each call also builds pending hint dialogs and clears attention notifications. Any
        // exception is swallowed, so badges may simply stay as they were.
        try {
            if (isTeacher == 1) {
                SharedPreferences[] sharedPreferences = {getSharedPreferences(mWjxApp.getUserID(), Context.MODE_PRIVATE)};
                getShowMark(sharedPreferences, 1, "classbrand_notif_mark", videoMark);
            } else if (studentBeanArrayList != null && !studentBeanArrayList.isEmpty()) {
                // Sized by studentNum, which initData set from this same list's size, so the
                // indexes match.
                SharedPreferences[] sharedPreferences = new SharedPreferences[studentNum];
                for (int i = 0; i < studentNum; i++) {
                    StudentBean studentBean = studentBeanArrayList.get(i);
                    String id = studentBean.getId();
                    sharedPreferences[i] = getSharedPreferences(id, Context.MODE_PRIVATE);
                    // Runs once per child; each run also checks the shared teacher notice file and
                    // shows every pending dialog, not only this child's.
                    showAlertDialog(id);
                }
                getShowMark(sharedPreferences, studentNum, "homework_notif_mark", homeworkMark);
                getShowMark(sharedPreferences, studentNum, "attence_notif_mark", attendanceMark);
                getShowMark(sharedPreferences, studentNum, "comment_notif_mark", commentMark);
                getShowMark(sharedPreferences, studentNum, "jz_classbrand_notice_mark", videoMark);
                clearAttention(studentBeanArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除各个指定ID,指定发送类型的通知
     */
    private void clearAttention(ArrayList<StudentBean> studentList) {
        // Each child's attention notification was posted with the student id as its tag, so
        // cancelling by tag and ATTENTION_ID clears one per child.
        NotificationManager nM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        for (StudentBean studentBean : studentList) {
            nM.cancel(studentBean.getId(), PushMessageUtils.ATTENTION_ID);
        }
    }

    /**
     * Sums the int stored under notif_mark in the first size files. Example: two children holding
     * 3 and 4 show "+7". A total of 99 or more shows "+99", and 0 hides the badge.
     */
    private void getShowMark(SharedPreferences[] sharedPreferences, int size, String notif_mark, TextView TextView) {
        int markNumber = 0;
        for (int i = 0; i < size; i++) {
            markNumber += sharedPreferences[i].getInt(notif_mark, 0);
        }
        if (markNumber > 0) {
            TextView.setVisibility(View.VISIBLE);
            if (markNumber >= 99) {
                TextView.setText("+99");
            } else {
                TextView.setText("+" + markNumber);
            }
        } else {
            TextView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示未打卡提醒
     */
    private void showAlertDialog(String id) {
        //老师通知未签到
        showSingleDialog("noTake", "1");
        //学生未打卡
        showSingleDialog("noAttendance", id);
        // Shows every dialog still in the set that is not already on screen, including dialogs
        // left from earlier calls whose OK was never pressed.
        for (HintData hintData : hintDatas) {
            AlertDialog alertDialog = hintData.getAlertDialog();
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    private void showSingleDialog(final String type, String id) {
        // The file name joins the hint type and an id, for example "noAttendance" plus a student
        // id, or "noTake" plus "1" for the teacher notice; a missing studentID reads as 1.
        SharedPreferences hint = getSharedPreferences(type + id, Context.MODE_PRIVATE);
        final String msg = hint.getString("msg", "");
        String title = hint.getString("title", "");
        final int studentID = hint.getInt("studentID", 1);
        // A dialog is built only when both message and title are present; otherwise the file is
        // left untouched.
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(title)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Removal builds a new HintData from the same student id, message and
                            // dialog, so whether it matches the stored entry depends on HintData
                            // equality.
                            hintDatas.remove(new HintData(studentID, msg, (AlertDialog) dialog));
                            //清楚通知栏
                            NotificationManager nM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // The notification is cancelled with the hint type as tag and the
                            // stored student id as id.
                            nM.cancel(type, studentID);
                        }
                    });
            final HintData hintData = new HintData(studentID, msg, builder.create());
            hintDatas.add(hintData);
            // The file is cleared right after the dialog is queued, so the next showMark does not
            // build the same hint again; commit writes synchronously.
            hint.edit().clear().commit();
        }

    }


    /**
     * Unlike seeStudentAction, it needs no student; it always opens the target directly and tells
     * it the caller tag.
     */
    private void seeTeacherAction(String TAG, Class activityClazz, Bundle bundle) {
        Intent jumpAction = new Intent();

        if (bundle != null) {
            jumpAction.putExtras(bundle);
        }
        jumpAction.setClass(this, activityClazz);
        jumpAction.putExtra("activityclass", TAG);
        startActivity(jumpAction);
    }

    @Override
    public void onRightAction(View view) {
        //设置
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("studentList", studentBeanArrayList);
        startActivity(intent);
    }

    @Override
    public void onLeftAction(View view) {
        //商店
        if (presenter != null) {
            // Opening the shop is left to the presenter, and is skipped once onDestroy has cleared
            // it.
            presenter.inShop();
        }
    }

    @Override
    public void changeLeftContent(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_shop);
    }

    @Override
    public void changeRightContent(View view) {
        ((ImageView) view).setImageResource(R.mipmap.setting);
    }


    @Override
    protected void onResume() {
        // Runs on every return to this screen, so notices, badges and the version check are
        // refreshed each time, not only at first launch.
        getNotice();
        showMark();
        if (presenter != null) {
            presenter.checkVersion();
        }
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes any pending carousel step before teardown, so it is not left queued on the title
        // view.
        cancelRunnable();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (apkDownUtils != null) {
            apkDownUtils.destroy();
            apkDownUtils = null;
        }
        super.onDestroy();
    }

    /**
     * The task is sent to the background instead of finishing, so this home activity and its state
     * survive a back press.
     */
    @Override
    public void onBackPressed() {
        // 退到后台
        moveTaskToBack(true);
    }

    public static final int REQUEST_CODE_CALL_PERMISSION = 1;

    @Override
    public void showLoading() {
        // Guarding on isShowing makes repeated calls harmless, and the null check covers calls
        // made before initView creates the dialog.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void setPresenter(MainContract.MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 92 is handled; when the first result is denied, a dialog that
            // cannot be cancelled offers to open the app's settings through
            // PermissionUtil.goSetting.
            case 92:
                if (grantResults != null && grantResults.length != 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //引导用户手动开启存储权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("缺少“文件存储”权限\n\n请到\"设置\"->\"应用管理\"->\"和丁丁教育\"->\"权限\"中进行设置");
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PermissionUtil.goSetting(context);

                        }
                    }).setNegativeButton("取消", null).setCancelable(false).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 手动下载APK
     */
    private void downloadAPK() {
        // Kept in a field so onDestroy can call destroy on it.
        apkDownUtils = new ApkDownUtils();
        apkDownUtils.checkUpdateStart(context);
    }


    private void getNotice() {
        if (!OtherUtils.isConnectNet(this)) {
            disLoading();
            ToastUtil.toastString("网络连接出现问题，请检查网络");
        } else {
            String userId = mWjxApp.getUserID();
            String schoolID = mWjxApp.getSchoolID();
            // The role goes into the url as the string "0" or "1".
            String url = UrlUtil.getNoticeUrl(userId, schoolID, isTeacher + "");
            OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<NoticeAll>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    if (noticeList == null && !isFinishing()) {
                        showEmptyNotice();
                        ParentsAndTeacherActivity.this.disLoading();
                    }
                }

                @Override
                public void onSuccess(Call call, NoticeAll noticeAll) {
                    if (!isFinishing()) {
                        disLoading();
                        // A null body, a state other than "200", or an empty data list all show
                        // the placeholder instead of keeping older notices.
                        if (noticeAll == null || !TextUtils.equals("200", noticeAll.getState())) {
                            showEmptyNotice();
                        } else {
                            List<NoticeAll.DataBean> data = noticeAll.getData();
                            if (data == null || data.size() == 0) {
                                showEmptyNotice();
                            } else {
                                noticeList = data;
                                positionNow = 0;
                                // Removes any step already posted, for example from an earlier
                                // onResume, so two loops never run at once and rotate twice as
                                // fast.
                                cancelRunnable();
                                showNoticeList();
                            }

                        }


                    }
                }

                @Override
                public void onError(Call call, Response response) {
                    if (noticeList == null && !isFinishing()) {
                        showEmptyNotice();
                        ParentsAndTeacherActivity.this.disLoading();
                    }
                }
            });
        }
    }

    private void showEmptyNotice() {
        // Stops the rotation and removes the "new" icon, leaving a prompt to view older notices.
        cancelRunnable();
        mNoticeTitleTV.setText("暂无新通知公告");
        mNoticeTitleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        mNoticeContentTV.setText("点击查看历史通知公告");
    }

    /**
     * 循环调用集合中的公告
     */
    private void nextRunnable() {
        // Only a list of two or more rotates; a single notice stays on screen with nothing posted.
        if (noticeList != null && noticeList.size() > 1) {
            mNoticeTitleTV.postDelayed(mRunnable, 3000);
        }
    }

    /**
     * 停止循环
     */
    private void cancelRunnable() {
        mNoticeTitleTV.removeCallbacks(mRunnable);
    }

    private void showNoticeList() {
        // Callers reach this only with a non-empty noticeList. With 3 notices, positionNow 3 wraps
        // to 0, so the carousel loops.
        if (positionNow >= noticeList.size()) {
            positionNow = 0;
        }
        NoticeAll.DataBean dataBean = noticeList.get(positionNow);
        mNoticeTitleTV.setText(dataBean.getTitle());
        mNoticeTitleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_notice_new, 0);
        mNoticeContentTV.setText(dataBean.getContent());
        nextRunnable();
    }
}
