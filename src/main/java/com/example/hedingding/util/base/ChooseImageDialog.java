/*
 * Starts the gallery picker or the camera with startActivityForResult; the calling activity
 * matches the requestCode in onActivityResult, and for the camera it reads the photo from the File
 * it passed in.
 */
package com.example.hedingding.util.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 选图：从相册选择或拍照，结果在调用者的onActivityResult里按requestCode处理
 */
public class ChooseImageDialog {
    /**
     * 与UpdateService使用的FileProvider相同
     */
    public static final String AUTHORITY = "com.example.weijiaxiao.fileprovider";

    /**
     * 打开相册，选中的图片在data.getData()里
     */
    public static void chooseImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相机，照片写到file
     */
    public static void startCamera(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // EXTRA_OUTPUT makes the camera write the photo to this Uri, so the caller reads the image
        // from its own file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
