// Stand-in for the Baidu map SDK's BaiduMapNavigation (not served): web navigation opens nothing here.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
    }
}
