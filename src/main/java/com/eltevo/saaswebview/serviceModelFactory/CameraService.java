/*
 * Gives the web page access to the camera, the photo album, image upload and QR scanning.
 * getPicture opens a camera-or-album dialog and, through a listener set on the hosting
 * WebActivity, returns the chosen path and an estimated file size. uploadPicture can compress the
 * image and then sends it as a multipart request through Retrofit, reporting start, progress,
 * success and failure. scanQR starts a scan and forwards the decoded text. Each public method
 * returns End() at once, so results reach the page only through AsyncServiceResult objects built
 * from this service's context, web view and callback ID.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.component.JsExecNativeFunction;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dataInfo.PictureUrl;
import com.eltevo.saaswebview.dataInfo.ScanZxingItem;
import com.eltevo.saaswebview.http.retrofitServices.UploadFieService;
import com.eltevo.saaswebview.serviceModelFactory.dealExceptions.ServiceException;
import com.eltevo.saaswebview.serviceModel.dealExceptions.UpLoadPicture;
import com.eltevo.saaswebview.utiletool.EXIFUtils;
import com.eltevo.saaswebview.utils.PictureUtil;
import com.eltevo.saaswebview.http.RetrofitCallback;
import com.eltevo.saaswebview.http.UploadFileRequestBody;
import com.eltevo.saaswebview.view.CameraOrPictureDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 相机调用服务，图片上传服务
 */
public class CameraService extends Service {

