/*
 * Caches the screen's width and height in pixels and its density in static fields. They hold 0
 * until init runs, and only init writes them, so they keep the values from the last init call.
 */
package com.example.hedingding.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 保存屏幕尺寸，主页启动时初始化
 */
public class SystemUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
