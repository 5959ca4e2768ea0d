/*
 * Keeps one application-wide session object: login identity, school, OA lists, payment order and
 * push token, plus static helpers for toasts and for finishing tracked activities. onCreate
 * records the instance in wjxApp, then sets up networking, crash handling, the map SDK, analytics
 * and push registration. The session fields are filled through setters. clearUserData wipes them
 * during logout. saveData2Bundle and getDataFromBundle copy them to and from a Bundle under
 * matching keys. Some of this state is static and some belongs to the instance, but both kinds are
 * saved, cleared and restored together.
 */
package com.example.hedingding;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.databean.LogoarrBean;
import com.example.hedingding.databean.PayOrderBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.push.PushUtils;
import com.example.hedingding.push.UPushService;
import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.util.CrashHandler;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.MyContext;
import com.example.hedingding.util.ShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.JSONArray;

import yh.org.shunqinglib.app.ShunQingApp;

/**
 * 应用程序
 */

public class WjxApp extends ShunQingApp {
    public static String SYSTEM_UI = "";
    /**
     * Assigned in onCreate. toastResult, tostResult and getDataFromBundle all go through it, so
     * calling them before onCreate has run dereferences null.
     */
    private static WjxApp wjxApp;
    private static final String TAG = WjxApp.class.getSimpleName();

    public static WjxApp getWjxApp() {
        return wjxApp;
    }

    /**
     * logout passes isTeacher == 0 to PushUtils.deleteAlias. clearUserData sets it to -1, while
     * getDataFromBundle falls back to 0 when the key is missing.
     */
    private int isTeacher;
    private ArrayList<LogoarrBean> logoarrBeanList;//轮播图Uri
    private ArrayList<StudentBean> studentBeanArrayList;//考勤学生列表
    private String phoneNum;
    private String userID;
    private String userName;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    private String passWord;

