// Stand-in for OkGo 2.x's BaseRequest (not served): sends through okhttp and calls the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;
    protected Object tag;
    /**
     * The mode is kept but never read, so each request goes to the network without the library's
     * cache handling.
     */
    protected CacheMode cacheMode;

    public BaseRequest(String url) {
        this.url = url;
        this.cacheMode = OkGo.getInstance().getCacheMode();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    protected abstract Request generateRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final int retryCount = OkGo.getInstance().getRetryCount();
        Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        } catch (final IllegalArgumentException e) {
            delivery.post(() -> callback.onError(null, null, e));
            return;
        }
        call.enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried < retryCount) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                delivery.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    final Exception e = new IllegalStateException("服务器数据异常! code=" + response.code());
                    delivery.post(() -> callback.onError(call, response, e));
                    return;
                }
                try {
                    final T data = callback.convertSuccess(response);
                    delivery.post(() -> callback.onSuccess(data, call, response));
                } catch (final Exception e) {
                    delivery.post(() -> callback.onError(call, response, e));
                }
            }
        });
    }
}
