package com.example.hedingding.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.ui.ClassBrandActivity;
import com.example.hedingding.ui.LockMessageActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.SendNoticeNoticeActivity;
import com.example.hedingding.ui.StuAttendanceActivity;
import com.example.hedingding.ui.StuComment_Ac;
import com.example.hedingding.ui.StuHomeWork_Act;
import com.example.hedingding.ui.StuNoticeActivity;
import com.example.hedingding.ui.WelcomeToUseAct;
import com.example.hedingding.util.DeviceUtils;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ShareUtil;
import com.example.hedingding.util.base.GsonUtil;
import com.example.hedingding.util.base.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushMessageUtils {
    public static final String TAG = "xiaoming";
    private SimpleDateFormat mSimpleDateFormat;
    private int isTeacher;
    private Context mContext;
    private int size;
    public static final int NOTICE_ID = 1;
    public static final int ATTENTION_ID = 2;
    public static final int ATTENDANCE_ID = 3;
    public static final int HOMEWORK_ID = 4;
    public static final int TEACHER_NOTIFY_ID = 5;
    public static final int VIDEO_ID = 6;
    public static final int LS_VIDEO_ID = 7;
    public static final int COMMENT_ID = 0;
    private static final String NOTICE = "notice";
    private static final String ATTENTION = "attention";
    private static final String ATTENDANCE = "attence";
    private static final String HOMEWORK = "homework";
    private static final String COMMENT = "comment";
    private static final String TEACHER_NOTICE = "teacher";//特殊学校转发
    private static final String CLASSBRAND = "classbrand";
    public static final String WJX_ARR = "wjx_arr";
    public static final String WJX_PLATFORM_MSG = "wjx_platform_msg";
    public static final String channelId = "HE_PUSH";
    public static final int NORMAL_MESSAGE = 10;

    private PushMessageUtils() {
        mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    }

    public static PushMessageUtils getInstance() {
        return MakeInstance.PUSH_MESSAGE_UTILS;
    }


    /**
     * 收到消息，进行处理
     *
     * @param context 应用上下文
     * @param intent  Intent
     */
    public void handleUPushMessage(Context context, Intent intent) {
        mContext = context;
        //1教师 0家长
        isTeacher = (int) ShareUtil.getDataFromShare(context, "isTeacher", 1);
        try {
            String message = intent.getStringExtra("body");
            LogUtil.logD("收到推送===" + message);
            PushBean pushBean = GsonUtil.fromJson(message, PushBean.class);
            if (pushBean == null) {
                return;
            }
            PushBean.Custom custom = pushBean.getBody() == null ? null : pushBean.getBody().getCustom();
            if (null != custom && TextUtils.equals("other_device_login", custom.getType())) {
                String androidId = Tools.getAndroidId(mContext);
                LogUtil.logW("androidId " + androidId + " otherId " + custom.getImsi());
                if (!TextUtils.equals(androidId, custom.getImsi())) {
                    WjxApp.getWjxApp().logout(custom.getMessage());
                }
            } else {
                PushBean.ExtraBean extra = pushBean.getExtra();
                if (null != extra) {
                    WjxPlatformMsgBean wjx_platform_msg = extra.getWjx_platform_msg();
                    if (null != wjx_platform_msg) {
                        noticeParents(wjx_platform_msg);
                        return;
                    }
                    List<WjxArrBean> wjx_arr = extra.getWjx_arr();
                    if (null != wjx_arr && wjx_arr.size() > 0) {
                        size = wjx_arr.size();
                        for (int i = 0; i < size; i++) {
                            WjxArrBean wjxArrBean = wjx_arr.get(i);
                            switchNotification(wjxArrBean);
                        }
                        return;
                    }
                }
                //没有可处理的附加数据时只显示通知
                PushBean.BodyBean body = pushBean.getBody();
                if (null != body) {
                    showNotification(context, body.getTitle(), body.getText());
                }
            }


        } catch (Exception e) {
            LogUtil.printErrorLog(TAG + ":" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 老师通知家长
     */
    private void noticeParents(WjxPlatformMsgBean wjxPlatformMsg) {
        String msg = wjxPlatformMsg.getMsg();
        String title = wjxPlatformMsg.getTitle();
        String date = wjxPlatformMsg.getDate();
        int isT = wjxPlatformMsg.getIsteacher();
        String messageType = wjxPlatformMsg.getMessagetype();
        int studentID = 0;
        try {
            studentID = Integer.valueOf(wjxPlatformMsg.getStudentID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (messageType) {
            case "1":
                hint(Hint.NOTAKE, title, msg, date, isT, messageType, Hint.NOTAKE_ID);
                break;
            case "2":
                hint("noAttendance", title, msg, date, isT, messageType, studentID);
                break;
            default:
                break;
        }
    }

    private void hint(String type, String title, String msg, String date, int isT, String messageType, int id) {
        SharedPreferences hint = mContext.getSharedPreferences(type + id, Context.MODE_PRIVATE);
        hint.edit().putString("msg", msg).putString("date", date).putString("title", title).putInt("isTeacher", isT).putString("messageType", messageType).putInt("studentID", id).commit();
        if (isTeacher != 1) {
            //先改变显示 在发送
            EventBus.getDefault().post(EventMessageType.MARKHINTPUSH);

            Intent intent;
            PendingIntent pendingIntent;
            if (OtherUtils.isCurrentAppRunning(mContext)) {
                intent = new Intent(mContext, ParentsAndTeacherActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                intent = new Intent(mContext, WelcomeToUseAct.class);
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            Notification notification = new NotificationCompat.Builder(mContext, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .build();
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(type, id, notification);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }

    public static class Hint {
       public static final String NOTAKE = "noTake";
        public static final int NOTAKE_ID = 1;
        public static final String NOATTENDANCE = "noAttendance";
        public static final int NOATTENDANCE_ID = 2;
    }

    private void showNotification(Context context, String title, String content) {
        LogUtil.logD("showNotification 11");
        Intent intent = new Intent(mContext, WelcomeToUseAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NORMAL_MESSAGE, mBuilder.build());
    }

    private void switchNotification(WjxArrBean stuBean) {
        String studentid = stuBean.getId();
        String name = "(" + stuBean.getName() + ")";
        String type = stuBean.getType();
        if (null == type || null == studentid) return;
        //家长
        if (isTeacher == 0 && (TEACHER_NOTICE.equals(type) || CLASSBRAND.equals(type))) {
            Integer onlyNotice = Integer.valueOf(stuBean.getNotice());
            if (onlyNotice > 0) {
                onlyDoMark(studentid, "school_notice_mark", onlyNotice);
            }
            Integer classBrand = Integer.valueOf(stuBean.getClassbrand());
            if (classBrand > 0) {
                onlyDoMark(studentid, "jz_classbrand_notice_mark", classBrand);
                notifyMessage(studentid, "电子班牌", "电子班牌有新消息，请注意查看。",
                        ClassBrandActivity.class, LS_VIDEO_ID, classBrand);
                doMark(studentid, "jz_classbrand_notice_mark", classBrand);
            }
        }
        //教师
        else if (isTeacher == 1 && !TEACHER_NOTICE.equals(type)) {
            saveParentsNotify(studentid, name, type, stuBean);
        } else {
            if (size <= 1) name = "";
            normalSendNotification(stuBean, studentid, name, type);
        }
    }

    private void saveParentsNotify(String studentid, String name, String type, WjxArrBean stuBean) {
        String markName = "";
        int markNum = 0;
        switch (type) {
            case HOMEWORK:
                markNum = Integer.valueOf(stuBean.getHomework());
                markName = "homework_notif_mark";
                break;
            case NOTICE:
                markNum = Integer.valueOf(stuBean.getNotice());
                markName = "notice_notif_mark";
                break;
            case ATTENDANCE:
                markNum = Integer.valueOf(stuBean.getAttence());
                markName = "attence_notif_mark";
                break;
            case COMMENT:
                markNum = Integer.valueOf(stuBean.getComment());
                markName = "comment_notif_mark";
                break;
            case CLASSBRAND:
                //网校班牌
                normalSendNotification(stuBean, studentid, name, type);
                markNum = Integer.valueOf(stuBean.getClassbrand());
                markName = "classbrand_notif_mark";
                break;
        }
        if (markNum > 0) {
            onlyDoMark(studentid, markName, markNum);
        }
    }

    private void onlyDoMark(String studentid, String key, int mCount) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(studentid, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, mCount).commit();
    }

    private void normalSendNotification(WjxArrBean stuBean, String studentid, String name, String type) {
        String title = stuBean.getTitle();
        if (null == title || title.equals("")) {
            title = "和丁丁";
        }
        switch (type) {
            case NOTICE:
                Integer notice = stuBean.getNotice();
                if (notice > 0) {
                    notifyMessage(studentid, "" + title + "通知您有公告通知" + name,
                            "学校有新通知，请注意查看。", StuNoticeActivity.class, NOTICE_ID, notice);
                    doMark(studentid, "notice_notif_mark", notice);
                }
                break;
            case ATTENTION:
                Integer attention = stuBean.getAttention();
                if (attention > 0) {
                    notifyMessage(studentid, "" + title + name,
                            "老师对您发出了多关注孩子的提醒", ParentsAndTeacherActivity.class, ATTENTION_ID, attention);
                }
                break;
            case ATTENDANCE:
                Integer attence = Integer.valueOf(stuBean.getAttence());
                if (attence > 0) {
                    notifyMessage(studentid, "" + title + "通知您有考勤通知" + name,
                            "孩子考勤有新通知，请注意查看。", StuAttendanceActivity.class, ATTENDANCE_ID, attence);
                    doMark(studentid, "attence_notif_mark", attence);
                }
                break;
            case HOMEWORK:
                Integer homework = Integer.valueOf(stuBean.getHomework());
                if (homework > 0) {
                    notifyMessage(studentid, "" + title + "通知您有作业通知" + name,
                            "有新的作业已经布置下来了，请注意查看。", StuHomeWork_Act.class, HOMEWORK_ID, homework);
                    doMark(studentid, "homework_notif_mark", homework);
                }
                break;
            case COMMENT:
                Integer comment = Integer.valueOf(stuBean.getComment());
                if (comment > 0) {
                    notifyMessage(studentid, "" + title + "通知您有点评通知" + name,
                            "老师有您孩子新的点评，请注意查看。", StuComment_Ac.class, COMMENT_ID, comment);
                    doMark(studentid, "comment_notif_mark", comment);
                }
                break;
            case TEACHER_NOTICE:
                Integer teacherNotice = stuBean.getNotice();
                if (teacherNotice > 0) {
                    notifyMessage(studentid, "" + title,
                            "有新的校务通知下发了，请注意查看。", SendNoticeNoticeActivity.class, TEACHER_NOTIFY_ID, teacherNotice);
                    doMark(studentid, "school_notice_mark", teacherNotice);
                }
                break;
            case CLASSBRAND:
                Integer video = Integer.valueOf((stuBean).getClassbrand());
                if (video > 0) {
                    notifyMessage(studentid, "" + title + "通知您有电子班牌",
                            "电子班牌有新消息，请注意查看。", ClassBrandActivity.class, VIDEO_ID, video);
                    doMark(studentid, "classbrand_notif_mark", video);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 及时刷新notification通知
     */
    private void notifyMessage(String studentid, String title, String content, Class<?> aClass, int notification_id, int notification_num) {
        Intent intent;
        PendingIntent pendingIntent;
        if (OtherUtils.isCurrentAppRunning(mContext)) {
            intent = new Intent(mContext, aClass);
            if (isTeacher == 0) {
                ArrayList<StudentBean> studentBeanArrayList = WjxApp.getWjxApp().getStudentBeanArrayList();
                if (studentBeanArrayList == null || studentBeanArrayList.isEmpty())
                    return;
                for (StudentBean studentBean : studentBeanArrayList) {
                    if (studentid.equals(studentBean.getId())) {
                        intent.putExtra("studentBean", studentBean);
                        break;
                    }

                }
            }
            intent.putExtra("host", Globals.DOMAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            intent = new Intent(mContext, WelcomeToUseAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        if (DeviceUtils.isScreenLocked(mContext)) {
            LockMessage lockMessage = new LockMessage(title, content, mSimpleDateFormat.format(new Date()), isTeacher,
                    (StudentBean) intent.getSerializableExtra("studentBean"), aClass);
            mContext.startActivity(new Intent(mContext, LockMessageActivity.class).putExtra("lockMessage", lockMessage)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        notification(studentid, title, content, pendingIntent, notification_id, notification_num);
    }

    /**
     * 气泡红点数
     */
    private void doMark(String studentid, String key, int mCount) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(studentid, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, mCount).commit();
        //收到通知即发送
        EventBus.getDefault().post(EventMessageType.MARKHINTPUSH);
    }

    /**
     * 弹出系统通知
     */
    private void notification(String studentid, String title, String content, PendingIntent intent,
                              int notification_id, int notification_num) {
        Notification notification = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setNumber(notification_num)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(intent)
                .build();

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(studentid, notification_id, notification);
        }

        DeviceUtils.wakeScreen(mContext);
        if (DeviceUtils.isScreenLocked(mContext)) {
            DeviceUtils.vibrate(mContext, 1000);
        }

    }

    private static class MakeInstance {
        public static final PushMessageUtils PUSH_MESSAGE_UTILS = new PushMessageUtils();
    }
}
