/*
 * Declares a RongYun connection by login type and token, and a circle fetch with url, refresh
 * flag, headers and tag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

import java.util.HashMap;

public interface MainModel extends BaseModel{
    void connectRongYun(int loginType, String token);

    void getCircleModel(String url,boolean isRefresh,HashMap<String,String> headMap,String tag);
}
