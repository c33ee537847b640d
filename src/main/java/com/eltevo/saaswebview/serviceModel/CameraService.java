/*
 * Exposes camera, gallery, upload and QR-scan actions to a web page, each replying through an
 * AsyncServiceResult bound to the Service's context, web view and callback id. getPicture asks for
 * storage read permission, shows a camera-or-gallery dialog, and registers a listener on the
 * hosting WebActivity that sends back the chosen path with an estimated compressed size.
 * uploadPicture parses JSON arguments, re-encodes the image to JPEG when a ratio other than 1 is
 * given and the file exceeds a byte limit, then posts it as a multipart upload, reporting states 0
 * (start), 1 (progress), 2 (success) and 3 (failure). scanQR registers a listener that forwards
 * the scanned text. The callback id is read when each result is built, so it must still refer to
 * the calling request at that moment.
 */
package com.eltevo.saaswebview.serviceModel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.component.JsExecNativeFunction;
import com.eltevo.saaswebview.dataInfo.PictureUrl;
import com.eltevo.saaswebview.dataInfo.ScanZxingItem;
import com.eltevo.saaswebview.http.RetrofitCallback;
import com.eltevo.saaswebview.http.UploadFileRequestBody;
import com.eltevo.saaswebview.http.retrofitServices.UploadFieService;
import com.eltevo.saaswebview.serviceModel.dealExceptions.ServiceException;
import com.eltevo.saaswebview.serviceModel.dealExceptions.UpLoadPicture;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.utiletool.EXIFUtils;
import com.eltevo.saaswebview.utils.PictureUtil;
import com.eltevo.saaswebview.view.CameraOrPictureDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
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

public class CameraService extends Service {
    private final String TAG = "CameraService";