    /**
     * 上传图片
     * @param params 待上传的图片路径
     * @return 是否执行成功的服务结果
     */
    public ServiceResult uploadPicture(String params) throws ServiceException {
        Log.d("xlftest","进入上传图片的服务");

        try {
            // imgURI and uploadURL are required: getString throws when either is missing, the
            // catch below only logs it, and no upload starts or is reported.
            JSONObject jsonObject = new JSONObject(params);
            String imgURI = jsonObject.getString("imgURI");
            String uploadURL = jsonObject.getString("uploadURL");
            long needSize = 0;

            // A size of 0 or no size falls back to the 512,000-byte default. With no
            // compressionRatio the ratio is 1.0, so no compression happens whatever the size is.
            if (!jsonObject.isNull("size")) {
                needSize = jsonObject.getLong("size");
            }
            // 上传图片
            if (!jsonObject.isNull("compressionRatio")) {
                float compressionRatio = (float) jsonObject.getDouble("compressionRatio");
                if (needSize != 0) {
                    uploadFile(imgURI, uploadURL, compressionRatio, needSize);
                }
                else {
                    uploadFile(imgURI, uploadURL, compressionRatio);
                }
            }
            else {
                uploadFile(imgURI, uploadURL, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns before the upload finishes; uploadFile reports each stage later under the same
        // callback ID.
        return this.End();
    }

    /**
     * 从相机/相册获取图片,path/string类型
     * @param params 相机/相册的一些参数
     * @return 是否执行成功的服务结果
     */
    public ServiceResult getPicture(String params) throws ServiceException {
        Log.i("CameraService", "getPicture: " + params);

        // If params cannot be parsed, the exception is caught and both defaults stay: a
        // 512,000-byte target and a ratio of 1.
        long needSize = 512000;
        float compressionRatio = 1;

        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull("compressionRatio")) { // 压缩比例
                compressionRatio = (float) jsonObject.getDouble("compressionRatio");
            }

            if (!jsonObject.isNull("size")) { // 尺寸
                needSize = jsonObject.getLong("size");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 判断是否在activity中
        if (getContext() instanceof WebActivity){
            // 进行拍照/选择照片后返回地址
            final float finalCompressionRatio = compressionRatio;
            final long finalNeedSize = needSize;
            ((WebActivity)getContext()).setData(new WebActivity.GetActivityResultListner() {
                @Override
                public void getResultCode(int requestCode, Intent data) {
                    switch (requestCode) {
                        // Falls through, so album and camera results are handled the same way; any
                        // other request code is ignored.
                        case WebActivity.GET_PICTURE_REQUEST:
                            //跳转到相册判断路径
                        case WebActivity.OPEN_CAMERA:
                            //跳转相机判断路径
                            if (data != null) {
                                String picturePath = data.getStringExtra("picturePath");
                                try {
                                    EXIFUtils.getInfo(picturePath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // picSize defaults to 0 when the extra is absent, which makes the
                                // reported size 0.
                                long picSize = data.getLongExtra("picSize", 0);
                                AsyncServiceResult serviceResult = new AsyncServiceResult();
                                serviceResult.setContext(getContext());
                                Log.d("xlftest","得到图片路径的callbackid="+getCallbackId());
                                serviceResult.setCallbackID(getCallbackId());
                                serviceResult.setWebView(getWebView());
                                //getPicture服务需要返回包含路径和图片大小的封装类，此处构造这个类
                                PictureUrl pictureUrl = new PictureUrl() ;
                                pictureUrl.setImgURI(picturePath);
                                pictureUrl.setCompressionRatio(finalCompressionRatio); // 压缩比例
                                // The reported size is an estimate, not a measurement. With ratio
                                // 0.5 and needSize 512,000, a 2,000,000-byte picture gives
                                // 1,000,000 >= 512,000 and is reported as 2,000,000 × 0.25 =
                                // 500,000. An 800,000-byte picture gives 400,000 and is reported
                                // as 400,000. A ratio of 1 reports the raw size.
                                if (finalCompressionRatio != 1) { // 压缩比例
                                    if (picSize * finalCompressionRatio >= finalNeedSize) {
                                        pictureUrl.setFileSize((long)(picSize * finalCompressionRatio * finalCompressionRatio));
                                    }
                                    else {
                                        pictureUrl.setFileSize((long)(picSize * finalCompressionRatio));
                                    }
                                }
                                else {
                                    pictureUrl.setFileSize(picSize);
                                }
                                Log.d("xlftest","获取的url="+pictureUrl.getImgURI());
                                serviceResult.setData(pictureUrl);
                                // The no-argument execute reports isSuccess true.
                                serviceResult.execute();
                            }
                            else { // 取消操作不返回值
                                Log.i("jerryTest", "getResultCode: 取消操作了，无返回值");
                            }
                            break;
                    }
                }
            });
        }
        Log.d("xlftest","进入获取图片路径的服务");

        // The dialog is shown whether or not the listener was registered. With BOTTOM gravity, y
        // offsets the window upward from the bottom edge.
        CameraOrPictureDialog dialog = new CameraOrPictureDialog(getContext(), R.style.custom_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        //bottom不为0
        attributes.y = 20;
        window.setAttributes(attributes);
        dialog.show();

        return this.End(); //无返回值
    }

    /**
     * 上传图片操作
     * @param filePath 图片的uri地址
     * @param url 上传图片的服务器的地址
     */
    private void uploadFile(String filePath, final String url, float compressionRatio, long needSize) {
        // This single result object and single UpLoadPicture are reused for every report of this
        // upload; each report overwrites the fields and sends them again under the same callback
        // ID.
        final AsyncServiceResult serviceResult = new AsyncServiceResult();
        serviceResult.setContext(getContext());
        serviceResult.setCallbackID(getCallbackId());
        serviceResult.setWebView(getWebView());
        final UpLoadPicture loadPicture = new UpLoadPicture();

        // code and state run as a pair: 0 start, 1 loading, 2 success, 3 failure. Only success and
        // failure pass isSuccess true.
        final RetrofitCallback<ResponseBody> callback = new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i("OkHttpUpload", "onResponse: " + response.message());
                try {
                    // The whole response body text becomes the result. If reading it throws
                    // IOException, the exception is only logged and no success report is sent.
                    String string = response.body().string();
                    Log.i("OkHttpUpload", "onSuccess: "+string);
                    loadPicture.setCode("2");
                    loadPicture.setMessage("上传成功");
                    loadPicture.setProgressPercentage(1.0);
                    loadPicture.setState(2);
                    loadPicture.setResult(string);
                    serviceResult.setData(loadPicture);
                    serviceResult.execute(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoading(long progress, long total) {
                // The percentage is an integer, e.g. progress 256,000 of a total of 1,024,000
                // gives 25.
                int percent = (int) (progress * 100 / total);
                loadPicture.setCode("1");
                loadPicture.setMessage("上传中");
                loadPicture.setProgressPercentage(percent);
                loadPicture.setState(1);
                serviceResult.setData(loadPicture);
                serviceResult.execute(false);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadPicture.setCode("3");
                loadPicture.setMessage("上传失败");
                loadPicture.setProgressPercentage(0.0);
                loadPicture.setState(3);
                serviceResult.setData(loadPicture);
                serviceResult.execute(true);
            }
        };

        // The base URL comes from AppContext with a trailing slash added; the upload address
        // itself is the url passed to upload below.
        String baseUrl=fixSpritWithRetrofit();
        UploadFieService uploadFie = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.SECONDS).build())
                .build()
                .create(UploadFieService.class);

        // If resolving the path throws or yields null, the method returns before the start report,
        // so the page receives no callback for this upload.
        String filename=null;

        try{//图片路径处理
            filename=PictureUtil.bitmapToPath(getContext(),filePath);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (filename==null) {
            return;
        }

        File file;
        // Compression runs only when the ratio is not 1 and the file exceeds needSize. For
        // example, with ratio 0.8 and needSize 512,000, a 300,000-byte file is sent as is and a
        // 2,000,000-byte file goes through getCompressPicture.
        if (compressionRatio != 1) {
            if (new File(filename).length() > needSize) {
                String compressPicture = getCompressPicture(filename, compressionRatio, needSize);
                file = new File(compressPicture);
                Log.i("OkHttpUpload", "uploadFile:文件大小 " + file.length());
            }
            else {
                file = new File(filename);
            }
        }
        else {
            file = new File(filename);
        }

        // The same callback object is given to the request body here and to enqueue below.
        UploadFileRequestBody body = new UploadFileRequestBody<ResponseBody>(file, callback);

        // Sent as the multipart form field "file", using the local file's own name, to the url
        // taken from params.
        Call<ResponseBody> upload = uploadFie.upload(url, MultipartBody.Part.createFormData(
                        "file",
                        file.getName(),
                        body
        ));
        // The start report goes out before enqueue, so it is sent before any report from the
        // callback.
        loadPicture.setCode("0");
        loadPicture.setMessage("开始上传");
        loadPicture.setProgressPercentage(0.0);
        loadPicture.setState(0);
        serviceResult.setData(loadPicture);
        serviceResult.execute(false);
        Log.d("OkHttpUpload","开始上传");
        // enqueue returns at once; every later stage arrives through the callback.
        upload.enqueue(callback);
    }

    private void uploadFile(String filePath, final String url, float compressionRatio) throws Exception {
        // 512 * 1000 = 512,000 bytes, the same default that getPicture uses.
        uploadFile(filePath, url, compressionRatio, 512 * 1000);
    }

    /**
     * 扫码获取二维码中的信息
     * @param params 打开二维码应该是没有参数的
     * @return 直接返回空
     */
    public ServiceResult scanQR(String params) {
        Context activity = getContext();
        final ScanZxingItem scanZxingItem = new ScanZxingItem();
        // Starting the scan and registering the result listener both happen only when the context
        // is a WebActivity.
        if (activity instanceof WebActivity) {
            JsExecNativeFunction.getZxingDate((WebActivity) activity);
            ((WebActivity) getContext()).setData(new WebActivity.GetActivityResultListner() {
                @Override
                public void getResultCode(int requestCode, Intent data) {
                    switch (requestCode) {
                        case WebActivity.QRCODE_REQUEST:// 接收到扫码返回值
                            if (data != null) {
                                Bundle extras = data.getExtras();
                                // Only a non-null Intent that has extras produces a callback. The
                                // text comes from the "QrResult" extra and is stored with success
                                // set to true.
                                if (extras != null) {
                                    String QrResult = extras.getString("QrResult");
                                    Log.i("jerryTest", "finish: " + data);
                                    scanZxingItem.setSuccess(true);
                                    scanZxingItem.setContext(QrResult);
                                    getQcCode(scanZxingItem);
                                }
                            }
                            else {
                                Log.i("jerryTest", "getResultCode: 是空的");
                            }
                            break;
                    }
                }
            });
        }
        else {
            Log.i("jerryTest", "scanQR: 没在activity中调用");
        }
        // The item is filled only inside the listener, which runs later, so this logs its state as
        // it is before any scan result.
        Log.i("jerryTest", "scanQR: " + scanZxingItem.getContext());
        return this.End(); //直接结束，无返回值
    }

    /**
     * 接收到QRcode后调用修改JavaScript，没有直接的返回值，全在这里回调了就可以了
     * @param scanZxingItem 二维码中的信息
     */
    private void getQcCode(ScanZxingItem scanZxingItem) {
        // A new result is built for each scan and sent with isSuccess true through execute().
        AsyncServiceResult serviceResult = new AsyncServiceResult();
        serviceResult.setContext(getContext());
        serviceResult.setWebView(getWebView());
        serviceResult.setCallbackID(getCallbackId());
        serviceResult.setData(scanZxingItem);
        serviceResult.execute();
    }

    /**
     * retrofit中baseurl必须以/结尾
     * @return 一定是/结尾的baseurl
     */
    private String fixSpritWithRetrofit(){
        // For example, "host/api" becomes "host/api/", while "host/api/" is returned unchanged.
        String baserurl=AppContext.getInstance().getBaseUrl();
        if (baserurl.endsWith("/")){
            return AppContext.getInstance().getBaseUrl();
        }else {
            return AppContext.getInstance().getBaseUrl()+"/";
        }
    }

    /**
     * 按比例保存图片，按照尺寸大小压缩图片
     * @param picFilePath 图片的路径
     * @param proportion 压缩的比例
     * @param needSize 需要压缩的大小
     * @return 压缩后图片的路径，失败时返回原路径
     */
    private String getCompressPicture(String picFilePath, float proportion, long needSize) {
        Log.i("jerryTest", "getCompressPicture: " + picFilePath);
        // decodeFile returns null for a file it cannot decode, and the original path is then
        // returned unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(picFilePath);
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                // The JPEG quality is proportion × 100, truncated: 0.75 gives 75 and 0.999 gives
                // 99. A proportion above 1 gives a quality over 100, which compress rejects; the
                // catch then leads to the original path being returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, (int)(proportion * 100), byteArrayOutputStream);
                String property = System.getProperty("file.separator");
                // Output goes to a tempPic folder under the app's files directory, which is
                // created on first use. Each file gets a random UUID name, so passes never reuse a
                // name.
                String tempPath = getContext().getFilesDir().getAbsolutePath() + property + "tempPic";
                File tempPicFile = new File(tempPath);
                if (!tempPicFile.exists()) {
                    tempPicFile.mkdirs();
                }
                tempPicFile = new File(tempPath, generateFileName() + ".jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(tempPicFile);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
                Log.i("jerryTest", "getCompressPicture: " + tempPicFile.getPath());
                EXIFUtils.getInfo(tempPicFile.getPath());
                // 同一质量重压不再变小时停止压缩
                if (tempPicFile.length() > needSize && tempPicFile.length() < new File(picFilePath).length()) {
                    return getCompressPicture(tempPicFile.getPath(), proportion, needSize);
                }
                else {
                    // Only the final pass calls saveExif, with this pass's input path as the
                    // source.
                    EXIFUtils.saveExif(picFilePath, tempPicFile.getPath());
                    EXIFUtils.getInfo(tempPicFile.getPath());
                    return tempPicFile.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when decoding fails or any step throws; the caller then uploads this path
        // unchanged.
        return picFilePath;
    }

    private String getCompressPicture(String picFilePath, float proportion) {
        // Uses the 512,000-byte default target.
        return getCompressPicture(picFilePath, proportion, 512 * 1000);
    }

    private static String generateFileName() {
        // Gives the random base name for each temporary JPEG.
        return UUID.randomUUID().toString();
    }
}
