/*
 * Sends a class notice, uploads its pictures one by one when there are any, and fetches the
 * notices already sent; results go to the listener given at construction. sendNotice wraps the
 * field map under a classInform key and posts it. A reply with success true either finishes at
 * once or passes the new notice id to postFile. postFile runs the uploads as a background task
 * through ThreadUtils, calling the blocking upload for each picture, and posts the final success
 * or failure back through a Handler bound to the main looper. getAlreadySendNotice forwards
 * whatever bean the GET produces.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.os.Handler;
import android.os.Looper;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.TeacherNotice;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.NoticeContract;
import com.example.hedingding.mvp.model.model_interface.NoticeModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ThreadUtils;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class NoticeModelImp implements NoticeModel {
    private NoticeContract.GetAndSendNoticeListener mGetAndSendNoticeListener;
    /**
     * Built on the main looper, so the upload task's final listener call runs on the main thread
     * rather than on the worker that did the uploads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public NoticeModelImp(NoticeContract.GetAndSendNoticeListener getAndSendNoticeListener){
        this.mGetAndSendNoticeListener=getAndSendNoticeListener;
    }

    @Override
    public void sendNotice(final String sendNoticeURL, Map<String,String> sendPMap, final ArrayList<String> sendPicList) {
        // The map's entries become the inner object; for example, a map {k=v} is sent as
        // {"classInform":{"k":"v"}} once wrapped below.
        JSONObject jo=new JSONObject(sendPMap);
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("classInform",jo);
            final String data=jsonObject.toString();

            LogUtil.printUrlLog("tester:"+sendNoticeURL);
            LogUtil.printDataLog("tester:"+data);

            //开始发送通知接口
            OKHttpUtils.getInstance().doPostJsonOnMain(sendNoticeURL, false, data, new BaseCallBack<String>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    LogUtil.printDataLog("tester:"+e.toString());
                    mGetAndSendNoticeListener.failureSendNotice("发送失败");
                }

                @Override
                public void onSuccess(Call call, String result) {
                    try{
                        JSONObject resultJSON = new JSONObject(result);
                        boolean success = resultJSON.getBoolean("success");
                        // Only success true counts; false, or a missing key, which makes
                        // getBoolean throw, both end as failureSendNotice.
                        if(success){
                            //发送成功后，判断是否有上传图片
                            if(sendPicList!=null && sendPicList.size()>0){
                                // The id is read only when there are pictures; it is sent with
                                // each upload, and successSendNotice is then left for postFile to
                                // call after the uploads.
                                String idString = resultJSON.getString("id");
                                //上传图片
                              postFile(sendPicList,idString);
                            }else{
                                mGetAndSendNoticeListener.successSendNotice();
                            }
                        }else{
                            mGetAndSendNoticeListener.failureSendNotice("发送失败");
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtil.printErrorLog("tester:"+e.toString());
                        mGetAndSendNoticeListener.failureSendNotice("发送失败");
                    }
                }

                @Override
                public void onError(Call call, Response response) {
                    mGetAndSendNoticeListener.failureSendNotice("发送失败");
                    LogUtil.printDataLog("tester:"+response.code());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            mGetAndSendNoticeListener.failureSendNotice("发送失败");
        }
    }
    private void postFile( final ArrayList<String> sendPicList,String idString) {

        try {
            // These values are read on the calling thread and captured as finals for the
            // background task; the user id is sent as teacherid.
            final String studentId = WjxApp.getWjxApp().getUserID();
            final String id = idString;
            final String postNoticePicURL= UrlUtil.getPostNoticePicURL();
            LogUtil.printUrlLog("tester:"+postNoticePicURL);
            ThreadUtils.getInstance().startTask(new Runnable() {
                @Override
                public void run() {
                    //下面封装图片的其他参数到Map中
                    HashMap<String, String> param = new HashMap<>();
                    param.put("teacherid",studentId);
                    param.put("id",id);
                    param.put("type","notice");
                    param.put("filetype","jpg");


                    //上传多张图片
                    OKHttpUtils instance = OKHttpUtils.getInstance();
                    int size = sendPicList.size();
                    // count starts at the number of pictures and drops by one for each upload
                    // whose reply has success true; for example, 3 pictures with 2 successes leave
                    // count at 1 and the notice is reported as failed, even though it was already
                    // created.
                    int count = size;
                    for (int i=0;i<size;i++) {
                        // Pictures go up in list order, and every upload shares the same param
                        // map.
                        String s = instance.doPostFileOnThread(postNoticePicURL,
                                "binary/octet-stream", sendPicList.get(i), param);// 同步执行图片上传
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");

                            if (success) {
                                count--;
                            }
                        } catch (Exception e) {
                            // Any exception while reading an upload reply leaves count unchanged
                            // for that picture, so it counts as a failed upload.
                            e.printStackTrace();
                        }
                    }

                    if (count == 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGetAndSendNoticeListener.successSendNotice();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGetAndSendNoticeListener.failureSendNotice("发送失败");
                            }
                        });

                    }
                }
            });

        } catch (Exception e) {
            // This catch covers only the setup on the calling thread; exceptions inside the
            // background task do not reach it.
            e.printStackTrace();
            mGetAndSendNoticeListener.failureSendNotice("发送失败");
        }
    }

    @Override
    public void getAlreadySendNotice(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, true, new BaseCallBack<TeacherNotice>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog("tester:"+e.toString());
                mGetAndSendNoticeListener.failureGetSendNotice("获取已发送通知信息失败");
            }

            @Override
            public void onSuccess(Call call, TeacherNotice bean) {
                // The bean goes to the listener as delivered; no null or state check is made here.
                mGetAndSendNoticeListener.successGetSendNotice(bean);
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printErrorLog("tester:"+response.code());
                mGetAndSendNoticeListener.failureGetSendNotice("获取已发送通知信息失败");

            }
        });
    }
}
