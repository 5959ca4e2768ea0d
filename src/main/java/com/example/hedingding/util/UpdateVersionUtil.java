/*
 * Asks the server for the newest version and prompts the user to update. updateVersion stores the
 * context and sends a GET whose success body goes to doResponse. doResponse compares the installed
 * versionName with the server number part by part. When the server is ahead, it shows either a
 * forced, non-cancelable dialog that starts AppDownloaderTask or an optional one that opens the
 * URL in a view intent. Dialogs are cached on the singleton and reused while the same context is
 * passed, and the singleton keeps that context until clearInfo dismisses the dialogs and drops it.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 软件版本更新工具类
 *
 */
public class UpdateVersionUtil {
    /**
     * Needed by doResponse and both dialogs. If clearInfo runs before the reply arrives,
     * doResponse throws on it, the error is caught, and no prompt appears.
     */
    private Context mContext;
    private String TAG = UpdateVersionUtil.class.getName();

    private String version;
    private String server_v;
    private String isForceUpdate;
    /**
     * Set on each reply. The click handlers read it when tapped, so a reused dialog uses the
     * latest URL.
     */
    private String checkUpdateUrl;

    private AlertDialog forceUpdateDialog;
    private AlertDialog updateDialog;

    private UpdateVersionUtil() {
    }

    /**
     * 清除持有的信息
     */
    public void clearInfo() {
        if (null != forceUpdateDialog) {
            forceUpdateDialog.dismiss();
            forceUpdateDialog = null;
        }
        if (null != updateDialog) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        mContext = null;
    }

    /**
     * 内部类保持单例
     * 静态内部类在外部装载类的时候并不会装载，只有在内部装载字段的时候才会装载
     * 正常情况下，在getInstance（）之前并不会只想静态内部的语句
     */
    private static class UpdateInstanceMake {
        public static final UpdateVersionUtil UPDATE_VERSION_UTIL = new UpdateVersionUtil();
    }

    public static UpdateVersionUtil getInstance() {
        return UpdateInstanceMake.UPDATE_VERSION_UTIL;
    }

    /**
     * 软件版本更新方法
     */
    public void updateVersion(Context context) {
        // A different context drops the cached dialogs so new ones are built on it; the old ones
        // are not dismissed here.
        if (mContext != context) {
            forceUpdateDialog = null;
            updateDialog = null;
        }
        mContext = context;
        String url = Globals.DOMAIN + "version.php?act=select&type=0";
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog(TAG + ":" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String response) {
                doResponse(response);
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog(TAG + ":" + response.code());
            }
        });
    }

    private void doResponse(String response) {
        try {
            version = WjxApp.getWjxApp().getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            JSONObject jsonObject1 = new JSONObject(response);
            // A missing number, status or url key throws and is caught, so no prompt is shown.
            server_v = jsonObject1.getString("number");
            isForceUpdate = jsonObject1.getString("status");
            checkUpdateUrl = jsonObject1.getString("url");

            boolean isNewer = false;
            // The dot sits in a character class because a bare "." in a regex matches any
            // character.
            String[] v = version.split("[.]");
            String[] newversion = server_v.split("[.]");

            // Only three-part versions are compared, numerically and left to right. Installed
            // 1.2.9 against server 1.3.0 is newer at the second part, while 1.10.0 against 1.9.0
            // is not, since 10 > 9. Any other part count on either side means no prompt, and a
            // non-numeric part throws and is caught.
            if (v.length == 3 && newversion.length == 3) {
                if (Integer.parseInt(v[0]) < Integer.parseInt(newversion[0])) {
                    isNewer = true;
                } else if (Integer.parseInt(v[0]) == Integer.parseInt(newversion[0])) {
                    if (Integer.parseInt(v[1]) < Integer.parseInt(newversion[1])) {
                        isNewer = true;
                    } else if (Integer.parseInt(v[1]) == Integer.parseInt(newversion[1])) {
                        if (Integer.parseInt(v[2]) < Integer.parseInt(newversion[2])) {
                            isNewer = true;
                        }
                    }
                }
            }

            if (isNewer) {
                int updateType;
                // The server status is mapped inversely: "0" becomes type 1, the optional prompt,
                // and "1" becomes type 0, the forced one.
                switch (isForceUpdate) {
                    case "0"://不强制更新
                        updateType = 1;
                        break;
                    case "1"://强制更新
                        updateType = 0;
                        break;
                    default://其他情况
                        updateType = -1;
                        break;
                }
                switch (updateType) {
                    case 0:// 强制更新
                        alertForceUpdateDialog();
                        break;
                    case 1:// 提示更新
                        alertUpdateDialog();
                        break;
                    default:
                        ToastUtil.toastString("get isForceUpdate failed");
                        break;
                }
            }
        } catch (Exception e) {// 抓取错误
            e.printStackTrace();
        }
    }

    /**
     * 强制更新软件版本提示
     */
    private void alertForceUpdateDialog() {
        // A cached dialog is only reshown, not rebuilt.
        if (null != forceUpdateDialog) {
            if (!forceUpdateDialog.isShowing()) {
                forceUpdateDialog.show();
            }
        } else {
            // Back cannot close this dialog, and it has no cancel button. Tapping 更新 downloads
            // from checkUpdateUrl using mContext.
            forceUpdateDialog = new AlertDialog.Builder(mContext)
                    .setTitle("版本更新提示")
                    .setMessage("亲，请更新新版本")
                    .setPositiveButton("更新", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(checkUpdateUrl)) {
                                ToastUtil.toastString("获取服务器下载地址失败。");
                            } else {
                                AppDownloaderTask appDownloaderTask = new AppDownloaderTask(mContext);
                                appDownloaderTask.execute(checkUpdateUrl);
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 提示更新软件版本提示
     */
    private void alertUpdateDialog() {
        if (null != updateDialog) {
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        } else {
            updateDialog = new AlertDialog.Builder(mContext)
                    .setTitle("版本更新提示")
                    .setMessage("亲，有新版本，是否更新呢？")
                    .setPositiveButton("更新", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(checkUpdateUrl)) {
                                ToastUtil.toastString("获取服务器下载地址失败。");
                            } else {
                                // The action string is that of Intent.ACTION_VIEW, so the URL is
                                // handed to whatever app handles it.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(checkUpdateUrl));
                                mContext.startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton("取消", new AlertDialog.OnClickListener() {
                        // The empty listener means this button only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }
}
