// Stand-in for Umeng's common SDK UMConfigure (not served): there is no statistics back end, so init does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
