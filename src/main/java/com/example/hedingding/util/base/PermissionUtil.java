/*
 * Checks runtime permissions and asks only for those not yet granted. A true result means the
 * caller can go on now. False means a system dialog was started, and the answer arrives in the
 * activity's onRequestPermissionsResult under the request code. goSetting opens the app's system
 * details page, where the user can grant permissions by hand.
 */
package com.example.hedingding.util.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请，已全部授权时返回 true，否则发起申请，结果走 onRequestPermissionsResult
 */
public class PermissionUtil {

    //存储权限的请求码
    private static final int REQUEST_CODE = 92;

    /**
     * Uses the fixed code 92, so the result callback must check for that value.
     */
    public static boolean requestPermission(Activity activity, String[] permissions) {
        return requestPermission(activity, REQUEST_CODE, permissions);
    }

    public static boolean requestPermission(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, so the callback's arrays cover just those,
        // not the whole input array.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }

    //打开本应用的设置页
    public static void goSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK allows starting from a context that is not an activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
