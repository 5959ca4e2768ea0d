/*
 * Declares one post to a url with edit text and a files array.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface PostInfoModel extends BaseModel{
    void postInfo(String postUrl,String editText,String[] files);
}
