/*
 * Downloads one file over Retrofit, sending the web view's cookie, and writes it under an
 * app-named folder on external storage while reporting to one listener. downLoadFiles builds a
 * client whose callbacks run on a new one-thread pool, looks up the cookie on a new thread and
 * enqueues the call; the response handler then writes the body and drives the listener. The
 * listener lives on the singleton, so every download reports to the one set last.
 */
package com.eltevo.saaswebview.utiletool.downloadUtils;

import android.os.Environment;
import android.util.Log;

import com.eltevo.saaswebview.context.AppContext;
import com.eltevo.saaswebview.http.retrofitServices.DownLoadFileWithUrlService;
import com.eltevo.saaswebview.utiletool.ContextUtils;
import com.tencent.smtt.sdk.CookieManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SaasDownLoadUtils {

    /**
     * Base address given to every Retrofit builder; nothing in this class changes it.
     */
    private static String BaseUrl = "http://203.0.113.10";
    private static SaasDownLoadUtils instance = null;
    private OnDownloadChangeListener onDownloadChangeListener;


    private SaasDownLoadUtils() {

    }

    public static SaasDownLoadUtils getInstance() {
        if (instance == null) {
            synchronized (SaasDownLoadUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new SaasDownLoadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds its own Retrofit and pool; callbackExecutor(pool) puts onResponse and
     * onFailure, and so the disk write and all listener calls, on that pool thread rather than the
     * main thread.
     */
    public void downLoadFiles(String downUrl, String downLoadFileName) {
        //建立thread pool
        ExecutorService pool = Executors.newFixedThreadPool(1);
        //建立Retrofit

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseUrl)
                .addConverterFactory(GsonConverterFactory.create()) // 设置 数据解析器
                .callbackExecutor(pool)
                .build();
        //建立下载服务
        DownLoadFileWithUrlService downLoadService = retrofit.create(DownLoadFileWithUrlService.class);

        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取cookie
                String host = "";
                try {
                    // When the login URL is null or malformed the URI constructor throws, the
                    // catch leaves host empty, and the cookie is looked up for an empty host.
                    if (AppContext.getInstance().getLoginUrl() != null && !"".equals(AppContext.getInstance().getLoginUrl())) {
                        host = (new URI(AppContext.getInstance().getLoginUrl())).getHost();
                    } else {
                        host = (new URI(AppContext.getInstance().getLoginUrl())).getHost();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String cookie = CookieManager.getInstance().getCookie(host);
                Log.i("FileDownLoadTest", "host:" + host);

                downLoadService.downloadFile(downUrl, cookie).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // onStart(true) fires before the body is written; a later write failure
                        // sends onStart(false) as well, so one download can report true and then
                        // false.
                        if (response.isSuccessful()) {
                            if (onDownloadChangeListener != null) {
                                onDownloadChangeListener.onStart(true);
                            }
                            Log.i("DownLoadTest", "有文件");
                            //获取
                            ResponseBody downloadData = response.body();
                            Log.i("DownLoadTest", "onResponse: " + downloadData.contentLength());
                            //写入
                            Log.i("DownLoadTest", "onResponse: " + writeDownLoadFileToDisk(downloadData, downLoadFileName));
                        } else {
                            if (onDownloadChangeListener != null) {
                                onDownloadChangeListener.onStart(false);
                            }
                            Log.i("DownLoadTest", "onResponse: 下载失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("DownLoadTest", "error" + t);
                        if (onDownloadChangeListener != null) {
                            onDownloadChangeListener.onStart(false);
                        }
                    }
                });
            }
        }).start();


    }

    /**
     * 写入文件到本地
     *
     * @param body             下载的内容
     * @param downLoadFileName 文件名
     * @return 是否写入成功
     */
    private boolean writeDownLoadFileToDisk(ResponseBody body, String downLoadFileName) {
        try {
            //获取
            InputStream inputStream = null;
            OutputStream outputStream = null;

            File files = null;
            File baseDir = null;
            // Emulated storage puts the folder at the shared storage root; otherwise it goes under
            // the app's own external files directory, named after the app either way.
            if (Environment.isExternalStorageEmulated()) {
                baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + AppContext.getInstance().getAppName());
            } else {
                baseDir = new File(ContextUtils.getContext().getExternalFilesDir(null) + File.separator + AppContext.getInstance().getAppName());
            }
            files = new File(baseDir + File.separator + downLoadFileName);
            // With baseDir /sdcard/App, the name "../x.apk" resolves to /sdcard/x.apk, lacks the
            // /sdcard/App/ prefix and is refused; an empty name resolves to baseDir itself and is
            // refused too.
            if (!isInsideDir(baseDir, files)) {
                Log.e("DownLoadTest", "writeDownLoadFileToDisk: invalid file name " + downLoadFileName);
                return false;
            }


            //写入

            try {
                byte[] responseData = new byte[4096];
                long length = body.contentLength();
                long totalLength = 0;

                // mkdirs creates the target and all missing parents as directories, then the leaf
                // one is deleted, so only the parents remain for FileOutputStream to create the
                // file in; "sub/f.bin" thus gets its sub folder.
                if (!files.exists()) {
                    files.mkdirs();
                    if (files.isDirectory()) {
                        files.delete();
                    }
                }
                Log.i("DownLoadTest", "writeDownLoadFileToDisk: " + files + "\n" + files.getPath());

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(files);


                int percent = 0;
                int percentTemp = 0;
                while (true) {
                    int count = inputStream.read(responseData);
                    if (count == -1) {
                        break;
                    }
                    outputStream.write(responseData, 0, count);
                    totalLength += count;

                    // Done in long arithmetic, so large files do not overflow: 2048 of 8192 bytes
                    // gives 25. Without a known length (-1 or 0) the percent stays 0.
                    if (length > 0) {
                        percent = (int) ((totalLength * 100) / length);
                    }
                    // Listeners hear only whole-percent changes: 10,000 bytes read in full
                    // 4,096-byte chunks report 40, 81 and 100.
                    if (percentTemp != percent) {
                        if (onDownloadChangeListener != null) {
                            onDownloadChangeListener.onDownloading(percent);
                        }

                        Log.d("DownLoadTest", "file download: " + percent + "%");
                        percentTemp = percent;

                    }
                }
                outputStream.flush();
                Log.i("DownLoadTest", "writeDownLoadFileToDisk: " + files.getPath());
                // onFinish runs after the flush but before the finally block closes the streams.
                if (onDownloadChangeListener != null) {
                    onDownloadChangeListener.onFinish(files.getPath());
                }
                return true;
            } catch (IOException e) {
                // Also catches FileOutputStream failing to open the file; the listener then gets
                // onStart(false).
                e.printStackTrace();
                if (onDownloadChangeListener != null) {
                    onDownloadChangeListener.onStart(false);
                }
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // closing a stream failed
        }
        // Reached when canonical path resolution or a close throws; a close failure after onFinish
        // also lands here, discarding the pending true.
        return false;
    }

    /**
     * Appending the separator stops a sibling such as App2 from passing as inside App; canonical
     * forms resolve "..", "." and symbolic links.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath + File.separator);
    }

    /**
     * 设置文件下载监听
     */
    public void setDownLoadStateListener(OnDownloadChangeListener onDownloadChangeListener) {
        this.onDownloadChangeListener = onDownloadChangeListener;
    }

    /**
     * 文件下载监听接口
     */
    public interface OnDownloadChangeListener {
        /**
         * true once the server answered successfully; false on an HTTP error, a network failure or
         * a write error.
         */
        void onStart(boolean isHasDownLoadFile);

        /**
         * Whole percent, sent only on change and only when the content length is known.
         */
        void onDownloading(int percent);

        void onFinish(String fileAbsolutePath);
    }
}
