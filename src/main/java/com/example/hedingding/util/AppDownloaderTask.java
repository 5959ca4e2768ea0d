/*
 * AsyncTask that downloads the file at params[0] into the app download directory and then opens it
 * with the system installer. A horizontal, non-cancelable progress dialog is shown from
 * onPreExecute until onPostExecute. doInBackground stores the target path in fileName and returns
 * "success" or "failed". onPostExecute reads fileName and switches on that result.
 */
package com.example.hedingding.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载安装
 */
public class AppDownloaderTask extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private ProgressDialog progressDialog;
    private String fileName;


    public AppDownloaderTask(Context mContext) {
        this.mContext = mContext;
        this.progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);//设置不能手动取消进度条
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        InputStream is = null;
        FileOutputStream fileOut = null;
        String result;

        try {
            URL url = new URL(params[0]);
            URLConnection urlConn = url.openConnection();
            is = urlConn.getInputStream();
            // This is -1 when the server sends no content length, and that value drives the
            // indeterminate case below.
            int length = urlConn.getContentLength();
            //取得文件名
            fileName =
                FileUtils.getAppDownloadDir(mContext) + File.separator + FileUtils.getNameFromUrl(
                    params[0]);
            fileOut = new FileOutputStream(fileName);
            byte[] buf = new byte[1024];
            int count = 0;
            int numread;

            while ((numread = is.read(buf)) != -1) {
                count += numread;
                // The float division avoids integer truncation to 0. For example, count 1024 of
                // length 2048 gives 50. An unknown length publishes -1 on every chunk.
                int progressCount = length > 0 ? (int) (((float) count / length) * 100) : -1;//计算进度条的当前位置
                publishProgress(progressCount);//更新进度条
                // Progress for a chunk is published before the chunk is written, so the dialog can
                // run one chunk ahead of the file.
                fileOut.write(buf, 0, numread);
            }
            fileOut.flush();
            result = "success";
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "failed";
        } finally {
            // If closing either stream fails, even a completed download is reported as "failed".
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                result = "failed";
            }

        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Once switched to indeterminate, the dialog is never switched back.
        if (values[0] < 0) {
            progressDialog.setIndeterminate(true);
        } else {
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        // s is never null, because every path through doInBackground assigns result.
        switch (s) {
            case "success":
                File file = new File(fileName);
                if (!file.exists()) {
                    LogUtil.logD("--安装提示--未找到安装包");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A plain file URI is used here, with no content-provider handling.
                intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
                mContext.startActivity(intent);
                break;
            case "failed":
                ToastUtil.toastString("下载失败，~~(>_<)~~");
                break;
        }
    }
}
