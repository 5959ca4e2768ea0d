/*
 * Callback contracts for manager queries: success delivers typed data, error delivers a message
 * string.
 */
package com.example.hedingding.httputil.callback;

public interface MBcallback {
    interface MBdataCallBack<T> {
        void onSuccess(T data);

        void onError(String msg);
    }

    interface MBdataCall<T> {

        void viewData(String wellType);

        void onSuccess(T data);

        void onError(String msg);
    }

}
