/*
 * Exposes file operations to the hosting web page: downloading, picking, uploading, checking,
 * opening, showing and deleting files, and returning a local image as Base64 data. Download, pick,
 * upload and image-reading calls answer later through an AsyncServiceResult bound to the current
 * callback id and web view. Downloads and uploads report progress through one shared
 * UpLoadPictureInfo, whose state moves from 0 (started) to 1 (in progress) to 2 (done) or 3
 * (failed). A finished download is recorded through FileDao under the caller's id, and exists,
 * open and remove later look it up by that same id.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.component.JsExecNativeFunction;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dao.FileDao;
import com.eltevo.saaswebview.dataInfo.DownLoadFileBean;
import com.eltevo.saaswebview.dataInfo.GetLocalImageBean;
import com.eltevo.saaswebview.dataInfo.UpLoadPictureInfo;
import com.eltevo.saaswebview.dataInfo.service.FileUrlBean;
import com.eltevo.saaswebview.http.retrofitServices.UploadFieService;
import com.eltevo.saaswebview.http.RetrofitCallback;
import com.eltevo.saaswebview.utils.downloadUtils.SaasDownLoadUtils;
import com.eltevo.saaswebview.http.UploadFileRequestBody;
import com.eltevo.saaswebview.utils.otherUtils.OpenFile;
import com.eltevo.saaswebview.utiletool.permissionUtils.SaasPermissonUtils;
import com.eltevo.saaswebview.utils.viewUtils.DownLoadNotification;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileService extends Service {

    /**
     * 下載文件
     */
    public void download(String args) {
        boolean hasPermission = SaasPermissonUtils.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The permission request is only raised here; the method does not wait for an answer
        // before continuing below.
        if (!hasPermission) {
            SaasPermissonUtils.requestPermissions(getContext(), "请提供外部存储权限", 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

        try {
            // downloadURL and fileName are required, because getString throws JSONException when
            // either is missing and the catch below only prints it, so no download starts. The
            // other keys are optional: they become null when absent, and isFinishedOpen defaults
            // to true.
            JSONObject jsonObject = new JSONObject(args);
            String downloadURL = jsonObject.getString("downloadURL");
            String fileName = jsonObject.getString("fileName");
            String extendData = !jsonObject.isNull("extendData") ? jsonObject.getString("extendData") : null;
            String categoryCode = !jsonObject.isNull("categoryCode") ? jsonObject.getString("categoryCode") : null;
            String id = !jsonObject.isNull("id") ? jsonObject.getString("id") : null;
            boolean isFinishedOpen = !jsonObject.isNull("isFinishedOpen") ? jsonObject.getBoolean("isFinishedOpen") : true;

            // One result object serves every progress report of this download, so all of them go
            // to the same page callback.
            final AsyncServiceResult result = new AsyncServiceResult();
            result.setContext(getContext());
            result.setCallbackID(getCallbackId());
            result.setWebView(getWebView());
            // This single info object is changed in place by each listener callback. Its code
            // string always mirrors its integer state.
            final UpLoadPictureInfo loadPicture = new UpLoadPictureInfo();

            SaasDownLoadUtils downloader = SaasDownLoadUtils.getInstance();
            downloader.downLoadFiles(downloadURL, fileName);
            Toast.makeText(getContext(), fileName + "正在加载", Toast.LENGTH_SHORT).show();

            // The anonymous listener below captures these copies, since Java only lets inner
            // classes capture final or effectively final locals.
            final boolean finalIsFinishedOpen = isFinishedOpen;
            final String finalId = id;
            final String finalCategoryCode = categoryCode;
            final String finalExtendData = extendData;

            downloader.setDownLoadStateListener(new SaasDownLoadUtils.OnDownloadChangeListener() {

                @Override
                public void onStart(boolean isStart) {
                    loadPicture.setCode("0");
                    loadPicture.setMessage("开始下载");
                    loadPicture.setProgressPercentage(0.0);
                    loadPicture.setState(0);
                    result.setData(loadPicture);
                    result.execute(false);
                    if (!isStart) {
                        loadPicture.setCode("3");
                        loadPicture.setMessage("下载失败");
                        loadPicture.setProgressPercentage(0.0);
                        loadPicture.setState(3);
                        result.setData(loadPicture);
                        result.execute(true);
                        Content("downloading files failed");
                    }
                }

                @Override
                public void onDownloading(int percentage) {
                    // A new DownLoadNotification is built on every progress tick, and it shows the
                    // same percentage that is sent to the page.
                    DownLoadNotification downLoadNotification = new DownLoadNotification(getContext());
                    downLoadNotification.showCustomProgressNotify(percentage, "正在下载", "下载文件");
                    downLoadNotification.setNotify(percentage);
                    loadPicture.setCode("1");
                    loadPicture.setMessage("下载中");
                    loadPicture.setProgressPercentage(percentage);
                    loadPicture.setState(1);
                    result.setData(loadPicture);
                    result.execute(false);
                }

                @Override
                public void onFinish(File file, Uri uri) {
                    String picturePath = file.getAbsolutePath();
                    loadPicture.setCode("2");
                    loadPicture.setMessage("下载成功");
                    loadPicture.setProgressPercentage(1.0);
                    loadPicture.setState(2);
                    loadPicture.setResult("");
                    result.setData(loadPicture);
                    result.execute(true);
                    if (finalIsFinishedOpen) {
                        Intent intent = OpenFile.openFile(picturePath);
                        getContext().startActivity(intent);
                    }

                    FileDao fileDao = new FileDao(getContext());
                    DownLoadFileBean fileBean = new DownLoadFileBean(finalId, picturePath, fileName, finalCategoryCode, finalExtendData);
                    fileDao.addFileInfo(fileBean);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the whole list of picked files to the page as one asynchronous result.
     */
    private void getFilsPath(ArrayList<FileUrlBean> fileUrls) {
        final AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(getContext());
        result.setCallbackID(getCallbackId());
        result.setWebView(getWebView());
        result.setData(fileUrls);
        result.execute();
    }

    /**
     * 获取文件
     */
    public ServiceResult getFiles(String args) {
        // The list is created once for each getFiles call and captured by the result listener,
        // which fills it.
        final ArrayList<FileUrlBean> fileUrls = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(args);
            // maxTotal is required and is handed unchanged to chooseFiles.
            int maxTotal = jsonObject.getInt("maxTotal");

            Context context = getContext();
            // The picker is opened and the listener registered only when the context is a
            // WebActivity. Otherwise nothing is sent and only End() is returned.
            if (context instanceof WebActivity) {
                JsExecNativeFunction.chooseFiles((BaseActivity) context, maxTotal);
                WebActivity activity = (WebActivity) getContext();
                activity.setData(new WebActivity.GetActivityResultListner() {

                    @Override
                    public void getResultCode(int requestCode, Intent data) {
                        // Request codes 107 and 8998 are handled the same way. Each returned path
                        // becomes a FileUrlBean whose size comes from File.length(), which is 0
                        // for a missing file. For example, paths of 10 and 20 bytes give two beans
                        // of size 10 and 20.
                        if (requestCode == 107) {
                            if (data != null) {
                                ArrayList<String> filePaths = data.getStringArrayListExtra("files");

                                for (int i = 0; i < filePaths.size(); i++) {
                                    String path = filePaths.get(i);
                                    File file = new File(path);
                                    FileUrlBean fileUrlBean = new FileUrlBean();
                                    fileUrlBean.setFileSize(file.length());
                                    fileUrlBean.setFileURI(path);
                                    fileUrls.add(fileUrlBean);
                                }

                                getFilsPath(fileUrls);
                            }
                        } else if (requestCode == 8998) {
                            if (data != null) {
                                ArrayList<String> filePaths = data.getStringArrayListExtra("files");
                                for (int i = 0; i < filePaths.size(); i++) {
                                    String path = filePaths.get(i);
                                    File file = new File(path);
                                    FileUrlBean fileUrlBean = new FileUrlBean();
                                    fileUrlBean.setFileSize(file.length());
                                    fileUrlBean.setFileURI(path);
                                    fileUrls.add(fileUrlBean);
                                }

                                getFilsPath(fileUrls);
                            }
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns at once. The picked files reach the page later through getFilsPath.
        return End();
    }

    /**
     * 上传文件
     */
    public void uploadFile(String args) throws Exception {
        // fileURI and uploadURL are optional keys and stay null when they are absent.
        JSONObject jsonObject = new JSONObject(args);
        String path = null;
        String url = null;

        if (!jsonObject.isNull("fileURI")) {
            path = jsonObject.getString("fileURI");
        }

        if (!jsonObject.isNull("uploadURL")) {
            url = jsonObject.getString("uploadURL");
        }
        // As in download, one result object and one info object carry every message of this
        // upload.
        final AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(getContext());
        result.setCallbackID(getCallbackId());
        result.setWebView(getWebView());
        final UpLoadPictureInfo loadPicture = new UpLoadPictureInfo();

        RetrofitCallback callback = new RetrofitCallback<ResponseBody>() {

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    loadPicture.setCode("2");
                    loadPicture.setMessage("上传成功");
                    loadPicture.setProgressPercentage(1.0);
                    loadPicture.setState(2);
                    loadPicture.setResult(string);
                    result.setData(loadPicture);
                    result.execute(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long progress, long total) {
                // The percentage is computed in long arithmetic before the cast. For example, 512
                // of 2048 bytes gives 100*512/2048 = 25.
                int cost = (int) (100 * progress / total);
                loadPicture.setCode("1");
                loadPicture.setMessage("上传中");
                loadPicture.setProgressPercentage(cost);
                loadPicture.setState(1);
                result.setData(loadPicture);
                result.execute(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadPicture.setCode("3");
                loadPicture.setMessage("上传失败");
                loadPicture.setProgressPercentage(0.0);
                loadPicture.setState(3);
                result.setData(loadPicture);
                result.execute(true);
            }
        };

        // The base URL comes from fixSpritWithRetrofit, while the per-call uploadURL is passed to
        // upload(). connectTimeout is given 5000 with TimeUnit.SECONDS.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(fixSpritWithRetrofit())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.SECONDS).build());
        UploadFieService uploadFieService = builder.build().create(UploadFieService.class);
        File file = new File(path);
        // The request body wraps the file together with the callback, so that onLoading can
        // receive byte counts while it is written. The file goes into the multipart form field
        // named "file" under its own name.
        UploadFileRequestBody<Object> requestBody = new UploadFileRequestBody<>(file, callback);
        Call<ResponseBody> call = uploadFieService.upload(url, MultipartBody.Part.createFormData("file", file.getName(), requestBody));

        // The state 0 message is sent before enqueue so the page gets it first. enqueue then runs
        // the request asynchronously and passes its outcome to the callback.
        loadPicture.setCode("0");
        loadPicture.setMessage("开始上传");
        loadPicture.setProgressPercentage(0.0);
        loadPicture.setState(0);
        result.setData(loadPicture);
        result.execute(false);
        call.enqueue(callback);

    }

    /**
     * 文件是否存在
     */
    public ServiceResult exists(String args) {

        // Answers synchronously with the FileDao lookup. It returns false when id is missing or
        // when any exception is thrown.
        try {
            JSONObject jsonObject = new JSONObject(args);
            if (!jsonObject.isNull("id")) {
                String fileId = jsonObject.getString("id");
                FileDao fd = new FileDao(getContext());
                boolean isCheck = fd.checkFileiSExists(fileId);
                return Content(isCheck);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Content(false);
    }

    /**
     * 打开文件
     */
    public void open(String args) {

        // Looks up the stored path by id and opens it with the intent from OpenFile. It does
        // nothing when id is absent.
        try {
            JSONObject jsonObject = new JSONObject(args);
            if (!jsonObject.isNull("id")) {
                String fileId = jsonObject.getString("id");
                FileDao fd = new FileDao(getContext());
                String path = fd.selectFilePathByFileId(fileId);
                Intent intent = OpenFile.openFile(path);
                getContext().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开文件
     */
    public void show(String args) {

        // Opens the given localPath directly, without any FileDao lookup.
        try {
            JSONObject jsonObject = new JSONObject(args);
            if (!jsonObject.isNull("localPath")) {
                String path = jsonObject.getString("localPath");
                Intent intent = OpenFile.openFile(path);
                getContext().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除文件
     */
    public void remove(String args) {

        try {
            JSONObject jsonObject = new JSONObject(args);
            if (!jsonObject.isNull("id")) {
                String fileId = jsonObject.getString("id");
                FileDao fd = new FileDao(getContext());
                String path = fd.selectFilePathByFileId(fileId);
                // The file on disk is deleted only if it exists and is a regular file. The
                // database record is removed in either case.
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                FileDao fileDao = new FileDao(getContext());
                fileDao.deleteFileInfo(fileId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Retrofit requires a base URL that ends in "/", so one is appended when missing: a base
     * ending in "v1" becomes "v1/". An empty or null base falls back to a fixed default.
     */
    private String fixSpritWithRetrofit() {
        if (!TextUtils.isEmpty(AppContext.getInstance().getBaseUrl())) {
            if (AppContext.getInstance().getBaseUrl().endsWith("/")) {
                return AppContext.getInstance().getBaseUrl();
            } else {
                return AppContext.getInstance().getBaseUrl() + "/";
            }
        } else {
            return "http://www.baidu.com/";
        }
    }

    /**
     * Answers synchronously with 501 for an unsupported suffix and with a text message for a
     * missing file. Otherwise it sends the image bean asynchronously and returns Empty(). Input
     * without imgURI, or JSON that fails to parse, also ends in Empty().
     */
    public ServiceResult getLocalImgData(String json) {
        Log.i("getLocalImgData", "getLocalImgData: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("imgURI")) {
                String imagePath = jsonObject.getString("imgURI");
                if (checkEndName(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        long length = file.length();
                        String name = file.getName();
                        String format = null;
                        // Picks the data-URI prefix from the suffix. Both "jpeg" and "jpg" map to
                        // image/jpeg.
                        if (imagePath.endsWith("png")) {
                            format = "data:image/png;base64,";
                        } else if (imagePath.endsWith("jpeg")) {
                            format = "data:image/jpeg;base64,";
                        } else if (imagePath.endsWith("jpg")) {
                            format = "data:image/jpeg;base64,";
                        } else if (imagePath.endsWith("gif")) {
                            format = "data:image/gif;base64,";
                        }
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, and
                        // baseData is then null.
                        String baseData = generateImageToString(BitmapFactory.decodeFile(imagePath), format);

                        GetLocalImageBean getLocalImageBean = new GetLocalImageBean();
                        getLocalImageBean.setUri(imagePath);
                        getLocalImageBean.setName(name);
                        getLocalImageBean.setSize(length);
                        getLocalImageBean.setBaseData(baseData);

                        final AsyncServiceResult result = new AsyncServiceResult();
                        result.setContext(getContext());
                        result.setCallbackID(getCallbackId());
                        result.setWebView(getWebView());
                        result.setData(getLocalImageBean);
                        result.execute();

                    } else {
                        return Content("not found pic with this imagePath");
                    }
                } else {
                    return Content(501);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Empty();
    }

    /**
     * A case-sensitive suffix match without the dot: "photo.PNG" fails, while any path ending in
     * "png", even without an extension, passes.
     */
    private boolean checkEndName(String imagePath) {
        if (imagePath.endsWith("png")) {
            return true;
        } else if (imagePath.endsWith("jpg")) {
            return true;
        } else if (imagePath.endsWith("jpeg")) {
            return true;
        } else if (imagePath.endsWith("gif")) {
            return true;
        }
        return false;
    }

    /**
     * 根据传入的bitmap 以及图片的格式描述返回符合base64的数据格式，bitmap 为空时返回 null
     */
    private String generateImageToString(Bitmap bitmap, String format) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(format);
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                stringBuilder.append(Base64.encodeToString(bitmapBytes, Base64.DEFAULT));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return stringBuilder.toString();
        }
        return null;
    }


}