    public int getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * A null or empty value is ignored and the previous number stays. clearUserData bypasses this
     * setter to reset the field to "".
     */
    public void setPhoneNum(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            this.phoneNum = phoneNum;
        }
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Like setPhoneNum, a null or empty ID leaves the current one in place.
     */
    public void setUserID(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            this.userID = userID;
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            this.userName = userName;
        }
    }

    public ArrayList<LogoarrBean> getLogoarrBeanList() {
        return logoarrBeanList;
    }

    /**
     * A null list is ignored, which is why getDataFromBundle substitutes an empty list when the
     * key is absent.
     */
    public void setLogoarrBeanList(ArrayList<LogoarrBean> logoarrBeanList) {
        if (logoarrBeanList != null) {
            this.logoarrBeanList = logoarrBeanList;
        }
    }

    public ArrayList<StudentBean> getStudentBeanArrayList() {
        return studentBeanArrayList;
    }

    /**
     * Unlike the string and banner setters, this one accepts null.
     */
    public void setStudentBeanArrayList(ArrayList<StudentBean> studentBeanArrayList) {
        this.studentBeanArrayList = studentBeanArrayList;
    }

    private static boolean isTest = false;//判断企业还是测试
    private static boolean isConnectRong = false;//是否链接融云
    public static int type = 0;//模块显示的开关，默认全显示

    private static String orderTime;//记录当前支付订单时间
    private static String orderNum;//生成的唯一订单号
    private static PayOrderBean payOrderBean;//服务器返回的服务套餐

    public static String getOrderTime() {
        return orderTime;
    }

    public static void setOrderTime(String orderTime) {
        WjxApp.orderTime = orderTime;
    }

    public static String getOrderNum() {
        return orderNum;
    }

    public static void setOrderNum(String orderNum) {
        WjxApp.orderNum = orderNum;
    }

    public static PayOrderBean getPayOrderBean() {
        return payOrderBean;
    }

    public static void setPayOrderBean(PayOrderBean payOrderBean) {
        WjxApp.payOrderBean = payOrderBean;
    }

    public static boolean isTest() {
        return isTest;
    }

    public static void setIsTest(boolean isTest) {
        WjxApp.isTest = isTest;
    }

    public static boolean isBindDeviceToken() {
        return isBindDeviceToken;
    }

    public static void setIsBindDeviceToken(boolean isBindDeviceToken) {
        WjxApp.isBindDeviceToken = isBindDeviceToken;
    }

    //服务设备token
    private static String deviceToken = "";

    /**
     * Stays "" until the registration callback in initPush reports success, and is set back to ""
     * if registration fails.
     */
    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        WjxApp.deviceToken = deviceToken;
    }

    private static boolean isBindDeviceToken = false;//是否绑定过设备token

    private String siteurl;//学校域名地址
    private String schoolID;//学校ID

    /**
     * Null until initPush runs from onCreate.
     */
    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    private PushAgent mPushAgent;//推送服务

    public String getSiteurl() {
        return siteurl;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    /**
     * The four JSONArray fields are saved into a Bundle as their JSON text and parsed back with
     * new JSONArray(...) on restore.
     */
    private JSONArray classListArray;//班级列表 oa
    private JSONArray courseListArray;//课程列表 oa
    private JSONArray teacherListArray;//教师列表 oa
    private JSONArray teacherCourseArray;//教师课程列表 oa

    //权限
    private int openall_class = 0;
    /**
     * Both flags start at 0. clearUserData sets them to -1, and getDataFromBundle restores 0 when
     * the key is missing.
     */
    private int openall_course = 0;

    public JSONArray getClassListArray() {
        return classListArray;
    }

    public void setClassListArray(JSONArray classListArray) {
        this.classListArray = classListArray;
    }

    public JSONArray getCourseListArray() {
        return courseListArray;
    }

    public void setCourseListArray(JSONArray courseListArray) {
        this.courseListArray = courseListArray;
    }

    public JSONArray getTeacherListArray() {
        return teacherListArray;
    }

    public void setTeacherListArray(JSONArray teacherListArray) {
        this.teacherListArray = teacherListArray;
    }

    public JSONArray getTeacherCourseArray() {
        return teacherCourseArray;
    }

    public void setTeacherCourseArray(JSONArray teacherCourseArray) {
        this.teacherCourseArray = teacherCourseArray;
    }

    public int getOpenall_class() {
        return openall_class;
    }

    public void setOpenall_class(int openall_class) {
        this.openall_class = openall_class;
    }

    public int getOpenall_course() {
        return openall_course;
    }

    public void setOpenall_course(int openall_course) {
        this.openall_course = openall_course;
    }

    private ArrayList<GroupFriend> groupFriends;//融云好友

    public ArrayList<GroupFriend> getGroupFriends() {
        return groupFriends;
    }

    public void setGroupFriends(ArrayList<GroupFriend> groupFriends) {
        this.groupFriends = groupFriends;
    }


    private static String token;//融云token


    /**
     * Static like the order fields, yet clearUserData and the Bundle methods still reset and save
     * it together with the per-instance session.
     */
    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        WjxApp.token = token;
    }

    public static boolean isConnectRong() {
        return isConnectRong;
    }

    public static void setConnectRong(boolean connectRong) {
        isConnectRong = connectRong;
    }

    public static final String MIPUSH_APPID = "YOUR_MIPUSH_APPID";
    public static final String MIPUSH_APPKEY = "YOUR_MIPUSH_APPKEY";

    /**
     * An activity stays in the static list until removeActivity is called with the same instance.
     * out finishes whatever is still listed at that moment.
     */
    public static void addActivity(BaseActivity baseActivity) {
        activityArrayList.add(baseActivity);
    }

    public static void removeActivity(BaseActivity baseActivity) {
        activityArrayList.remove(baseActivity);
    }

    private static ArrayList<BaseActivity> activityArrayList = new ArrayList<>();//已打开的界面列表

    /**
     * 关闭所有已记录的界面
     */
    public static void out() {
        // The list is not emptied here. Entries leave it only through removeActivity, and finish
        // only schedules destruction, so nothing is removed during this loop.
        for (BaseActivity baseActivity : activityArrayList) {
            baseActivity.finish();
        }
    }

    /**
     * Starts false and lives only as long as the process, since neither Bundle method saves it.
     */
    private boolean bIsShowUpdate;//控制版本更新提示只显示一次


    public String getVersionName() {
        String version = "";
        try {
            // If the package lookup throws NameNotFoundException, the stack trace is printed and
            // "" is returned.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 清空用户登录信息
     */
    public void clearUserData() {
        //用户信息
        isTeacher = -1;
        // Lists and OA arrays become null, strings become "", and the integer flags become -1.
        // logoarrBeanList, deviceToken, isBindDeviceToken and isConnectRong are left untouched.
        studentBeanArrayList = null;
        groupFriends = null;

        phoneNum = "";
        userID = "";
        userName = "";
        passWord = "";
        token = "";

        //oa信息
        classListArray = null;
        courseListArray = null;
        teacherCourseArray = null;
        teacherListArray = null;
        openall_class = -1;
        openall_course = -1;
        //学校信息
        schoolID = "";
        siteurl = "";
        //支付信息
        payOrderBean = null;
        orderTime = "";
        orderNum = "";
    }

    /**
     * 退出登录
     *
     * @param msg 退出登录的提示信息
     */
    public void logout(String msg) {
        //1. 解绑推送别名
        PushUtils.deleteAlias(getUserID(), isTeacher == 0);
        //2.清除已保存的登录状态
        ShareUtil.putData2Share(this, "isLogin", false);
        //3.清空已保存的登录的数据
        WjxApp.getWjxApp().clearUserData();
        //4.跳转界面
        Intent intent = new Intent(WjxApp.getWjxApp(), LoginActivity.class);
        // Steps 1 to 3 must run in that order: deleteAlias reads getUserID() and isTeacher, which
        // clearUserData blanks right afterwards. The message travels to LoginActivity under the
        // "logout" key.
        intent.putExtra("logout", msg);
        // NEW_TASK is required because the start comes from the application context, not an
        // activity. CLEAR_TASK removes the activities of the existing task, so Back cannot return
        // to a logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//关闭所有已经开启的界面
        WjxApp.getWjxApp().startActivity(intent);
    }

    /**
     * 用来保存数据
     */
    @SuppressWarnings("unchecked")
    public void saveData2Bundle(Bundle bundle) {
        // Every key written here must match the key read in getDataFromBundle. Renaming one side
        // silently drops that value on restore.
        LogUtil.printDescriptionLog(TAG + ":保存数据");
        bundle.putInt("isTeacher", isTeacher);
        // The ArrayLists go in as Serializable, while groupFriends goes in as a Parcelable list
        // and is read back the same way.
        bundle.putSerializable("bannerList", logoarrBeanList);
        bundle.putSerializable("studentList", studentBeanArrayList);

        bundle.putParcelableArrayList("groupfriendlist", groupFriends);

        bundle.putString("mobile", phoneNum);
        bundle.putString("USERID", userID);
        bundle.putString("userName", userName);
        bundle.putString("password", passWord);
        bundle.putString("token", token);

        // A null array writes no key. On restore the missing key reads as "", the parse is
        // skipped, and the field keeps whatever it held. For example, classListArray [{"id":1}] is
        // stored as the string [{"id":1}] and parsed back into an equal array.
        if (classListArray != null) {
            bundle.putString("classlistarray", classListArray.toString());
        }
        if (courseListArray != null) {
            bundle.putString("courselistarray", courseListArray.toString());
        }
        if (teacherListArray != null) {
            bundle.putString("teacherlistarray", teacherListArray.toString());
        }
        if (teacherCourseArray != null) {
            bundle.putString("teachercoursearray", teacherCourseArray.toString());
        }
        // These ints are always written, so a -1 set by clearUserData survives a save and restore.
        bundle.putInt("openall_class", openall_class);
        bundle.putInt("openall_course", openall_course);
        bundle.putString("schoolid", schoolID);
        bundle.putString("siteurl", siteurl);
        bundle.putParcelable("payOrderBean", payOrderBean);
        bundle.putString("ordertime", orderTime);
        bundle.putString("ordernum", orderNum);
    }

    /**
     * 用来接受数据
     */
    @SuppressWarnings("unchecked")
    public void getDataFromBundle(Bundle bundle) {
        // Writes through wjxApp, so the setters' rules apply. With an empty bundle: isTeacher
        // becomes 0, banners become an empty list, and mobile reads as "" so setPhoneNum ignores
        // it and the old number stays. userID reads as null and is likewise ignored, but password
        // reads as null and is stored as null.
        LogUtil.printDescriptionLog(TAG + ":恢复数据");
        int isTeacher = bundle.getInt("isTeacher", 0);
        wjxApp.setIsTeacher(isTeacher);
        ArrayList<LogoarrBean> list = (ArrayList<LogoarrBean>) bundle.getSerializable("bannerList");
        wjxApp.setLogoarrBeanList(list == null ? new ArrayList<LogoarrBean>() : list);
        ArrayList<StudentBean> studentBeans = (ArrayList<StudentBean>) bundle.getSerializable("studentList");
        wjxApp.setStudentBeanArrayList(studentBeans);

        ArrayList<GroupFriend> groupFriends = bundle.getParcelableArrayList("groupfriendlist");
        wjxApp.setGroupFriends(groupFriends);

        String mobile = bundle.getString("mobile", "");
        wjxApp.setPhoneNum(mobile == null ? "" : mobile);
        String userID = bundle.getString("USERID");
        wjxApp.setUserID(userID);

        String userName = bundle.getString("userName");
        wjxApp.setUserName(userName == null ? "" : userName);

        String password = bundle.getString("password");
        wjxApp.setPassWord(password);

        String token = bundle.getString("token");
        setToken(token);

        // One try covers all four parses. A malformed string throws and skips the arrays after it,
        // while the arrays already parsed stay set.
        try {
            String classlistarray = bundle.getString("classlistarray", "");//班级列表
            if (!TextUtils.isEmpty(classlistarray)) {
                wjxApp.setClassListArray(new JSONArray(classlistarray));
            }

            String courRseArray = bundle.getString("courselistarray", "");//课程列表
            if (!TextUtils.isEmpty(courRseArray)) {
                wjxApp.setCourseListArray(new JSONArray(courRseArray));
            }
            String teacherListArray = bundle.getString("teacherlistarray", "");//教师列表
            if (!TextUtils.isEmpty(teacherListArray)) {
                wjxApp.setTeacherListArray(new JSONArray(teacherListArray));
            }
            String teacherCourserArray = bundle.getString("teachercoursearray", "");//教师课程列表
            if (!TextUtils.isEmpty(teacherCourserArray)) {
                wjxApp.setTeacherCourseArray(new JSONArray(teacherCourserArray));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int openall_class = bundle.getInt("openall_class", 0);
        wjxApp.setOpenall_class(openall_class);
        int openall_course = bundle.getInt("openall_course", 0);
        wjxApp.setOpenall_course(openall_course);

        String schoolID = bundle.getString("schoolid");
        wjxApp.setSchoolID(schoolID);
        String siteUrl = bundle.getString("siteurl");
        wjxApp.setSiteurl(siteUrl);

        // The payment fields are static and go through the static setters; a missing key stores
        // null.
        PayOrderBean payOrderBean = bundle.getParcelable("payOrderBean");
        setPayOrderBean(payOrderBean);

        String ordertime = bundle.getString("ordertime");
        setOrderTime(ordertime);

        String ordernum = bundle.getString("ordernum");
        setOrderNum(ordernum);

    }

    /**
     * 显示文本信息
     *
     * @param string 要显示的文本
     */
    public static void toastResult(String string) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(string)) {
            Toast.makeText(wjxApp, string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示字符串资源
     *
     * @param resID 资源ID
     */
    public static void tostResult(@NonNull int resID) {
        // If getString fails, for example on an unknown resource ID, the error is logged and a
        // fixed fallback message is shown instead. A resource that resolves to empty text shows
        // nothing.
        String msg = "";
        try {
            msg = wjxApp.getString(resID);
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(wjxApp, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog(TAG + ":" + e.toString());
            Toast.makeText(wjxApp, "出了一点小问题", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load before any
        // initialisation touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The logging switches are set before HttpOkGo reads LogUtil.OPEN_LOG, so OkGo debug
        // output stays off.
        Globals.DEBUG_MODE = 0;
        LogUtil.OPEN_LOG = false;
        Globals.DOMAIN = Globals.getDoMain();
        // Assigned before the initialisers below, so any static helper they call already finds the
        // instance.
        wjxApp = this;

        HttpOkGo();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        SDKInitializer.initialize(this);

        MyContext.init(this);

        // UMConfigure.init runs before initPush, so the common SDK is set up before PushAgent
        // registers.
        UMConfigure.init(this, 1, null);
        initPush();
        initRongY();
    }

    private String adHubAppId = "YOUR_ADHUB_APPID";

    /**
     * adhub
     */
    private void initAdHub() {
    }

    private void initRongY() {
    }

    public boolean isbIsShowUpdate() {
        return bIsShowUpdate;
    }

    public void setbIsShowUpdate(boolean bIsShowUpdate) {
        this.bIsShowUpdate = bIsShowUpdate;
    }


    /**
     * 初始化网络请求配置
     */
    private void HttpOkGo() {
        // 15000 milliseconds, which is 15 seconds, used for the connect, read and write timeouts
        // alike.
        long timeOut = 15000;
        OkGo.init(this);
        try {
            if (LogUtil.OPEN_LOG) {
                OkGo.getInstance().debug("OkGo", Level.INFO, true);
            }
            // With NO_CACHE, a cache time of -1 and a retry count of 0, every request goes to the
            // network and a failure is not retried. An exception thrown here is only printed.
            OkGo.getInstance()
                    .setConnectTimeout(timeOut)
                    .setReadTimeOut(timeOut)
                    .setWriteTimeOut(timeOut)
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1L)
                    .setRetryCount(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化推送相关
     */
    private void initPush() {
        // register returns immediately, and the device token arrives later through one of these
        // callbacks.
        mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Writes the static field directly, so getDeviceToken returns "" until this runs.
                WjxApp.deviceToken = deviceToken;
                LogUtil.logD("注册成功 deviceToken->:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.logD("注册失败 ->:" + s + s1);
                // On failure the token is reset to "", so callers see the same value as before any
                // registration.
                WjxApp.deviceToken = "";
            }
        });
        // Incoming push messages are delivered to UPushService.
        mPushAgent.setPushIntentServiceClass(UPushService.class);
        mPushAgent.setPushCheck(true);
    }
}
