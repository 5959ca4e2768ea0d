/*
 * Declares sending a notice as a POST url, a string map and a list of paths, plus fetching already
 * sent notices by url.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

import java.util.ArrayList;
import java.util.Map;

public interface NoticeModel extends BaseModel{
    void sendNotice(String postUrl, Map<String, String> map, ArrayList<String> pathList);

    void getAlreadySendNotice(String url);
}
