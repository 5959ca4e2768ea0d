/*
 * Small static helpers: read the ANDROID_ID setting, open the dialer, keep only digits, hide the
 * soft keyboard and check the shape of a mobile number.
 */
package com.example.hedingding.util.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 常用工具：设备 id、拨号、手机号校验、收起软键盘
 */
public class Tools {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //打开拨号界面
    public static void call(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-activity context requires NEW_TASK, while an activity
        // context opens the dialer in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //取出字符串中的数字，如 tel:400-123 得到 400123
    public static String getStringNumber(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    public static void hideInputMethod(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isMobileNumber(String mobile) {
        // Accepts exactly 11 digits, where the first is 1 and the second is 3 to 9. For example
        // 13812345678 passes, while 12812345678 and 1381234567 fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
