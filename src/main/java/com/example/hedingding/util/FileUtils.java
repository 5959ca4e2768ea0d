/*
 * Static file helpers. They check storage and installed apps, create files for homework images,
 * recordings and audio, download audio with a blocking call on a shared lazily created
 * OkHttpClient, read audio duration and delete files. Homework audio paths all go through
 * getAudioPath with the url's last segment as the name. isHomeworkAudioExit and
 * downloadNetAudioByUrl therefore look at the same file for a given url.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件工具：SD 卡目录、作业图片和语音文件、下载和删除
 */
public class FileUtils {

    /**
     * These relative directories are joined under either the external storage root or internal
     * files. File(parent, child) nests them even though they start with "/".
     */
    private static final String IMAGE_DIR = "/weijiaxiao/post_imgs";
    private static final String RADIO_DIR = "/weijiaxiao/post_radios";
    private static final String AUDIO_DIR = "/weijiaxiao/homework_audios";
    private static OkHttpClient okHttpClient;

    public static boolean isHaveSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the false answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAppWithPackageName(Context context, String packageName) {
        // The intent is null when the package is not installed or has no launcher activity, and
        // then nothing starts. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //安装包下载目录
    public static String getAppDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable. The internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getNameFromUrl(String url) {
        // Returns everything after the last '/', so "a/b/c.aac" gives "c.aac". With no slash,
        // indexOf gives -1 and the whole string comes back. Any query part stays in the name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    //拍照、压缩图片存放的文件
    public static File checkOrCreateHomeworkDetailImageFile(Context context, String fileName) {
        // Falls back to internal files when no SD card is mounted, so callers always get a
        // non-null File.
        File dir = isHaveSDCard() ? new File(Environment.getExternalStorageDirectory(), IMAGE_DIR)
                : new File(context.getFilesDir(), IMAGE_DIR);
        return createFile(dir, fileName);
    }

    //录音文件，没有 SD 卡时返回 null
    public static File checkOrCreateRadioFile() {
        // Returns null instead of falling back to internal storage, so callers must check the
        // result.
        if (!isHaveSDCard()) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), RADIO_DIR);
        // The file is named by the current time in milliseconds with an .aac extension.
        return createFile(dir, System.currentTimeMillis() + ".aac");
    }

    private static File createFile(File dir, String fileName) {
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            // createNewFile does nothing if the file already exists. An IOException is only
            // printed, so the returned File may not exist.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File getAudioPath(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), AUDIO_DIR), name);
    }

    public static boolean isHomeworkAudioExit(String name) {
        File file = getAudioPath(name);
        // A zero-length file counts as absent, so an empty file leads to a new download.
        return file.exists() && file.length() > 0;
    }

    //同步下载作业语音，调用方在子线程
    public static File downloadNetAudioByUrl(String url) {
        File file = getAudioPath(getNameFromUrl(url));
        file.getParentFile().mkdirs();
        if (okHttpClient == null) {
            // Created on the first download and reused for later ones.
            okHttpClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // On an unsuccessful response nothing is written, but the File is still returned.
            // Callers need to check its existence and length, for example with
            // isHomeworkAudioExit.
            if (response.isSuccessful()) {
                InputStream is = response.body().byteStream();
                try (OutputStream os = new FileOutputStream(file)) {
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the request or the write deletes the file, so a partial
            // download is not kept as complete.
            file.delete();
        }
        return file;
    }

    //语音时长，毫秒
    public static long getDurationOfSound(Context context, File file) {
        // MediaPlayer.create returns null when the file cannot be prepared, and the duration is
        // then reported as 0. The player is released right away because only its length is needed.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
        if (mediaPlayer == null) {
            return 0;
        }
        long duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted. A directory or a missing path returns false.
        return file.isFile() && file.delete();
    }

    //删除 SD 卡上某目录下的所有文件
    public static void deleteFolderFiles(String folder) {
        // folder is relative to the external storage root. Only files directly inside it are
        // deleted; subfolders and their contents stay. A missing folder gives a null array and
        // nothing happens.
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
