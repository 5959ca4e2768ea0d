/*
 * Declares two calls that, unlike most models here, take their listener per call: a fetch by
 * school id and a comment post with a url and an object map.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;
import com.example.hedingding.mvp.contract.TCommentContract;

import java.util.HashMap;

public interface TCommentModel extends BaseModel{
    //获取已点评的
    void getAlreadyComment(String schoolid, TCommentContract.CommentListener listener);
    //点评学生
    void commentStu(String url, HashMap<String, Object> stringStringHashMap, TCommentContract.CommentListener listener);
}
