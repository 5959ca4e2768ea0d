/*
 * Backs the main screen's circle and shop entries and its instant-messaging connection. inCircle
 * either reuses the friend groups cached in WjxApp or builds a JSON body of class ids with
 * prepareCircleData and asks MainModelImp for them. The model reports back through successInCircle
 * or failureInCircle, which post to mHandler: message 1 opens CircleActivity and message 0 shows
 * an error toast. inShop goes to the shop directly for a single child and through a child chooser
 * otherwise. connectRong passes the stored token to the model, and successRong and failureRong
 * keep the token in WjxApp up to date.
 */
package com.example.hedingding.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.MainContract;
import com.example.hedingding.mvp.model.modelImp.MainModelImp;
import com.example.hedingding.ui.ChoiceChildActivity;
import com.example.hedingding.ui.CircleActivity;
import com.example.hedingding.ui.payui.WjxShopActivity;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.RongCloudEvent;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UpdateVersionUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenterImp implements MainContract.MainPresenter, MainContract.MainListener {

    //Activity
    private BaseActivity mBaseActivity;
    //View层
    private MainContract.MainView mainView;
    //Model层
    private MainModelImp mainModelImp;

    //圈子信息
    private ArrayList<GroupFriend> groupFriends;
    /**
     * Maps a class id to a display name; it is rebuilt by every prepareCircleData call and handed
     * to the model with the request.
     */
    private HashMap<String, String> stuHashMap;
    //学生列表
    private ArrayList<StudentBean> studentBeanArrayList;

    public MainPresenterImp(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        this.mainView = (MainContract.MainView) mBaseActivity;
        mainView.setPresenter(this);
        this.mainModelImp = new MainModelImp(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, so
     * messages posted by the callbacks are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //圈子弹框
                    LogUtil.logD("获取好友信息失败");
                    ToastUtil.toastString("获取好友信息失败");
                    break;
                case 1:
                    try {
                        // The messaging event listener is initialized before the circle page is
                        // opened.
                        RongCloudEvent.init((WjxApp) mBaseActivity.getApplication());
                        RongCloudEvent.getInstance().setOtherListener();
                        //进入圈子系列
                        Intent intent_circle = new Intent(mBaseActivity, CircleActivity.class);
                        // If the callback delivered a null or empty list, the groups cached in
                        // WjxApp are used instead, and these may still be null.
                        if (groupFriends == null || groupFriends.size() <= 0) {
                            groupFriends = WjxApp.getWjxApp().getGroupFriends();
                        }
                        intent_circle.putParcelableArrayListExtra(Globals.IntentKey.GROUPFRIENDS, groupFriends);
                        mBaseActivity.startActivity(intent_circle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 功能实现：进入圈子
     * 1.获取RCtoken，再跳转圈子页面
     * 2.获取FriendsGroup，跳转圈子页
     */
    @Override
    public void inCircle(int isTeacher) {
        try {
            //这里是获取融云的token
            if (TextUtils.isEmpty(WjxApp.getToken())) {
                // Without a stored token the circle is not entered; failureInCircle hides loading
                // and posts message 0 for the error toast.
                failureInCircle("获取融云token失败");
            } else {
                // prepareCircleData runs before the cache check, so stuHashMap is rebuilt, and its
                // no-student toast may appear, even when the cached groups are then used.
                String postData = prepareCircleData(isTeacher);
                if(WjxApp.getWjxApp().getGroupFriends() != null){
                    groupFriends = WjxApp.getWjxApp().getGroupFriends();
                    // With cached groups no request is made, and the circle opens through the
                    // handler.
                    mHandler.sendEmptyMessage(1);
                }else if (!TextUtils.isEmpty(postData)) {//这里是获取好友列表
                    if (!OtherUtils.isConnectNet(mBaseActivity)){
                        ToastUtil.toastString("网络连接出现问题，请检查网络");
                    } else {
                        mainView.showLoading();
                        mainModelImp.getCircleModel(UrlUtil.CLASSFRIENDSURL, true, stuHashMap, postData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inShop() {
        try {
            // The list is taken from WjxApp once and then kept; prepareCircleData may also have
            // set it already.
            if (studentBeanArrayList == null) {
                studentBeanArrayList = WjxApp.getWjxApp().getStudentBeanArrayList();
            }
            if (studentBeanArrayList == null || studentBeanArrayList.isEmpty()){
                ToastUtil.toastString("未获取到您的孩子信息");
                return;
            }
            Intent intent_shop = null;
            // One child goes straight to the shop with that StudentBean. Two or more children open
            // ChoiceChildActivity with the whole list and the target activity name passed as a
            // string.
            if (studentBeanArrayList.size() == 1) {
                intent_shop = new Intent(mBaseActivity, WjxShopActivity.class);
                intent_shop.putExtra("studentBean", studentBeanArrayList.get(0));
                mBaseActivity.startActivity(intent_shop);
            } else {
                intent_shop = new Intent(mBaseActivity, ChoiceChildActivity.class);
                intent_shop.putExtra("studentList", studentBeanArrayList);
                intent_shop.putExtra("activityclass", "WjxShopActivity");
                mBaseActivity.startActivity(intent_shop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectRong(int isTeacher) {
        // Whatever token WjxApp holds is passed on, including an empty one.
        mainModelImp.connectRongYun(isTeacher, WjxApp.getToken());
    }

    /**
     * 检查版本更新
     */
    @Override
    public void checkVersion() {
        UpdateVersionUtil.getInstance().updateVersion(mBaseActivity);
    }

    /**
     * 准备FormData数据
     *
     * @param isTeacher
     * @return
     */
    private String prepareCircleData(int isTeacher) {
        // The map is recreated on every call, so class names from an earlier call do not carry
        // over.
        stuHashMap = new HashMap<>();
        JSONObject postData = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (isTeacher == 0) {
            try {
                studentBeanArrayList = WjxApp.getWjxApp().getStudentBeanArrayList();
                if (studentBeanArrayList == null || studentBeanArrayList.size() <= 0) {
                    ToastUtil.toastString("未获取到学生信息");
                    return null;
                }
                // Each class id must be numeric: Integer.valueOf throws NumberFormatException,
                // which this catch does not handle and which reaches the catch in inCircle.
                // Students in the same class add that id twice to the array but only once to the
                // map; class ids 12 and 15 give {"clsid":[12,15]}.
                for (StudentBean studentBean : studentBeanArrayList) {
                    jsonArray.put(Integer.valueOf(studentBean.getClassid()));
                    stuHashMap.put(studentBean.getClassid(), studentBean.getClassname());
                }
                postData.put("clsid", jsonArray);
                return postData.toString();
            } catch (JSONException e) {
                LogUtil.printErrorLog("dev:" + e.toString());
                e.printStackTrace();
            }
        } else if(isTeacher == 1) {
            try {
                JSONArray jsonArray1 = WjxApp.getWjxApp().getClassListArray();
                // Only a non-empty class list gates this branch, but the ids and names come from
                // the teacher list stored by LoginPresenterImp's class request, and an empty name
                // is shown as a placeholder. If the class list is missing or empty, null is
                // returned.
                if(null != jsonArray1 && jsonArray1.length() > 0) {
                    JSONArray jsonArray2 = WjxApp.getWjxApp().getTeacherListArray();
                    int jsonArray2Length = jsonArray2.length();
                    for(int i = 0; i < jsonArray2Length; i++) {
                        JSONObject jsonObject = jsonArray2.getJSONObject(i);
                        String clsid = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        if(TextUtils.isEmpty(name))
                            name = "该班级不存在";
                        stuHashMap.put(clsid, name);
                        jsonArray.put(Integer.valueOf(clsid));
                    }
                    postData.put("clsid", jsonArray);
                    return postData.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a role other than 0 or 1, after a missing class list, and after a
        // JSONException.
        return null;
    }

    @Override
    public void successInCircle(ArrayList<GroupFriend> groupFriend) {
        // A result that arrives after onDestroy is dropped.
        if (mainView == null) {
            return;
        }
        mainView.disLoading();
        // The delivered list replaces any earlier groups before message 1 opens the circle.
        this.groupFriends = groupFriend;
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void failureInCircle(String failureString) {
        if (mainView == null) {
            return;
        }
        mainView.disLoading();
        LogUtil.logD("failureInCircle " + failureString);
        mHandler.sendEmptyMessage(0);
    }


    @Override
    public void successRong(int stateCode, String data) {
        // Codes 0 (connected) and 2 (token fetched) are the success cases, and only 2 changes
        // state, by storing the new token.
        if (0 == stateCode) {//连接融云成功
            LogUtil.printDataLog("dev:" + data);
        } else if (2 == stateCode) {//从服务器获取融云Token成功
            LogUtil.printDataLog("dev:获取融云Token成功");
            WjxApp.setToken(data);
        }
    }

    @Override
    public void failureRong(int stateCode, String errorMsg) {
        // For code 4, an expired token, the stored token is cleared and the model is asked to
        // connect again with an empty token and the saved role. Codes 1 and 3 only log or do
        // nothing.
        if (3 == stateCode) {//获取融云Token失败
            LogUtil.printDataLog("dev:获取融云Token失败");
        } else if (1 == stateCode) {//连接融云失败

        } else if (4 == stateCode) {//Token过期
            WjxApp.setToken("");
            mainModelImp.connectRongYun(WjxApp.getWjxApp().getIsTeacher(), "");
        }
    }

    @Override
    public void onDestroy() {
        // Releases the references; successInCircle and failureInCircle check mainView and return
        // once it is null. The shared version-update info is cleared too.
        mainView = null;
        mBaseActivity = null;
        groupFriends = null;
        stuHashMap = null;
        studentBeanArrayList = null;
        mainModelImp = null;
        UpdateVersionUtil.getInstance().clearInfo();
    }


}
