/*
 * Static device helpers that wake the screen briefly, report whether the keyguard is locked,
 * vibrate for a given time and dismiss the keyguard for an activity. Each one fetches its system
 * service from the context and does nothing when that service is null. openLock chooses its API by
 * SDK level.
 */
package com.example.hedingding.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.WindowManager;

/**
 * 推送到达时点亮屏幕、震动，锁屏消息页解锁
 */
public class DeviceUtils {

    @SuppressWarnings("deprecation")
    public static void wakeScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Acts only when the screen is not interactive. ACQUIRE_CAUSES_WAKEUP turns the screen on,
        // and the timed acquire releases the lock after 5000 ms without an explicit release.
        if (pm != null && !pm.isInteractive()) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "hedingding:push");
            wakeLock.acquire(5000);
        }
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    @SuppressWarnings("deprecation")
    public static void openLock(Activity activity) {
        // On API 26 and above, the keyguard is dismissed through KeyguardManager. Older versions
        // use the window flag, which applies only to this activity's window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                // A null callback means the caller is not told whether the dismissal succeeded.
                km.requestDismissKeyguard(activity, null);
            }
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }
}
