/*
 * Records in type the concrete class a subclass binds to T, computed once in the constructor, and
 * declares the failure, success and error hooks.
 */
package com.example.hedingding.interfaces;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调，type 为泛型 T 的实际类型，OKHttpUtils 据此用 Gson 解析返回数据
 */
public abstract class BaseCallBack<T> {
    public Type type;

    public BaseCallBack() {
        type = getSuperclassTypeParameter(getClass());
    }

    /**
     * For new BaseCallBack<ShopData>() {...} the generic superclass is BaseCallBack<ShopData>, so
     * ShopData is returned; if the runtime class extends an intermediate class such as A extends
     * BaseCallBack<X>, its superclass is the plain Class A and Object.class is returned.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            return Object.class;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public abstract void onFailure(Call call, Exception e);

    public abstract void onSuccess(Call call, T t);

    public abstract void onError(Call call, Response response);
}
