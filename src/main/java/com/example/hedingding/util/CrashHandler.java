/*
 * Becomes the process-wide default handler for uncaught exceptions, after remembering the handler
 * it replaces. On a crash, it appends a timestamp and the stack trace to crash/crash.log in the
 * app's internal files directory, then passes the exception to the previous handler. init both
 * stores the context and installs the handler, so nothing is logged unless it has run.
 */
package com.example.hedingding.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常堆栈写入 crash 日志文件，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    private static class MakeInstance {
        private static final CrashHandler CRASH_HANDLER = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return MakeInstance.CRASH_HANDLER;
    }

    public void init(Context context) {
        // Keeps the application context, so this long-lived singleton does not hold on to the
        // caller's context.
        mContext = context.getApplicationContext();
        // Captured before the handler is replaced, so the previous handler can still run after the
        // log is written.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // Logging always comes first. The previous handler is called only if one existed at init
        // time.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        // FileWriter opens in append mode, so entries from several crashes build up in one file.
        // try-with-resources closes the writer even if writing fails. Each entry is the time, the
        // stack trace and a blank line.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true))) {
            writer.println(time);
            ex.printStackTrace(writer);
            writer.println();
        } catch (Exception e) {
            // Errors while logging are only printed, so the crash still reaches the previous
            // handler.
            e.printStackTrace();
        }
    }
}
