/*
 * Fetches a contact list from a caller-supplied URL, optionally narrowed to one class. Each entry
 * becomes a SortModel keyed by the uppercase pinyin initial of its name. The list is sorted with
 * PinyinComparator before being handed to successGet. Any network or parse problem instead becomes
 * a single failure call with a fixed text.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.text.TextUtils;

import com.example.hedingding.databean.SortModel;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.ContactContract;
import com.example.hedingding.mvp.model.model_interface.ContactModel;
import com.example.hedingding.util.CharacterParser;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.viewhelper.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录：返回 [{name,mobile}]，按拼音首字母排序
 */
public class ContactModelImp implements ContactModel {

    /**
     * Receives the sorted list or the failure text; it is set once, at construction.
     */
    private ContactContract.ContactListener mContactListener;

    public ContactModelImp(ContactContract.ContactListener contactListener) {
        this.mContactListener = contactListener;
    }

    /**
     * isAlone 为 true 时老师只有一个班，不带班级；否则按 classID 查询该班的联系人
     */
    @Override
    public void getContactData(String url, boolean isAlone, String classID) {
        // classid is appended only when isAlone is false and classID is non-empty. Because the
        // appended text starts with '&', the url must already carry a query string. Example: url
        // a?x=1, isAlone false and classID 7 give a?x=1&classid=7.
        if (!isAlone && !TextUtils.isEmpty(classID)) {
            url = url + "&classid=" + classID;
        }
        OKHttpUtils.getInstance().doGetOnMain(url, true, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("contact:" + e.toString());
                mContactListener.failure("获取联系人失败");
            }

            @Override
            public void onSuccess(Call call, String s) {
                try {
                    // The body must be an object with a data array; a missing or non-array data
                    // key throws JSONException and is reported as a failure. An empty array still
                    // succeeds and yields an empty list.
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("data");
                    CharacterParser characterParser = CharacterParser.getInstance();
                    List<SortModel> sortModels = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject contact = jsonArray.getJSONObject(i);
                        String name = contact.optString("name");
                        SortModel sortModel = new SortModel();
                        // 列表点击时按六个空格取出电话号码
                        sortModel.setName(name + "      " + contact.optString("mobile"));
                        String pinyin = characterParser.getSelling(name);
                        // An empty pinyin gets '#', and so does any initial outside A to Z after
                        // uppercasing, so digits and symbols group under '#'. Example: pinyin
                        // "zhang" gives 'Z', and a pinyin starting with '3' gives '#'.
                        String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                        sortModel.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
                        sortModels.add(sortModel);
                    }
                    // Sorting runs only after every entry is built, so the listener always
                    // receives the list in the comparator's order.
                    Collections.sort(sortModels, new PinyinComparator());
                    mContactListener.successGet(sortModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mContactListener.failure("获取联系人失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("contact:" + response.code());
                mContactListener.failure("获取联系人失败");
            }
        });
    }
}
