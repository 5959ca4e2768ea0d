/*
 * Fetches one advertisement with an OkGo GET request whose URL is Globals.DOMAIN plus fixed school
 * and user ids and the caller's choose value. The JSON reply's img and url fields are copied into
 * an AdvertisementModel and handed to MBdataCallBack.onSuccess, while parse or request failures go
 * to onError. The manager is an eagerly created singleton.
 */
package com.example.hedingding.httputil.manager;

import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.example.hedingding.util.Globals;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementManager {

    /**
     * Created when the class loads and never reset to null, so the checks in getInstance always
     * find it set.
     */
    private static AdvertisementManager adManager = new AdvertisementManager();

    private AdvertisementManager() {
    }

    //双重检查锁定单例模式
    public static AdvertisementManager getInstance() {
        if (adManager == null) {
            synchronized (AdvertisementManager.class) {
                if (adManager == null) {
                    adManager = new AdvertisementManager();

                }
            }
        }
        return adManager;
    }

    public void queryAdvertisement(String type, final MBcallback.MBdataCallBack<AdvertisementModel> mBdataCallBack) {
        // type is appended without URL encoding, so the caller passes a value that is already
        // valid in a query string.
        String url = Globals.DOMAIN + "index.php?" +
                "r=webInterface/Advertised"
                + "&schoolid=" + "468243"
                + "&userid=" + "149698"
                + "&choose=" + type;

        OkGo.get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getString throws JSONException when a key is missing, and that lands
                            // in the catch below, which reports the error code "0" instead of a
                            // partial model.
                            String img = jsonObject.getString("img");
                            String url = jsonObject.getString("url");
                            AdvertisementModel advertisementModel = new AdvertisementModel();
                            advertisementModel.setImg(img);
                            advertisementModel.setUrl(url);
                            mBdataCallBack.onSuccess(advertisementModel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mBdataCallBack != null) {
                                mBdataCallBack.onError("0");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Request-level failures send a fixed "network error" message rather than
                        // the exception text.
                        mBdataCallBack.onError("网络异常");
                    }
                });
    }
}
