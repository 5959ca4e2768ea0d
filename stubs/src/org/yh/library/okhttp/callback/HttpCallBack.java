// Stand-in for the ShunQing library's HttpCallBack (private module, not served): called on the main thread, onFinish last.
package org.yh.library.okhttp.callback;

public abstract class HttpCallBack {

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
