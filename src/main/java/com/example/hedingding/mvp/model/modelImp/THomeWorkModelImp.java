/*
 * Loads homework notices that were already sent and sends a new notice with optional image and
 * audio attachments. Sending happens in two stages. First the notice JSON is posted. If the server
 * accepts it and attachments exist, every file is uploaded one by one on a background task, and
 * each upload is tagged with the id the server returned. The two counter fields track uploads that
 * are not yet confirmed. The Handler brings the final verdict back to the main thread, where the
 * listener gets a single success or failure for the whole send.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.os.Handler;
import android.os.Looper;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.THomeWorkContract;
import com.example.hedingding.mvp.model.model_interface.THomeWorkModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ThreadUtils;
import com.example.hedingding.util.UrlUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描  述：family_homework model层
 */

public class THomeWorkModelImp implements THomeWorkModel {

    /**
     * Receives both fetch and send results. It is set once in the constructor.
     */
    private THomeWorkContract.THomeWorkListener mTHomeWorkListener;
    /**
     * Number of images not yet confirmed as uploaded. It is set to the list size, then decreased
     * once for each upload the server reports as successful.
     */
    private int imageCount = 0;
    /**
     * Same count for audio files. Together with imageCount it decides the final result: a sum of
     * zero means every attachment was accepted.
     */
    private int videoCount = 0;
    /**
     * Bound to the main looper, so results from the worker thread reach the listener on the same
     * thread as the other callbacks, which arrive through the OnMain request methods.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public THomeWorkModelImp(THomeWorkContract.THomeWorkListener THomeWorkListener) {
        mTHomeWorkListener = THomeWorkListener;
    }

    @Override
    public void getAlreadyData(String url, final boolean isRefresh) {
        // A null bean, or a bean without data, is reported as a failure, like an HTTP error. The
        // refresh flag only chooses between the refresh and first-load messages.
        OKHttpUtils.getInstance().doGetOnMain(url, true, new BaseCallBack<StuHomeBean>() {
            @Override
            public void onSuccess(Call call, StuHomeBean stuHomeData_bean) {
                if (stuHomeData_bean == null || stuHomeData_bean.getData() == null) {
                    mTHomeWorkListener.failureGetData(isRefresh ? "刷新作业失败" : "已发送作业通知获取失败");
                } else {
                    mTHomeWorkListener.successGetData(stuHomeData_bean);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                mTHomeWorkListener.failureGetData(isRefresh ? "刷新作业失败" : "已发送作业通知获取失败");
            }

            @Override
            public void onError(Call call, Response response) {
                mTHomeWorkListener.failureGetData(isRefresh ? "刷新作业失败" : "已发送作业通知获取失败");
            }
        });
    }

    @Override
    public void sendHomeWork(String url, String postJson, final List<StuHomeBean.DataBean.OrgaudioBean> videoList, final List<String> imagePathList) {
        // When there are attachments, successSendData is not called here. It is deferred until
        // postFile has uploaded every file.
        OKHttpUtils.getInstance().doPostJsonOnMain(url, false, postJson, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String responseJson) {
                try {
                    LogUtil.printDataLog("xiaoming:" + responseJson);
                    JSONObject result = new JSONObject(responseJson);
                    // A reply without a boolean "success" field throws JSONException and is
                    // reported as "数据错误", not as a send failure.
                    boolean success = result.getBoolean("success");
                    if (success) {
                        // The id from the notice reply links every later file upload to this
                        // notice.
                        String id = result.getString("id");
                        // Either list alone is enough to start uploads. Null and empty lists are
                        // both treated as having no files.
                        if ((videoList != null && videoList.size() > 0) || (imagePathList != null && imagePathList.size() > 0)) {
                            postFile(imagePathList, videoList, id);
                        } else {
                            mTHomeWorkListener.successSendData();
                        }
                    } else {
                        mTHomeWorkListener.failureSendData("发送作业通知失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mTHomeWorkListener.failureSendData("数据错误");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog("xiaoming:" + e.toString());
                mTHomeWorkListener.failureSendData("发送作业通知失败");
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("xiaoming:" + response.code());
                mTHomeWorkListener.failureSendData("发送作业通知失败");
            }
        });
    }

    /**
     * @param imagePathList 图片文件路径集合
     * @param videoList     音频文件信息集合
     * @param id            发送作业返回的ID号
     */

