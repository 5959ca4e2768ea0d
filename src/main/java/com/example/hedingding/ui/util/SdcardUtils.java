/*
 * Works with paths under the external storage root, which the constructor captures once. It can
 * create directories there and check whether files exist; existSdcard only reports whether that
 * storage is mounted.
 */
package com.example.hedingding.ui.util;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡目录操作
 */
public class SdcardUtils {

    private String SDPATH;

    public SdcardUtils() {
        SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean existSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + "/" + dirName);
        // The result of mkdirs is ignored, and it also returns false when the directory already
        // exists. The returned File may therefore not exist if creation failed.
        dir.mkdirs();
        return dir;
    }

    public boolean isFileExist(String fileName) {
        return new File(SDPATH + "/" + fileName).exists();
    }
}