    /**
     * 上传图片
     */
    public ServiceResult uploadPicture(String args) throws ServiceException {
        // imgURI and uploadURL are required: getString throws when either is missing, the catch
        // only logs it, nothing is uploaded and End() is still returned; size stays 0 when absent.
        Log.d(TAG, "进入上传图片的服务");
        try {
            JSONObject jsonObject = new JSONObject(args);
            String uri = jsonObject.getString("imgURI");
            String uploadURL = jsonObject.getString("uploadURL");
            long size = 0L;
            if (!jsonObject.isNull("size")) {
                size = jsonObject.getLong("size");
            }
            if (!jsonObject.isNull("compressionRatio")) {
                float compressionRatio = (float) jsonObject.getDouble("compressionRatio");
                // A size of 0 selects the overload whose limit is 500 * 1024 = 512000 bytes.
                if (size != 0) {
                    //压缩
                    uploadFile(uri, uploadURL, compressionRatio, size);
                } else {
                    //压缩
                    uploadFile(uri, uploadURL, compressionRatio);
                }

            } else {
                // Without compressionRatio the ratio is 1, which makes uploadFile send the file
                // unchanged.
                uploadFile(uri, uploadURL, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Returns before the upload finishes; start, progress and outcome reach the page later
        // through the AsyncServiceResult built in uploadFile.
        return End();
    }

    /**
     * 对图片进行压缩，降低质量
     */
    private String getCompressPicture(String imgUrl, float comRatio, long size) {
        // Decodes the file, re-encodes it as JPEG at quality comRatio * 100, and writes it under
        // filesDir/tempPic with a random UUID name. While the output is still above size and
        // smaller than its input, it recurses on the output. Any failure returns the input path,
        // so the caller always gets a usable path.
        Log.i(TAG, "getCompressPicture: " + imgUrl);
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
        if (bitmap == null) {
            // An undecodable file is returned as is, so the caller uploads the original.
            return imgUrl;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream outputStream = null;
        // The cast truncates, e.g. 0.756 gives 75. A ratio above 1 gives a quality over 100, which
        // Bitmap.compress rejects with an exception; the catch then returns imgUrl.
        int quality = (int) (comRatio * 100);

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

            //文件需要存放的路径
            String filePath = this.getContext().getFilesDir().getAbsolutePath()
                    + File.separator + "tempPic";
            // mkdirs also creates missing parent directories; its result is not checked, so a
            // failed creation surfaces as an exception when the stream opens.
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //文件名
            String fileName = generateFileName() + ".jpg";
            //写入到对应的位置
            File file = new File(filePath, fileName);
            // Each pass writes a new UUID-named file, so the input is never overwritten; this
            // method deletes none of these files.
            outputStream = new FileOutputStream(file);
            outputStream.write(byteArrayOutputStream.toByteArray());
            outputStream.flush();
            //关闭流
            outputStream.close();

            Log.i(TAG, "getCompressPicture: " + file.getPath());
            // Example: a 2,000,000-byte original with size 512000 gives 900,000 bytes at quality
            // 80, which is above the limit and below the input, so it recurses. Once a re-encode
            // no longer shrinks the file, the loop stops even if the file is still over the limit.
            EXIFUtils.getInfo(file.getPath());
            // 仍超过大小且还在变小时继续压缩，同一质量重压不再变小时停止
            if (file.length() > size && file.length() < new File(imgUrl).length()) {
                //循环压缩
                return getCompressPicture(file.getPath(), comRatio, size);

            }
            // Bitmap re-encoding drops EXIF metadata, so EXIF is copied from this pass's input
            // onto the output that is returned.
            EXIFUtils.saveExif(imgUrl, file.getPath());
            EXIFUtils.getInfo(file.getPath());
            return file.getPath();

        } catch (Exception ex) {
            ex.printStackTrace();
            // On any exception the untouched input path is returned.
            return imgUrl;

        } finally {


            //一定要关闭
            if (byteArrayOutputStream != null) {
                // Only the in-memory stream is closed here; the file stream is closed in the try
                // body.
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getCompressPicture(String imgUrl, float comRatio) {
        // Default limit of 512000 bytes.
        return getCompressPicture(imgUrl, comRatio, 500 * 1024);
    }

    private static String generateFileName() {
        // Random UUIDs make name clashes in tempPic practically impossible across passes and
        // calls.
        return UUID.randomUUID().
                toString();
    }


    /**
     * 获取相片路径
     */
    public ServiceResult getPicture(final String args) throws ServiceException {



        //给webActivity增加个回调


        PermissionX.init((WebActivity) this.getContext())
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new RequestCallback() {
                    // PermissionX delivers this callback asynchronously, so the dialog below is
                    // shown without waiting for the permission outcome.
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            // Defaults are ratio 1 and 512000 bytes; a malformed args string is
                            // only logged, and these defaults stay.
                            float rate = 1f;

                            long size = 500 * 1024;
                            try {
                                JSONObject jsonObject = new JSONObject(args);
                                if(!jsonObject.isNull("compressionRatio")){
                                    rate = (float) jsonObject.getDouble("compressionRatio");
                                }
                                if(!jsonObject.isNull("size")){
                                    size =  jsonObject.getLong("size");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The listener is attached only when the context is a WebActivity;
                            // otherwise a picked picture produces no reply.
                            if (CameraService.this.getContext() instanceof WebActivity) {
                                final float ratio = rate;
                                final long needSize = size;
                                ((WebActivity) (CameraService.this.getContext())).setData(new WebActivity.GetActivityResultListner() {
                                    @Override
                                    public void getResultCode(int requestCode, Intent data) {
                                        // One listener handles both gallery and camera results;
                                        // other request codes are ignored.
                                        if (requestCode == WebActivity.GET_PICTURE_REQUEST || requestCode == WebActivity.OPEN_CAMERA) {

                                            if (data != null) {
                                                // The picked path and its byte size arrive as the
                                                // picturePath and picSize extras; a missing picSize
                                                // becomes 0.
                                                String path = data.getStringExtra("picturePath");

                                                    try {
                                                        EXIFUtils.getInfo(path);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                long picSize = data.getLongExtra("picSize", 0);

                                                AsyncServiceResult result = new AsyncServiceResult();

                                                result.setContext(CameraService.this.getContext());
                                                Log.d("xlftest", "得到图片路径的callbackid=" + CameraService.this.getCallbackId());


                                                // The callback id is read now, when the activity
                                                // result arrives, not when getPicture was called.
                                                result.setCallbackID(CameraService.this.getCallbackId());
                                                result.setWebView(CameraService.this.getWebView());
                                                PictureUrl url = new PictureUrl();
                                                url.setImgURI(path);
                                                url.setCompressionRatio(ratio);
                                                // Estimates the size the page will see after upload
                                                // compression. With ratio 0.5 and 512000 needed,
                                                // 2,000,000 bytes gives 1,000,000 ≥ 512000, so
                                                // 2,000,000 * 0.25 = 500,000 is reported; 800,000
                                                // bytes gives 400,000 < 512000, so 400,000 is
                                                // reported.
                                                if(ratio!=1){
                                                    if(picSize*ratio>=needSize){
                                                        url.setFileSize((long)(picSize * ratio *ratio));
                                                    }else{
                                                        url.setFileSize((long)(picSize * ratio));
                                                    }
                                                }else{
                                                    url.setFileSize(picSize);
                                                }

                                                Log.d("xlftest", "获取的url=" + url.getImgURI());
                                                result.setData(url);

                                                // Unlike the upload states, this single reply uses
                                                // the no-argument execute.
                                                result.execute();

                                            } else {
                                                // A null Intent means the user backed out; nothing
                                                // is sent to the page.
                                                Log.i("jerryTest", "getResultCode: 取消操作了，无返回值");
                                            }

                                        }
                                    }


                                });
                            }


                        } else {
                            ToastUtils.showShort("没有读取存储权限");
                        }


                    }
                });


        Log.d(TAG, "进入获取图片路径的服务");

        // The dialog uses the custom_dialog style and is anchored to the bottom of the window.
        CameraOrPictureDialog cameraOrPictureDialog = new CameraOrPictureDialog(this.getContext(), R.style.custom_dialog);


        Window window = cameraOrPictureDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, y offsets the dialog 20 pixels up from the bottom edge.
        lp.y = 20;//设置Dialog距离底部的距离


        window.setAttributes(lp);
        cameraOrPictureDialog.show();


        return End();
    }

    private void uploadFile(String uri, String uploadUrl, float compressionRatio) {
        // Same default limit of 512000 bytes as getCompressPicture.
        uploadFile(uri, uploadUrl, compressionRatio, 500 * 1024);
    }

    private void uploadFile(final String uri, String uploadUrl, float compressionRatio, final long need) {
        // One result object and one UpLoadPicture are reused for every state report of this
        // upload, so each report overwrites the fields of the previous one.
        final AsyncServiceResult serviceResult = new AsyncServiceResult();
        serviceResult.setContext(getContext());
        serviceResult.setCallbackID(getCallbackId());
        serviceResult.setWebView(getWebView());

        final UpLoadPicture upLoadPicture = new UpLoadPicture();


        // States 2 and 3 are sent with execute(true) and states 0 and 1 with execute(false), so
        // true marks the final report of an upload.
        RetrofitCallback callback = new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "onResponse: " + response.message());


                try {
                    // string() reads the whole response body; an IOException is only logged, and
                    // the page then gets no final state.
                    String result = response.body().string();
                    Log.i(TAG, "onSuccess: " + result);
                    upLoadPicture.setCode("2");
                    upLoadPicture.setMessage("上传成功");
                    upLoadPicture.setProgressPercentage(1);
                    upLoadPicture.setState(2);
                    upLoadPicture.setResult(result);
                    serviceResult.setData(upLoadPicture);
                    serviceResult.execute(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoading(long progress, long total) {
                // Integer percent, e.g. 256000 of 1024000 bytes sent gives 25.
                int percent = (int) (progress * 100 / total);
                upLoadPicture.setCode("1");
                upLoadPicture.setMessage("上传中");
                upLoadPicture.setProgressPercentage(percent);
                upLoadPicture.setState(1);
                serviceResult.setData(upLoadPicture);
                serviceResult.execute(false);


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Failure resets progress to 0 and is reported with execute(true) like success.
                upLoadPicture.setCode("3");
                upLoadPicture.setMessage("上传失败");
                upLoadPicture.setProgressPercentage(0);
                upLoadPicture.setState(3);
                serviceResult.setData(upLoadPicture);
                serviceResult.execute(true);


            }
        };


        //创建Retrofit
        UploadFieService uploadService = new Retrofit.Builder()
                .baseUrl(fixSeparatorWithRetrofit())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.SECONDS).build())
                .build().create(UploadFieService.class);


        // The Retrofit service above is built per call on the configured base URL, with a
        // 5000-second connect timeout. Here bitmapToPath resolves uri to a local file path; a null
        // path or an exception ends the call with no state sent to the page.
        String realPath = null;
        try {
            realPath = PictureUtil.bitmapToPath(getContext(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //文件路径为null，不上传
        if (realPath == null) {

            return;
        }
        File compresFile = null;
        // Compression happens only when the ratio is not 1 and the file exceeds need; a
        // 300,000-byte file with the 512000 default is sent unchanged.
        if (compressionRatio != 1) {
            File file = (new File(realPath));
            if (file.length() > need) {
                // getCompressPicture may return realPath itself when decoding or writing fails.
                compresFile = new File(getCompressPicture(realPath, compressionRatio, need));
                Log.i(TAG, "uploadFile:文件大小 " + compresFile.length());
            } else {
                compresFile = file;
            }


        } else {
            compresFile = (new File(realPath));
        }

        // The request body receives the callback so it can report onLoading progress while the
        // file is written.
        UploadFileRequestBody<ResponseBody> part = new UploadFileRequestBody<ResponseBody>(compresFile, callback);
        // The file goes in the multipart field "file" under its own name, posted to uploadUrl
        // through the upload method.
        Call<ResponseBody> call = uploadService.upload(uploadUrl, MultipartBody.Part.createFormData("file", compresFile.getName(), part));


        // State 0 is sent before enqueue, so the page sees the start report before any progress
        // report.
        upLoadPicture.setCode("0");
        upLoadPicture.setMessage("开始上传");
        upLoadPicture.setProgressPercentage(0);
        upLoadPicture.setState(0);
        serviceResult.setData(upLoadPicture);

        serviceResult.execute(false);
        Log.d(TAG, "开始上传");
        // enqueue runs the request asynchronously; success and failure arrive through the
        // callback.
        call.enqueue(callback);
    }

    public ServiceResult scanQR(final String args) {


        // Only a WebActivity context can register the listener; any other context just logs and
        // returns.
        Context context = getContext();


        // The item is captured by the listener and filled only when a scan result arrives.
        final ScanZxingItem qrCodeItem = new ScanZxingItem();
        if (context instanceof WebActivity) {
            JsExecNativeFunction.getZxingDate((WebActivity) context);
            ((WebActivity) getContext()).setData(new WebActivity.GetActivityResultListner() {
                @Override
                public void getResultCode(int requestCode, Intent data) {


                    // Only QRCODE_REQUEST results are handled; a null Intent or missing extras
                    // send nothing.
                    if (requestCode == WebActivity.QRCODE_REQUEST) {
                        if (data != null) {
                            Bundle bundle = data.getExtras();


                            if (bundle != null) {
                                // The scanned text comes from the QrResult extra and is stored
                                // with setContext.
                                String qcCode = bundle.getString("QrResult");
                                Log.i(TAG, "finish: " + data);
                                qrCodeItem.setSuccess(true);
                                qrCodeItem.setContext(qcCode);
                                getQcCode(qrCodeItem);
                            }
                        } else {
                            Log.i(TAG, "getResultCode: 是空的");
                        }

                    }

                }
            });


        } else {
            Log.i(TAG, "scanQR: 没在activity中调用");
        }


        Log.i(TAG, "scanQR: " + qrCodeItem.getContext());

        return End();
    }

    private void getQcCode(ScanZxingItem scanZxingItem) {

        // A fresh result is built per scan, with the callback id read at the moment the scan
        // result arrives.
        AsyncServiceResult serviceResult = new AsyncServiceResult();
        serviceResult.setContext(getContext());
        serviceResult.setWebView(getWebView());
        serviceResult.setCallbackID(getCallbackId());
        serviceResult.setData(scanZxingItem);
        serviceResult.execute();
    }



    /*          Retrofit对url有严格的要求 必须是以 "/" 结尾*/

    private String fixSeparatorWithRetrofit(){
        String baseURI = DataManager.Companion.getInstance().getConfigBean().getBaseURI();
        //在实例化的时候传入的路径中要是不以‘/’结尾的话 service类的中的路径必须是以“/“开头的  重要很重要
        if (baseURI.endsWith("/")) {
            return baseURI;
        } else {
            return baseURI + "/";
        }
    }

}