    private void postFile(final List<String> imagePathList, final List<StuHomeBean.DataBean.OrgaudioBean> videoList, final String id) {
        // The user id is read once on the calling thread, before the background task starts, and
        // every upload header reuses it.
        final String userID = WjxApp.getWjxApp().getUserID();
        ThreadUtils.getInstance().startTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The counters are instance fields, so they are reset at the start of each
                    // upload task. Without the reset, counts left over from a partly failed
                    // earlier send would still be present.
                    imageCount = videoCount = 0;
                    if (imagePathList != null && imagePathList.size() > 0) {
                        // One header map serves every image. Only the file path changes between
                        // uploads.
                        HashMap<String, String> headerMap = new HashMap<>();// 公共参数
                        headerMap.put("id", id);
                        headerMap.put("teacherid", userID);
                        headerMap.put("filetype", "jpg");
                        headerMap.put("type", "homework");
                        int size = imagePathList.size();
                        imageCount = size;
                        for (int i = 0; i < size; i++) {
                            // This upload blocks, so the files go up strictly one after another on
                            // the worker thread. That is why the main thread is avoided.
                            String result = OKHttpUtils.getInstance().doPostFileOnThread(UrlUtil.getPostNoticePicURL(),
                                    "binary/octet-stream", imagePathList.get(i), headerMap);// 发送图片文件
                            // A reply with "success": false only leaves the counter unchanged. A
                            // reply that is not valid JSON throws instead, which stops the
                            // remaining uploads and jumps to the catch block.
                            JSONObject responeJSON = new JSONObject(result);
                            boolean isSuccessful = responeJSON.getBoolean("success");
                            if (isSuccessful) {
                                imageCount--;
                            }
                        }
                    }
                    if (videoList != null && videoList.size() > 0) {
                        HashMap<String, String> headerMap = new HashMap<>();// 公共参数
                        headerMap.put("id", id);
                        headerMap.put("teacherid", userID);
                        headerMap.put("filetype", "aac");
                        headerMap.put("type", "homework");
                        int size = videoList.size();
                        videoCount = size;
                        for (int i = 0; i < size; i++) {
                            StuHomeBean.DataBean.OrgaudioBean orgaudioBean = videoList.get(i);
                            // The duration string is parsed and divided by 1000 with integer
                            // division. For example, "2500" becomes 2. A non-numeric duration
                            // throws NumberFormatException and ends the whole task as a failure.
                            long videoDuration = Long.parseLong(orgaudioBean.getDuration()) / 1000;
                            String realPath = orgaudioBean.getAudiourl();
                            // The audio header map is shared across files, so each put replaces
                            // the previous file's duration before that file is sent.
                            headerMap.put("duration", String.valueOf(videoDuration));
                            String result = OKHttpUtils.getInstance().doPostFileOnThread(UrlUtil.getPostNoticePicURL(),
                                    "binary/octet-stream", realPath, headerMap);
                            JSONObject responeJSON = new JSONObject(result);
                            boolean isSuccessful = responeJSON.getBoolean("success");
                            if (isSuccessful) {
                                videoCount--;
                            }
                        }
                    }
                    // The verdict is posted to the main thread only after both loops have
                    // finished, so the listener is called once for the whole batch.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ((imageCount + videoCount) == 0) {
                                mTHomeWorkListener.successSendData();
                            } else {
                                mTHomeWorkListener.failureSendData("作业发送失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, whether from parsing, an upload or a duration, is reported as
                    // a failure on the main thread. Files uploaded before the exception stay on
                    // the server.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTHomeWorkListener.failureSendData("作业发送失败");
                        }
                    });
                }
            }
        });
    }
}
