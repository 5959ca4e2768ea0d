/*
 * Fetches the latest version number and APK url from the version endpoint and compares it with the
 * installed versionName. When the server's version is higher, it shows a dialog whose confirm
 * button starts UpdateService with that url. The context is held from checkUpdateStart until
 * destroy; destroy dismisses any open dialog and clears the context so a late response does
 * nothing.
 */
package com.example.hedingding.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 检查新版本，确认后交给UpdateService在后台下载安装
 */
public class ApkDownUtils {
    private Context mContext;
    private AlertDialog updateDialog;

    public void checkUpdateStart(Context context) {
        mContext = context;
        String url = Globals.DOMAIN + "version.php?act=select&type=0";
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("ApkDownUtils:" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException if "number" or "url" is missing. The catch
                    // below handles it, so no dialog appears.
                    String number = jsonObject.getString("number");
                    String apkUrl = jsonObject.getString("url");
                    // A null context means destroy has already run, and an empty url ends the
                    // check. In both cases nothing is shown.
                    if (mContext == null || TextUtils.isEmpty(apkUrl)) {
                        return;
                    }
                    String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                    if (isNewer(version, number)) {
                        showUpdateDialog(apkUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("ApkDownUtils:" + response.code());
            }
        });
    }

    /**
     * 按"主.次.修订"逐段比较
     */
    private boolean isNewer(String version, String server) {
        String[] v = version.split("[.]");
        String[] s = server.split("[.]");
        // Walks to the end of the longer array and treats missing segments as 0, so 1.2 equals
        // 1.2.0; the first segment that differs decides. For example, local 1.2.9 against server
        // 1.10.0: segment 0 is equal, and segment 1 has 2 < 10, so the server is newer. A
        // non-numeric segment makes parseInt throw, and onSuccess catches it.
        for (int i = 0; i < v.length || i < s.length; i++) {
            int a = i < v.length ? Integer.parseInt(v[i]) : 0;
            int b = i < s.length ? Integer.parseInt(s[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        // Every segment is equal, so the server's version is not newer.
        return false;
    }

    private void showUpdateDialog(final String apkUrl) {
        // The dialog is kept in updateDialog so that destroy can dismiss it. Either button closes
        // the dialog.
        updateDialog = new AlertDialog.Builder(mContext)
                .setTitle("版本更新提示")
                .setMessage("亲，有新版本，是否下载更新呢？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, UpdateService.class);
                        // The download url reaches UpdateService only through this "apkUrl" extra.
                        intent.putExtra("apkUrl", apkUrl);
                        mContext.startService(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void destroy() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        // With mContext cleared, a response that arrives later returns at the null check in
        // onSuccess.
        mContext = null;
    }
}
