/*
 * Static helpers for storage permission, for the app's temp folder on external storage, for saving
 * a bitmap as a timestamped JPEG under temp/pictures, and for opening an APK in the system
 * installer. savePictureBitmap builds on getTempFolderForExternalStorage, so both folders are
 * created on demand.
 */
package com.mellerex.smartsite.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.mellerex.smartsite.selectPicAndVideo.ui.PicAndVideoManagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it back.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * true when storage may be written; otherwise asks the user for it and returns false.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Only write permission is checked, though both read and write are requested below.
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false here means the caller must try again after the
        // user answers.
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        return false;
    }

    /**
     * 应用在外部存储上的临时目录，图片和录像在它的 pictures、videos 子目录中
     */
    public static File getTempFolderForExternalStorage(Context context) {
        // getExternalFilesDir(null) may return null when external storage is unavailable, and new
        // File(null, "temp") then names the relative path "temp".
        File dir = new File(context.getExternalFilesDir(null), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 截图保存到 pictures 目录，文件名为一个字母加 yyyyMMdd，与 commentMethod.cutTimeFromName 对应
     */
    public static boolean savePictureBitmap(Context context, Bitmap bitmap) {
        File dir = new File(getTempFolderForExternalStorage(context), "pictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names have one-second resolution, so two saves in the same second write the same file
        // and the later one replaces the earlier.
        String name = "P" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过 FileProvider 交给系统安装器
     */
    public static void installAPK(Context context, File file) {
        // The file must lie under a path declared for this authority, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, PicAndVideoManagerActivity.SITE_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
