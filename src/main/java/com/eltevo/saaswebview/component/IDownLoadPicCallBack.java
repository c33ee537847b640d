/*
 * On success DownLoadPicRunnable calls both overloads, Bitmap first and then File; on failure it
 * calls only onDownLoadFailed.
 */
package com.eltevo.saaswebview.component;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片下载结果
 */
public interface IDownLoadPicCallBack {
    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadSuccess(File file);

    void onDownLoadFailed();
}
