/*
 * Wraps android.util.Log behind one switch: every method does nothing unless OPEN_LOG is true, and
 * it starts out false. Data and error messages go to error level, while descriptions and URLs go
 * to debug level through logD, all under the tag he_.
 */
package com.example.hedingding.util;

import android.util.Log;

public class LogUtil {
    /**
     * Public and not final, so logging is turned on by assigning true at runtime.
     */
    public static boolean OPEN_LOG = false;
    private final static String TAG = "he_";

    /**
     * 功能描述
     *
     * @param description
     */
    public static void printDescriptionLog(String description) {
        if (OPEN_LOG) {
            // The tag is prefixed to the text again, so a description x is logged as he_x under
            // tag he_.
            logD(TAG + description);
        }
    }

    /**
     * URL
     *
     * @param url
     */
    public static void printUrlLog(String url) {
        if (OPEN_LOG) {
            logD("he_" + url);
        }
    }

    /**
     * 错误日志
     *
     * @param error
     */
    public static void printErrorLog(String error) {
        if (OPEN_LOG) {
            Log.e(TAG, error);
        }
    }

    /**
     * 数据日志
     *
     * @param data
     */
    public static void printDataLog(String data) {
        if (OPEN_LOG) {
            Log.e(TAG, data);
        }
    }

    public static void printDataLog(int data) {
        if (OPEN_LOG) {
            Log.e(TAG, data + "");
        }
    }

    public static void printDataLog(long data) {
        if (OPEN_LOG) {
            Log.e(TAG, data + "");
        }
    }

    public static void logD(String log) {
        if (OPEN_LOG) {
            // Appending an empty string turns a null message into the text null.
            Log.d(TAG, log + "");
        }
    }

    public static void logW(String log) {
        if (OPEN_LOG) {
            Log.w(TAG, log);
        }
    }
}
