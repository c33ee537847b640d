/*
 * Downloads url and decodes it to a Bitmap. It then writes the image as a PNG into a folder named
 * appName under external storage. On success it calls both callbacks in turn, first with the
 * Bitmap and then with the File. It opens a network stream, so it must run off the main thread.
 */
package com.eltevo.saaswebview.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载启动图，保存为 <外部存储>/<appName>/<appName>.png（启动页从这里读取）
 */
public class DownLoadPicRunnable implements Runnable {
    private final Context context;
    private final String url;
    private final String appName;
    private final IDownLoadPicCallBack callBack;

    public DownLoadPicRunnable(Context context, String url, String appName, IDownLoadPicCallBack callBack) {
        this.context = context;
        this.url = url;
        this.appName = appName;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null when the data is not an image; nothing is written in that
            // case.
            if (bitmap == null) {
                callBack.onDownLoadFailed();
                return;
            }
            File dir = new File(Environment.getExternalStorageDirectory(), appName);
            // The result of mkdirs is ignored; if the folder is missing, FileOutputStream throws
            // and the catch reports failure.
            dir.mkdirs();
            File file = new File(dir, appName + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // For the lossless PNG format the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Both callbacks run on the thread executing this task.
            callBack.onDownLoadSuccess(bitmap);
            callBack.onDownLoadSuccess(file);
        } catch (Exception e) {
            // Any failure, whether network, I/O or storage, ends in onDownLoadFailed.
            e.printStackTrace();
            callBack.onDownLoadFailed();
        }
    }
}
