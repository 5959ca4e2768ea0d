/*
 * Loads the parents' circle grouped by class and connects the RongIM chat client, reporting each
 * outcome through the listener given at construction. getCircleModel posts JSON, flattens each
 * returned group's parent and teacher entries into FriendsBean lists, stores the groups on the
 * application object and hands the same list to successInCircle. connectRongYun either connects
 * directly with a supplied token or first fetches one by phone number, and connectRong then opens
 * the connection. The token fetch and the connection each report to successRong or failureRong
 * with a numeric code passed alongside the text.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.ClassFrident_Bean;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.MainContract;
import com.example.hedingding.mvp.model.model_interface.MainModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainModelImp implements MainModel {

    //不为null,否则无法回调
    private MainContract.MainListener mainListener;

    public MainModelImp(MainContract.MainListener mainListener) {
        this.mainListener = mainListener;
    }

    @Override
    public void getCircleModel(String circleUrl, boolean isShowProgress,
                               final HashMap<String, String> studentName, String jsonData) {
        // true is isAdd (the array reply is wrapped as {"data":...}); the presenter shows progress.
        OKHttpUtils.getInstance().doPostJsonOnMain(circleUrl, true, jsonData, new BaseCallBack<ClassFrident_Bean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                mainListener.failureInCircle("获取家长圈失败");
            }

            @Override
            public void onSuccess(Call call, ClassFrident_Bean classFridentBean) {
                // A null bean or null data list is replaced by empty ones, so the loop below runs
                // zero times and the listener still receives an empty, non-null group list rather
                // than a failure.
                if(classFridentBean==null){
                    classFridentBean=new ClassFrident_Bean();
                }
                if(classFridentBean.getData()==null){
                    classFridentBean.setData(new ArrayList<ClassFrident_Bean.DataBean>());
                }
                ArrayList<GroupFriend> mGroups = new ArrayList<>();
                List<ClassFrident_Bean.DataBean> dataBeen = classFridentBean.getData();
                //循环，获取分组数据
                for (ClassFrident_Bean.DataBean dataBean : dataBeen) {
                    //保存分组Id
                    String id = dataBean.getId();
                    List<ClassFrident_Bean.DataBean.ParentsBean> parents = dataBean.getParents();
                    List<ClassFrident_Bean.DataBean.TeacherBean> teacher = dataBean.getTeacher();
                    // && binds tighter than ||, so a group is kept when either list is non-empty;
                    // a group whose two lists are both null or empty is dropped and never reaches
                    // the result.
                    if (parents != null && !parents.isEmpty() || teacher != null && !teacher.isEmpty()) {
                        ArrayList<FriendsBean> friendsBeanArrayList = new ArrayList<>();
                        //循环
                        if (parents != null) {
                            for (ClassFrident_Bean.DataBean.ParentsBean parentsBean : parents) {
                                // Null entries inside a list are skipped, so a group can end up
                                // with fewer friends than its raw lists hold, even none at all.
                                if (parentsBean != null) {
                                    // Parent entries fill six FriendsBean constructor arguments
                                    // and teacher entries only four; parents are added before
                                    // teachers, which fixes their order within each group.
                                    FriendsBean friendsBean = new FriendsBean(parentsBean.getMobile(), parentsBean.getName(),
                                            parentsBean.getPname(), parentsBean.getClassid(), parentsBean.getPid(), parentsBean.getSid());
                                    friendsBeanArrayList.add(friendsBean);
                                }
                            }
                        }
                        if (teacher != null) {
                            for (ClassFrident_Bean.DataBean.TeacherBean teacherBean : teacher) {
                                if (teacherBean != null) {
                                    FriendsBean friendsBean = new FriendsBean(teacherBean.getMobile(), teacherBean.getName(),
                                            teacherBean.getTeacherid(), teacherBean.getClassid());
                                    friendsBeanArrayList.add(friendsBean);
                                }
                            }
                        }
                        // The group's display name is looked up in studentName by group id; an id
                        // missing from the map gives null there.
                        GroupFriend groupFriend = new GroupFriend(id, friendsBeanArrayList, studentName.get(id), "http://img5.duitang.com/uploads/item/201412/06/20141206111714_FnMuW.jpeg");
                        mGroups.add(groupFriend);
                    }
                }
                // The groups are stored on the application object before the listener is called,
                // so code reached from successInCircle can already read them there.
                WjxApp.getWjxApp().setGroupFriends(mGroups);
                mainListener.successInCircle(mGroups);
            }

            @Override
            public void onError(Call call, Response response) {
                mainListener.failureInCircle("获取家长圈失败");
            }
        });
    }

    @Override
    public void connectRongYun(int isTeacher, final String token) {
        LogUtil.logW("connectRongYun "+isTeacher);
        // A null or empty token triggers a fetch; the URL is built from the stored phone number
        // and isTeacher, with the fixed arguments 1 and 0 passed as they stand.
        if (TextUtils.isEmpty(token)) {
            String rongTokenURL = UrlUtil.getRongIM(WjxApp.getWjxApp().getPhoneNum(), isTeacher, 1, 0);
            OKHttpUtils.getInstance().doGetOnMain(rongTokenURL, false, new BaseCallBack<String>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    LogUtil.logD("获取融云Token失败");
                    mainListener.failureRong(3, "获取融云Token失败");
                }

                @Override
                public void onSuccess(Call call, String result) {
                    LogUtil.logD("onSuccess token");
                    try {
                        // The reply must be a JSON object with a token key; a missing key or an
                        // unparsable body throws, and the catch reports failure code 3, the same
                        // code used for transport errors.
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.getString("token");
                        if (!TextUtils.isEmpty(token)) {
                            // connectRong is started before successRong(2, token) is sent, and its
                            // own result arrives later as a separate successRong(0, ...) or
                            // failureRong call, so one connectRongYun call can produce two
                            // listener calls.
                            connectRong(token);
                            mainListener.successRong(2, token);
                        } else {
                            mainListener.failureRong(3, "获取Token失败");
                        }
                        LogUtil.logD("TOKEN received");
                    } catch (Exception e) {
                        LogUtil.logD("JSONObject : " + e);
                        mainListener.failureRong(3, "获取Token失败");
                    }
                }

                @Override
                public void onError(Call call, Response response) {
                    LogUtil.logD("获取融云Token onError");
                    mainListener.failureRong(3, "获取Token失败");
                }
            });
        } else {
            connectRong(token);
        }
    }
    /**
     * Opens the chat connection with the given token and maps its three outcomes onto listener
     * codes: 4 for an incorrect token, 0 for success and 1 for any other error code. It is public,
     * so it can also be called directly with a token already in hand.
     */
    public void connectRong(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtil.logD("connectRong onTokenIncorrect");
                mainListener.failureRong(4, "融云Token出现错误");
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.logD("connectRong onSuccess");
                mainListener.successRong(0, "融云连接成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                //连接融云失败
                LogUtil.printErrorLog("connectRong onError:"+errorCode);
                mainListener.failureRong(1, "家长圈连接失败");
            }
        });
    }
}
