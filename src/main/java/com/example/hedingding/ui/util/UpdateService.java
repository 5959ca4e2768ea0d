/*
 * Started service that downloads an APK from the "apkUrl" intent extra and then opens the system
 * installer for it. onStartCommand first prepares one notification builder: the platform
 * Notification.Builder on channel "1" on Android O and later, or NotificationCompat below that. It
 * then makes sure a folder named after the package exists on the SD card and starts an OkGo
 * download into that folder, using the app name as the file name. Download callbacks report start,
 * progress, completion and failure through notifyUser, which does nothing while the builder for
 * the running SDK level is still null. On success, getContentIntent rebuilds the same file path
 * and opens the installer.
 */
package com.example.hedingding.ui.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.example.hedingding.R;
import com.example.hedingding.util.LogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateService extends Service {

    private static final String APP_NAME = "和丁丁";
    private static final String PACKAGE_NAME = "com.example.hedingding";
    private String apkURL;

    /**
     * Last percentage shown in the notification. Its starting value of -1 makes sure the first
     * progress value, even 0, gets posted.
     */
    private int mProceess = -1;
    /* 是否已安装权限 */
    private boolean haveInstallPermission;

    private NotificationManager notificationManager;

    private SdcardUtils sdcardUtils;
    private NotificationCompat.Builder builders;
    /**
     * 版本Oreo 以上使用
     */
    private NotificationChannel mNotificationChannel;
    private Notification mNotification;
    private Notification.Builder builder;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        sdcardUtils = new SdcardUtils();
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logD("intent==" + intent);
        // Sticky restarts of a Service can deliver a null intent. No builder has been made in that
        // case, so notifyUser posts nothing and the service just stops.
        if (intent == null) {
            notifyUser("下载失败", 0);
            stopSelf();
        } else {
            apkURL = intent.getStringExtra("apkUrl");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                initNotify();
            } else {
                initNotifys();
            }
            // The folder must exist before startDownload writes into it. Without an SD card only a
            // toast is shown, and the download is still started.
            initFileDir();
            notifyUser("下载开始", 0);
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 创建手机的根文件夹
     */
    private void initFileDir() {
        // 1.先判断当前手机是否存在内存卡
        if (SdcardUtils.existSdcard()) {
            // 先判断在根目录下是否存在自己的文件夹
            if (!sdcardUtils.isFileExist(PACKAGE_NAME)) {
                //不存在
                // 参数：文件夹的名字
                sdcardUtils.creatSDDir(PACKAGE_NAME);
            }
        } else {
            // SD卡不存在，请您检查是否插入SD卡...
            Toast.makeText(this, "sd卡不存在！", Toast.LENGTH_SHORT).show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initNotify() {
        // Channel id "1" must match the channel that notifyUser creates on its first call and that
        // getContentIntent deletes.
        builder = new Notification.Builder(this.getApplicationContext(), "1");
        builder.setContentTitle(APP_NAME);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        // Tapping the notification fires a PendingIntent around an empty Intent.
        // FLAG_UPDATE_CURRENT replaces the extras of any earlier PendingIntent with request code
        // 0.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void initNotifys() {
        builders = new NotificationCompat.Builder(this.getApplicationContext());
        builders.setContentTitle(APP_NAME);
        builders.setSmallIcon(R.mipmap.ic_launcher);
        builders.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        builders.setAutoCancel(true);
        builders.setWhen(System.currentTimeMillis());
        builders.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * The target folder and file name must stay identical to the path rebuilt in getContentIntent,
     * or the installer would not find the downloaded file.
     */
    private void startDownload() {
        // 1.在OKGo请求中，通过get请求，并获得一个响应体
        // 然后执行文件响应体，执行FileCallback回调，拿到返回来的file、传进来的url、call、response
        ((GetRequest) OkGo.get(apkURL).tag(this)).execute(new FileCallback(sdcardUtils.getSDPATH() + "/" + PACKAGE_NAME, APP_NAME) {
            int fProgress;

            @Override
            public void onSuccess(File file, Call call, Response response) {
                // Completion is posted first. getContentIntent then cancels every notification and
                // launches the installer, and cancelAll runs once more afterwards. stopSelf only
                // asks the service to stop, so the rest of this callback still runs.
                notifyUser("下载完成", 100);
                stopSelf();
                // 安装应用
                getContentIntent();
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                notifyUser("下载失败", 0);
                stopSelf();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // The library reports progress as a fraction from 0 to 1, and the cast truncates.
                // For example, 0.507 becomes 50. Later callbacks that also give 50 are skipped, so
                // the notification changes at most once per whole percent.
                fProgress = (int) (progress * 100);
                if (fProgress != mProceess) {
                    mProceess = fProgress;
                    notifyUser("正在下载", fProgress);
                }
            }
        });
    }

    /**
     * @param result   下载结果
     * @param progress 下载的进度
     */
    private void notifyUser(String result, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (builder != null) {
                // 通知的id
                int notifyId = 1;
                // 通知的渠道id
                String channelId = "1";
                // 通知的用户可见名称
                CharSequence channelName = "Channel1";
                // The channel is created only once per service instance, on the first notification
                // after the builder exists.
                if (mNotificationChannel == null) {
                    mNotificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    // 启用指示灯
                    mNotificationChannel.enableLights(true);
                    // 设置指示灯颜色
                    mNotificationChannel.setLightColor(Color.GREEN);
                    // 是否显示通知角标
                    mNotificationChannel.setShowBadge(true);
                    notificationManager.createNotificationChannel(mNotificationChannel);
                }

                // At 0 or 100 the progress bar is removed (max 0). Between those values it shows
                // progress out of 100.
                if (progress > 0 && progress < 100) {
                    builder.setProgress(100, progress, false);
                } else {
                    builder.setProgress(0, 0, false);
                }
                // On O and later the percentage is joined to the text, for example "正在下载42%".
                // Below O it goes into the content info instead. Each branch always uses the same
                // notification id, so every update replaces the previous notification.
                builder.setContentText(result + progress + "%");
                notificationManager.notify(notifyId, builder.build());
            }
        } else {
            if (builders != null) {
                if (progress > 0 && progress < 100) {
                    builders.setProgress(100, progress, false);
                } else {
                    builders.setProgress(0, 0, false);
                }
                builders.setContentInfo(progress + "%");
                builders.setContentText(result);
                notificationManager.notify(0, builders.build());
            }
        }
    }

    /**
     * Runs only after a successful download. Deleting channel "1" leaves mNotificationChannel set,
     * so a later notifyUser on this instance would not recreate the channel.
     */
    private void getContentIntent() {
        notificationManager.cancelAll();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //删除创建的通知渠道
            notificationManager.deleteNotificationChannel("1");
        }
        File apkFile = new File(sdcardUtils.getSDPATH() + "/" + PACKAGE_NAME + "/" + APP_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context
        // such as a Service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a content URI from FileProvider is used, with read permission
            // granted, instead of a file URI. The authority string must match a provider declared
            // in the manifest.
            Uri apkUri = FileProvider.getUriForFile(this, "com.example.weijiaxiao.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }

}
