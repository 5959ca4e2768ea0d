/*
 * Loads comments that were already sent and posts a new student comment. The listener is passed in
 * on every call, not stored, so the class has no state and one instance can serve several callers.
 * The fetch hands its bean straight to the listener. The post wraps the comment fields, sends them
 * as JSON, and decides success from the "error" field of the reply.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.StuComment_bean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.TCommentContract;
import com.example.hedingding.mvp.model.model_interface.TCommentModel;
import com.example.hedingding.util.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描  述：老师评论model层
 */

public class TCommentModelImp implements TCommentModel {
    /**
     * Unlike the other fetches in this package, the bean is passed on without a null or empty
     * check. Callers of getCommentedSuccess must handle a null or empty result themselves.
     */
    @Override
    public void getAlreadyComment(String url, final TCommentContract.CommentListener commentListener) {
        OKHttpUtils.getInstance().doGetOnMain(url, true, new BaseCallBack<StuComment_bean>() {
            @Override
            public void onSuccess(Call call, StuComment_bean commentedBean) {
                commentListener.getCommentedSuccess(commentedBean);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                commentListener.getCommentedError("获取已发送信息失败");
                LogUtil.printErrorLog("xiaoming:" + e.toString());
            }

            @Override
            public void onError(Call call, Response response) {
                commentListener.getCommentedError("获取已发送信息失败");
                LogUtil.printErrorLog("xiaoming:" + response.code());
            }
        });
    }

    @Override
    public void commentStu(String url, HashMap<String, Object> commentData, final TCommentContract.CommentListener commentListener) {
        final JSONObject commentObject = new JSONObject(commentData);

        // The request is sent only if building the wrapper succeeds. A JSONException from put
        // skips the post and is caught at the bottom of the method.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("comment", commentObject);
            String commentJson = jsonObject.toString();
            // The full request body is logged before sending.
            LogUtil.printDataLog(commentJson);
            OKHttpUtils.getInstance().doPostJsonOnMain(url, false, commentJson, new BaseCallBack<String>() {
                @Override
                public void onSuccess(Call call, String responseJson) {
                    try {
                        JSONObject object = new JSONObject(responseJson);
                        // The reply counts as successful only when "error" prints exactly as "[]",
                        // which is an empty JSON array. A non-empty array, a string or any other
                        // value is treated as a rejection.
                        String error = object.get("error").toString();
                        if (error.equals("[]")) {
                            commentListener.commentStuSuccess();
                        } else {
                            commentListener.commentStuFailure("评价提交失败");
                        }

                    } catch (Exception e) {
                        // The handler catches Exception, not only JSONException. A missing "error"
                        // key, unparsable text and exceptions thrown by the listener all end in
                        // commentStuFailure.
                        e.printStackTrace();
                        commentListener.commentStuFailure("评价提交失败");
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    // Transport failures and HTTP errors produce the same failure message as a
                    // rejected reply, and differ only in what is logged.
                    LogUtil.printDataLog(e.toString());
                    commentListener.commentStuFailure("评价提交失败");
                }

                @Override
                public void onError(Call call, Response response) {
                    LogUtil.printDataLog(response.code());
                    commentListener.commentStuFailure("评价提交失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
