/*
 * Downloads a URL on a new thread and reports the outcome with a centered toast posted to the
 * activity's UI thread. savePhoto decodes the bytes into a bitmap and inserts it into the shared
 * images collection. saveFiles copies the raw bytes into the public downloads area, then asks the
 * system for an app that can view the file.
 */
package com.example.childidol.Tools.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * @class describe: 下载网络图片存入相册；下载附件并打开；（在子线程下载，结果回到界面线程）
 */
public class SaveNetPhotoUtils {

    // 下载图片，存入相册；
    public static void savePhoto(final Activity activity, final String url, final String fileName) {
        new Thread(() -> {
            String saved = null;
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A null result here, or any exception above, leaves saved null, which selects the
                // failure toast.
                saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, fileName, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean ok = saved != null;
            // Toasts need the UI thread, so the result crosses back through runOnUiThread.
            activity.runOnUiThread(() -> ToastUtils.showShortCenter(activity, ok ? "图片已保存到相册" : "图片保存失败"));
        }).start();
    }

    // 下载附件到"下载"目录，然后用能打开它的应用打开；
    public static void saveFiles(final Activity activity, final String url, final String fileName) {
        new Thread(() -> {
            Uri uri = null;
            try (InputStream in = new URL(url).openStream()) {
                OutputStream out;
                // From Android 10 the file becomes a media-store download entry written through
                // its content URI; older versions write straight into the Downloads folder and use
                // a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                    uri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    out = activity.getContentResolver().openOutputStream(uri);
                } else {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                    uri = Uri.fromFile(file);
                    out = new FileOutputStream(file);
                }
                try (OutputStream o = out) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing uri after any failure, even one after an entry was inserted, makes the
                // UI branch report failure.
                uri = null;
            }
            final Uri saved = uri;
            activity.runOnUiThread(() -> {
                if (saved == null) {
                    ToastUtils.showShortCenter(activity, "文件下载失败");
                    return;
                }
                // 打开文件（与 UserInfoActivity 一样放开文件 Uri 暴露检查，低版本用的是文件 Uri）；
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // The extension is the text after the last dot, lowercased, so "report.PDF" gives
                // "pdf"; with no dot, lastIndexOf gives -1 and the whole name is used.
                String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(saved, mime == null ? "*/*" : mime);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // No app can view this type, but the bytes are already saved, so the toast
                    // reports only that.
                    ToastUtils.showShortCenter(activity, "文件已保存到下载目录");
                }
            });
        }).start();
    }
}
