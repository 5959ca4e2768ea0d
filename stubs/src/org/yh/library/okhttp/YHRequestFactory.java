// Stand-in for the ShunQing library's YHRequestFactory (private module, not served): posts a JSON body to host + path through okhttp.
package org.yh.library.okhttp;

import android.os.Handler;
import android.os.Looper;

import org.yh.library.okhttp.callback.HttpCallBack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class YHRequestFactory {
    private static final YHRequestFactory instance = new YHRequestFactory();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static YHRequestFactory getRequestManger() {
        return instance;
    }

    public void postString(String host, String path, Map<String, String> headers, String json,
                           final HttpCallBack callBack, Object tag) {
        Request.Builder builder = new Request.Builder().url(host + path).tag(tag)
                .post(RequestBody.create(JSON, json));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, -1, String.valueOf(e.getMessage()), false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    deliver(callBack, response.code(), body, response.isSuccessful());
                } catch (IOException e) {
                    deliver(callBack, -1, String.valueOf(e.getMessage()), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final HttpCallBack callBack, final int code, final String text, final boolean success) {
        handler.post(() -> {
            if (success) {
                callBack.onSuccess(text);
            } else {
                callBack.onFailure(code, text);
            }
            callBack.onFinish();
        });
    }

}
