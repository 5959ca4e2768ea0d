/*
 * Uploads identity-card data in two stages. postInfo posts the JSON body to the info endpoint, and
 * only when the reply's state is 200 does postImages upload the image files one by one inside a
 * ThreadUtils task. Each failure path reports through failurePostInfo. Success is reported only
 * after three image uploads have each returned state 200, and the outcome of the image stage is
 * handed to the main thread through a Handler on the main Looper.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.os.Handler;
import android.os.Looper;

import com.example.hedingding.WjxApp;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.PostInfoContract;
import com.example.hedingding.mvp.model.model_interface.PostInfoModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ThreadUtils;
import com.example.hedingding.util.UrlUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PostInfoModelImp implements PostInfoModel {

    private PostInfoContract.PostInfoListener mPostInfoListener;

    public PostInfoModelImp(PostInfoContract.PostInfoListener postInfoListener) {
        this.mPostInfoListener = postInfoListener;
    }

    @Override
    public void postInfo(String json, final String postIdNum, final String[] path) {
        String postIdCardInfo = UrlUtil.getPostIdCardInfo();
        OKHttpUtils.getInstance().doPostJsonOnMain(postIdCardInfo, false, json, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("robin:" + e.toString());
                mPostInfoListener.failurePostInfo("上传失败");
            }

            @Override
            public void onSuccess(Call call, String s) {
                // The reply must be a JSON object with an int state and a string state_msg. A
                // missing key or an unparsable body throws JSONException and is reported as the
                // generic upload message, not the server's message.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    String state_msg = jsonObject.getString("state_msg");
                    // On 200 the image stage starts and the listener hears nothing yet; any other
                    // state forwards the server's state_msg.
                    if (200 == state) {
                        postImages(postIdNum, path);
                    } else {
                        mPostInfoListener.failurePostInfo(state_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPostInfoListener.failurePostInfo("上传失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("robin:" + response.code());
                mPostInfoListener.failurePostInfo("上传失败");
            }
        });
    }

    //上传身份证照片
    private void postImages(final String postIdNumber, final String[] path) {

        // types[i] labels path[i], so path must not have more than three entries.
        final String[] types = {"front", "back", "group"};

        ThreadUtils.getInstance().startTask(new Runnable() {
            @Override
            public void run() {
                String postIdCardPic = UrlUtil.getPostIdCardPic();
                // One header map serves every upload. Only "type" is overwritten per file;
                // parentid, idcardinfoid and filetype stay the same.
                HashMap<String, String> header = new HashMap<>();
                header.put("parentid", WjxApp.getWjxApp().getUserID());
                header.put("idcardinfoid", postIdNumber);
                header.put("filetype", "jpg");
                // flag counts uploads whose reply parsed with state 200. A reply that is not JSON
                // or lacks state is caught and simply not counted.
                int flag = 0;
                for (int i = 0; i < path.length; i++) {
                    header.put("type", types[i]);
                    String post = OKHttpUtils.getInstance().doPostFileOnThread(postIdCardPic, "binary/octet-stream", path[i], header);
                    try {
                        JSONObject jsonObject = new JSONObject(post);
                        int state = jsonObject.getInt("state");
                        if (200 == state) {
                            flag++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Success needs exactly three good uploads. For example, two paths that both
                // return 200 give flag 2, which is reported as failure.
                if (3 == flag) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mPostInfoListener.successPostInfo("上传成功");
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mPostInfoListener.failurePostInfo("上传失败");
                        }
                    });
                }
            }
        });
    }


}
