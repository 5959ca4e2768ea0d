/*
 * Collects a foreground check, conversions between dp, sp and px, a network check, and the flow
 * that binds the push device token to a user on the server. Binding starts at bindDeviceToken,
 * which fixes type to 1. bindUPushToken uses the token cached in WjxApp, falls back to the push
 * agent's registration id, and registers with the push service only when both are empty. Every
 * path that obtains a token caches it in WjxApp, builds the URL with UrlUtil and passes it to
 * bindDevice_Token. That method sends a GET on a ThreadUtils task and records the outcome with
 * WjxApp.setIsBindDeviceToken.
 */
package com.example.hedingding.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.hedingding.WjxApp;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.umeng.message.IUmengRegisterCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 其它工具类
 */
public class OtherUtils {
    private final static String TAG = "appdev";


    /**
     * 判断当前应用是否在前台任务中运行
     *
     * @param ctx
     * @return
     */
    public static boolean isCurrentAppRunning(Context ctx) {
        boolean isAppRunning = false;
        try {
            //获取activityManager
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at up to 100 tasks; a null or empty list means the app is not running.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            if (list == null || list.isEmpty()) {
                return false;
            }
            String packageName = ctx.getPackageName();
            for (ActivityManager.RunningTaskInfo info : list) {
                // A task counts only when both its root and top activities belong to this package,
                // so a task with another app's activity on top is not enough.
                if (packageName.equals(info.baseActivity.getPackageName()) && packageName.equals(info.topActivity.getPackageName())) {
                    isAppRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a task with no base activity, leaves the result false.
            e.printStackTrace();
        }
        return isAppRunning;
    }

    public static void bindDeviceToken(String userID, int isTeacher) {
        // Every binding that starts here sends type 1.
        int type = 1;
        bindUPushToken(userID, isTeacher, type);
    }

    /**
     * 绑定推送的deviceToken，未获取到时先重新获取
     *
     * @param userID
     * @param isTeacher
     * @param type
     */
    private static void bindUPushToken(String userID, int isTeacher, int type) {
        // The cached token wins; the push agent is queried only when the cache is empty.
        if (TextUtils.isEmpty(WjxApp.getDeviceToken())) {
            LogUtil.printDataLog("appdevdevice——Token未获取");
            String device_token = WjxApp.getWjxApp().getmPushAgent().getRegistrationId();
            LogUtil.printDataLog(device_token);
            if (TextUtils.isEmpty(device_token)) {
                LogUtil.printDataLog("请求deviceToken");
                // This is asynchronous: binding happens later in the register callback, not before
                // this method returns.
                requestDeviceToken(userID, isTeacher, type);
            } else {
                LogUtil.printDataLog("由于延迟重新获取deviceToken");
                // Caching the id lets the next bind call take the direct branch below.
                WjxApp.setDeviceToken(device_token);
                String bindJPushIdUrl = UrlUtil.getBindJpushIdUrl(device_token, userID, isTeacher, type);
                bindDevice_Token(bindJPushIdUrl);
            }
        } else {
            LogUtil.printDataLog("直接获取到deviceToken进行绑定:" + WjxApp.getDeviceToken());
            //获取到DeviceToken直接请求绑定
            String bindJPushIdUrl = UrlUtil.getBindJpushIdUrl(WjxApp.getDeviceToken(), userID, isTeacher, type);
            bindDevice_Token(bindJPushIdUrl);
        }
    }

    /**
     * 向推送服务注册获取deviceToken，成功后进行绑定
     *
     * @param userID
     * @param isTeacher
     * @param type
     */
    private static void requestDeviceToken(final String userID, final int isTeacher, final int type) {
        WjxApp.getWjxApp().getmPushAgent().register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.printDataLog("重新获取device_Token:" + deviceToken);
                //此时去做绑定请求
                WjxApp.setDeviceToken(deviceToken);
                String bindJPushIdUrl = UrlUtil.getBindJpushIdUrl(deviceToken, userID, isTeacher, type);
                bindDevice_Token(bindJPushIdUrl);
            }

            @Override
            public void onFailure(String s, String s1) {
                // On failure the cache is reset to empty, so the next bind call tries the agent
                // and registration again.
                WjxApp.setDeviceToken("");
                Toast.makeText(WjxApp.getWjxApp(), "获取DeviceToken失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求服务器绑定deviceToken
     *
     * @param bindJPushIdUrl
     */
    private static void bindDevice_Token(final String bindJPushIdUrl) {
        // The request is queued on a ThreadUtils task and this method returns at once; the outcome
        // shows only through WjxApp's bind flag.
        ThreadUtils.getInstance().startTask(new Runnable() {
            @Override
            public void run() {
                OKHttpUtils.getInstance().doGetOnThread(bindJPushIdUrl, false, new BaseCallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        LogUtil.printDataLog("绑定失败：" + e.toString());
                        WjxApp.setIsBindDeviceToken(false);
                    }

                    @Override
                    public void onSuccess(Call call, String response) {
                        LogUtil.printDataLog("绑定返回数据：" + response);
                        //判断CODE是否为200
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when state is missing or not numeric; the catch below
                            // then leaves the bind flag unchanged.
                            int code = jsonObject.getInt("state");
                            // A state of 200 marks the token bound and 201 marks it unbound; any
                            // other state leaves the flag as it was.
                            if (200 == code) {
                                WjxApp.setIsBindDeviceToken(true);
                            } else if (201 == code) {
                                WjxApp.setIsBindDeviceToken(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response) {
                        // An error response, like a transport failure in onFailure, marks the
                        // token unbound.
                        LogUtil.printDataLog("绑定失败：" + response.code());
                        WjxApp.setIsBindDeviceToken(false);
                    }
                });
            }
        });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(int dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px. The cast truncates toward zero, so negative values shift up
        // instead: -10 dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(int pxValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 100 px at density 3 is 33.33; adding 0.5 gives 33.83, which truncates to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Convert px to sp.
     */
    public static int px2sp(int pxValue, Context context) {
        // scaledDensity includes the user's font-size setting, so sp results change with that
        // setting while dp results do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Convert sp to px.
     */
    public static int sp2px(int spValue, Context context) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 判断网络状态
     *
     * @param context
     * @return true存在，false不存在
     */
    public static boolean isConnectNet(Context context) {
        // A null context gives false without any system lookup.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                // With no active network the method falls through to false; otherwise the answer
                // is that network's isAvailable.
                return info.isAvailable();
            }
        }
        return false;
    }
}
