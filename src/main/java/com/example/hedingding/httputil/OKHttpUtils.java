/*
 * Sends HTTP requests through one shared OkHttpClient and turns the responses into BaseCallBack
 * calls. GET and form POST requests are built by builderRequest and builderRequestBody. JSON POST
 * requests are built inline. All three are handed to doRequestOnMain or doRequestOnThread, which
 * enqueue the call, can wrap the body as {"data":...}, and deliver either the raw text or a Gson
 * object of the callback's type. The OnMain path posts every callback to the main looper's
 * Handler, while the OnThread path calls back directly on OkHttp's worker thread.
 * doPostFileOnThread instead blocks on execute and returns the body text.
 */
package com.example.hedingding.httputil;

import android.os.Handler;
import android.os.Looper;

import com.example.hedingding.WjxApp;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUtils {
    private static final String TAG = OKHttpUtils.class.getSimpleName();
    /**
     * Static but assigned only in the private constructor, so it is set once the singleton has
     * been created; both async paths and the file upload share it.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Together with ender this wraps a body when isAdd is true, e.g. [1,2] becomes {"data":[1,2]},
     * so a bare array or value can be parsed into a type with a data field.
     */
    private static String header = "{\"data\":";
    private static String ender = "}";
    private Gson mGson;
    /**
     * Bound to the main looper, so every runnable posted by onDoFailure, onSuccess and onError
     * runs on the UI thread in posting order.
     */
    private Handler mHandler;

    private OKHttpUtils() {
        // Connect and read give up after 15 seconds and writes after 30; a timeout reaches the
        // callback's onFailure as an IOException.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());
    }

    //在类第一次被使用的时候才去实例化，而且只会被实例化一次
    private static class GetInstance {
        /**
         * The JVM initializes this holder class once under its class-init lock, so concurrent
         * first calls to getInstance all receive the same instance.
         */
        private static OKHttpUtils mOkHttp = new OKHttpUtils();
    }

    public static OKHttpUtils getInstance() {
        return GetInstance.mOkHttp;
    }

    /**
     * 在回调中直接执行callBack方法
     *
     * @param url       URL
     * @param callBack  根据JSON的Type类型进行解析返回
     * @param isAdd     是否包含"data"头尾
     */
    public void doGetOnMain(String url, boolean isAdd, BaseCallBack callBack) {
        // GET requests carry no body, so the params map is null here.
        Request request =builderRequest(url, null, HttpMethodType.GET);
        doRequestOnMain(request, isAdd,  callBack);
    }

    /**
     * 在回调中直接执行callBack方法
     *
     * @param url         URL
     * @param callBack    根据JSON的Type类型进行解析返回
     * @param isAdd       是否包含"data"头尾
     * @param paramsMap   要传的参数map
     */
    public void doPostOnMian(String url, boolean isAdd, Map<String, String> paramsMap, BaseCallBack callBack) {
        Request request = builderRequest(url, paramsMap, HttpMethodType.POST);
        doRequestOnMain(request, isAdd, callBack);
    }

    /**
     * 在回调中直接执行callBack方法
     *
     * @param url      URL
     * @param callBack 根据JSON的Type类型进行解析返回
     * @param isAdd    是否包含"data"头尾
     * @param json     要传的json字符串
     */
    public void doPostJsonOnMain(String url, boolean isAdd, String json, BaseCallBack callBack) {
        // This request is built directly rather than through builderRequest, so its URL is not
        // logged; the json string is sent as the UTF-8 body unchanged.
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        doRequestOnMain(request, isAdd, callBack);
    }

    /**
     * @param url      URL
     * @param filetype 文件type
     * @param filepath String path
     * @param header   请求头
     * @return String
     */
    public String doPostFileOnThread(String url, String filetype, String filepath, Map<String, String> header) {
        // Stays empty for a non-2xx status or for any exception, so callers cannot tell these
        // cases apart from an empty body.
        String htm = "";
        try {
            MediaType FILE = MediaType.parse(filetype);
            File file = new File(filepath);
            RequestBody requestBody = RequestBody.create(FILE, file);
            Request.Builder builder = new Request.Builder();
            // A null header map simply adds no extra headers.
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Request request = builder.url(url).post(requestBody).build();
            // execute blocks the calling thread until the response or a timeout arrives.
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                htm = response.body().string();
                LogUtil.printDataLog(htm);
            } else {
                LogUtil.printDataLog(response.code());
                response.close();
                htm = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printDataLog(e.toString());
        }
        return htm;
    }

    public void doGetOnThread(String url, boolean isAdd, BaseCallBack callBack) {
        Request request = builderRequest(url, null, HttpMethodType.GET);
        doRequestOnThread(request, isAdd, callBack);
    }

    /**
     * @param url         URL
     * @param callBack    根据JSON的Type类型进行解析返回
     * @param isAdd       是否包含"data"头尾
     * @param paramsMap   要传的参数map
     */
    public void doPostOnThread(String url, boolean isAdd, Map<String, String> paramsMap, BaseCallBack callBack) {
        Request request = builderRequest(url, paramsMap, HttpMethodType.POST);
        doRequestOnThread(request, isAdd, callBack);
    }

    // 获取Request
    private Request builderRequest(String url, Map<String, String> paramsMap, HttpMethodType type) {
        LogUtil.printUrlLog(TAG +":"+ url);
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
            // Only the two HttpMethodType values exist; for GET the params map is ignored.
            if (HttpMethodType.GET == type) {
                builder.get();
            } else if (HttpMethodType.POST == type) {
                RequestBody requestBody = builderRequestBody(paramsMap);
                builder.post(requestBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog(TAG+":"+e.toString());
        }
        return builder.build();
    }

    private RequestBody builderRequestBody(Map<String, String> paramsMap) {
        FormBody.Builder builder = new FormBody.Builder();
        // With a null map the POST still goes out with an empty form body; {"a":"1","b":"2"}
        // becomes a=1&b=2 form-urlencoded.
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    //回调在子线程中执行
    private void doRequestOnThread(final Request request, final boolean isAdd,
                                   final BaseCallBack baseCallBack) {
        // enqueue returns at once; both overrides below run on OkHttp's dispatcher thread, so the
        // callback must not touch views directly.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logD(request.url() + "\n doRequestOnThread  onFailure" + e);
                baseCallBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, so the text is kept in data for both the log
                    // and the parse.
                    String data = response.body().string();
                    if (isAdd) {
                        data = header + data + ender;
                    }
                    LogUtil.logD(request.url() + "\n" + data);
                    // Compared by identity with String.class: a String callback gets the possibly
                    // wrapped text, and any other type is parsed by Gson.
                    if (baseCallBack.type == String.class) {
                        baseCallBack.onSuccess(call, data);
                    } else {
                        Object object = null;
                        try {
                            object = mGson.fromJson(data, (Type) baseCallBack.type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            baseCallBack.onFailure(call, e);
                            // Returning here stops onSuccess from firing after the parse failure
                            // was already reported.
                            return;
                        }
                        baseCallBack.onSuccess(call, object);
                    }
                } else {
                    // Non-2xx responses reach onError with the body still unread.
                    baseCallBack.onError(call, response);
                }
            }
        });
    }

    /**
     * Mirrors doRequestOnThread step for step, but each outcome goes through a helper that
     * re-posts it to the main thread.
     */
    private void doRequestOnMain(final Request request, final boolean isAdd,
                                             final BaseCallBack baseCallBack) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                LogUtil.logD(request.url() + " mOkHttpClient.newCall onFailure" + e);
                onDoFailure(call, e, baseCallBack);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    if (isAdd) {
                        data = header + data + ender;
                    }
                    LogUtil.logD(request.url() + "  \n 返回参数: " + data);
                    if (baseCallBack.type == String.class) {
                        onSuccess(call, data, baseCallBack);
                    } else {
                        Object object = null;
                        try {
                            object = mGson.fromJson(data, (Type) baseCallBack.type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            onDoFailure(call, e, baseCallBack);
                            return;
                        }
                        onSuccess(call, object, baseCallBack);
                    }
                } else {
                    onError(call, response, baseCallBack);
                }
            }
        });
    }

    /**
     * The exception is captured in the runnable and delivered later on the UI thread, after this
     * method has returned.
     */
    private void onDoFailure(final Call call, final Exception e, final BaseCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(call, e);
            }
        });
    }

    private void onSuccess(final Call call, final Object object, final BaseCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(call, object);
            }
        });
    }

    private void onError(final Call call, final Response response, final BaseCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(call, response);
            }
        });
    }


    /**
     * When there is no connection, a toast is posted to the main thread, but the request is
     * enqueued either way; the raw OkHttp callback then runs on the worker thread.
     */
    public  void doGetPicWorkThread(final String url, final Callback callback) {
        if (!OtherUtils.isConnectNet(WjxApp.getWjxApp())) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                ToastUtil.toastString("您网络连接有问题请检查您的网络！");

            }
        });
    }
        Request request = builderRequest(url, null, HttpMethodType.GET);
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Chooses how builderRequest configures the request method.
     */
    enum HttpMethodType {
        GET,
        POST
    }
}
