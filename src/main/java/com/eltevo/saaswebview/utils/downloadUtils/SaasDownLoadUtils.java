/*
 * Downloads a file over HTTP and saves it to shared or app storage. The single shared instance
 * first reads the cookie that the WebView CookieManager holds for the configured login host. It
 * then enqueues a Retrofit download that carries that cookie. On success the response body is
 * streamed to disk on a worker thread. Start, progress and finish events go to the one registered
 * OnDownloadChangeListener.
 */
package com.eltevo.saaswebview.utils.downloadUtils;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.http.BaseNetwork;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.tencent.smtt.sdk.CookieManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaasDownLoadUtils {
    private final static String TAG = "SaasDownLoadUtils";
    /**
     * Created lazily by getInstance. Every caller shares it, along with its single listener field.
     */
    private static SaasDownLoadUtils instance;

    private SaasDownLoadUtils() {

    }

    /**
     * Checks for null once without the lock and once inside it, so concurrent first calls still
     * create only one instance.
     */
    public static SaasDownLoadUtils getInstance() {
        if (instance == null) {
            synchronized (SaasDownLoadUtils.class) {
                if (instance == null) {
                    instance = new SaasDownLoadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Holds only one listener. Registering a new one redirects events for every download still
     * running, including earlier ones.
     */
    private OnDownloadChangeListener onDownloadChangeListener;

    /**
     * Passes false for isInDownloads. That flag is only logged by the write step.
     */
    public void downLoadFiles(final String downUrl, final String downLoadFileName) {
        downLoadFiles(downUrl, downLoadFileName, false);
    }

    /**
     * Returns at once. Cookie lookup and enqueuing run on a new thread, and the write runs on
     * another thread started from the callback.
     */
    public void downLoadFiles(final String downUrl, final String downLoadFileName, final boolean isInDownloads) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URI host = null;
                try {
                    // Any failure here, such as a malformed URL or a missing part of the config
                    // chain, is caught and leaves host null.
                    host = new URI(DataManager.Companion.getInstance().getConfigBean().getLogin().getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a null host the cookie is looked up for the empty host name.
                String header = host != null ? host.getHost() : "";
                String cookie = CookieManager.getInstance().getCookie(header);
                Log.i("SaasDownLoadUtils", "host:" + header);
                // Normalises a null cookie to "" so downloadFile always gets a non-null header
                // value.
                if (cookie == null || cookie.equals("")) {
                    cookie = "";
                }

                BaseNetwork.INSTANCE.downloadFile(downUrl, cookie).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            if (onDownloadChangeListener != null) {
                                // Reports true before any bytes are written. A later write failure
                                // sends onStart(false) as a second call.
                                onDownloadChangeListener.onStart(true);
                            }
                            Log.i(TAG, "有文件");
                            // Retrofit runs these callbacks on Android's main thread, so the body
                            // is streamed on a new thread instead.
                            ResponseBody body = response.body();
                            Log.i(TAG, "onResponse: " + body.contentLength());
                            Log.i(TAG, "onResponse header " + response.headers());
                            Log.i(TAG, "onResponse header " + response.headers().get("Content-Disposition"));
                            response.headers().get("Content-Disposition");
                            // 保存文件
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i(TAG, "onResponse: " + writeDownLoadFileToDisk(body, downLoadFileName, isInDownloads));
                                }
                            }).start();
                        } else {
                            if (onDownloadChangeListener != null) {
                                onDownloadChangeListener.onStart(false);
                            }
                            Log.i(TAG, "onResponse: 下载失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(TAG, "error" + t);
                        if (onDownloadChangeListener != null) {
                            onDownloadChangeListener.onStart(false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns true after the whole stream is copied and closed. It also calls onFinish with
     * whichever of file or uri was used; the other is null.
     */
    private boolean writeDownLoadFileToDisk(ResponseBody body, String downLoadFileName, boolean isInDownloads) {
        Uri uri = null;
        File file = null;
        try {
            long max = body.contentLength();
            Log.i(TAG, "writeDownLoadFileToDisk: 是否下载到download文件夹：" + isInDownloads);
            Log.i(TAG, "writeDownLoadFileToDisk: 当前的线程是否主线程：" + ((Looper.getMainLooper().getThread() == Thread.currentThread()) ? true : false));
            OutputStream outputStream = null;
            // From Android Q on, a MediaStore row is inserted under Downloads/<app name>, and its
            // content URI is written through the ContentResolver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + AppContext.getInstance().getAppName());
                values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, downLoadFileName);
                // Assigned before the write begins, so the catch block can delete the entry if
                // anything later throws.
                uri = ContextUtils.getContext().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                outputStream = ContextUtils.getContext().getContentResolver().openOutputStream(uri);
            } else {
                // Before Q, the file goes under the app-specific external files directory, in a
                // folder named after the app.
                File baseDir = new File(ContextUtils.getContext().getExternalFilesDir(null) + File.separator + AppContext.getInstance().getAppName());
                file = new File(baseDir, downLoadFileName);
                // Rejects names that resolve outside baseDir. With baseDir /x/App, "../b" resolves
                // to /x/b and an empty name resolves to /x/App. Neither starts with "/x/App/", so
                // both throw.
                if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + downLoadFileName);
                }
                // mkdirs makes the whole path, including the leaf, as directories. Deleting the
                // leaf leaves the parent folders so FileOutputStream can create the file.
                if (!file.exists()) {
                    file.mkdirs();
                    if (file.isDirectory()) {
                        file.delete();
                    }
                }
                outputStream = new FileOutputStream(file);
            }

            byte[] data = new byte[1024 * 4];//每次写入的数据，直接在内存缓存的大小，4kb
            long total = 0;//总共写入的数据
            int count;
            int pre = 0; //上一次更新的进度
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(body.byteStream());
            // Reads one chunk ahead. Progress is therefore computed after the next read, and read
            // returns -1 at end of stream to stop the loop.
            count = bufferedInputStream.read(data);
            //下载中，每次写入4k的数据
            while (count >= 0) {
                total += count; //当前总共写入的数据
                bufferedOutputStream.write(data, 0, count);
                bufferedOutputStream.flush();
                count = bufferedInputStream.read(data);
                // Whole-percent progress, e.g. 2048 of 8192 bytes gives 25. Without a known
                // length (-1 or 0) no progress is reported.
                if (max > 0) {
                    int progress = (int) (total * 100 / max);
                    if (pre != progress) {//当进度变化的时候再回调接口，减少回调次数
                        if (onDownloadChangeListener != null) {
                            onDownloadChangeListener.onDownloading(progress);
                        }
                        pre = progress;
                    }
                }
            }
            // Closing the buffered stream flushes it and closes the FileOutputStream or content
            // stream beneath it.
            bufferedOutputStream.close();
            if (onDownloadChangeListener != null) {
                Log.i(TAG, "writeDownLoadFileToDisk: " + file);
                // Runs only after every byte is written and closed; on any exception the
                // half-written entry is removed, onStart(false) reports the failure and false is
                // returned.
                onDownloadChangeListener.onFinish(file, uri);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null) {
                // Removes the partly written MediaStore row. Before Q the uri is null and a
                // partial file stays on disk.
                ContextUtils.getContext().getContentResolver().delete(uri, null, null);
            }
            if (onDownloadChangeListener != null) {
                onDownloadChangeListener.onStart(false);
            }
        }
        return false;
    }

    /**
     * Replaces any earlier listener. Pass null to stop all callbacks.
     */
    public void setDownLoadStateListener(OnDownloadChangeListener onDownloadChangeListener) {
        this.onDownloadChangeListener = onDownloadChangeListener;
    }

    /**
     * onStart(true) follows a successful HTTP response; onStart(false) follows an HTTP error, a
     * network failure or a failed write.
     */
    public interface OnDownloadChangeListener {
        void onFinish(File file, Uri uri);

        void onDownloading(int progress);

        void onStart(boolean downloading);
    }
}
