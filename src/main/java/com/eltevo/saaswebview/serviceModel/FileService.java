/*
 * Connects calls from the web page to native file work: downloading, picking, uploading, opening,
 * checking and deleting files, and reading local images as base64 data URIs. Each public method
 * parses a JSON argument string. Work that finishes later replies through an AsyncServiceResult
 * bound to the current callback id and web view; download and upload send execute(false) for
 * interim states and execute(true) for the last one. A finished download is stored in MMKV as a
 * DownLoadFileBean under the caller's id, and exists, open and remove read records by that same
 * id, so they find nothing until a download with that id has finished.
 */
package com.eltevo.saaswebview.serviceModel;

import ando.file.core.FileUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.eltevo.files.selector.FileSelectBean;
import com.eltevo.saaswebview.activity.OpenLocalFileActivity;
import com.eltevo.saaswebview.activity.ShowPicActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.component.JsExecNativeFunction;
import com.eltevo.saaswebview.dataInfo.DownLoadFileBean;
import com.eltevo.saaswebview.dataInfo.GetLocalImageBean;
import com.eltevo.saaswebview.dataInfo.UpLoadPictureInfo;
import com.eltevo.saaswebview.dataInfo.service.FileUrlBean;
import com.eltevo.saaswebview.http.RetrofitCallback;
import com.eltevo.saaswebview.http.UploadFileRequestBody;
import com.eltevo.saaswebview.http.retrofitServices.UploadFieService;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.storage.MMKVManager;
import com.eltevo.saaswebview.utils.downloadUtils.SaasDownLoadUtils;
import com.eltevo.saaswebview.utils.otherUtils.OpenFile;
import com.eltevo.saaswebview.utils.viewUtils.DownLoadNotification;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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
     * Asks for write-storage permission and does all the work inside the PermissionX result
     * callback. downloadURL and fileName are required: if either is missing, a JSONException is
     * printed and no reply is sent. extendData, categoryCode and id are optional, and
     * isFinishedOpen defaults to true.
     */
    public void download(final String args) {
        Log.i("FileService", "download: "+args);

        // The cast needs getContext() to be a WebActivity; any other context throws
        // ClassCastException before permission is requested.
        PermissionX.init((WebActivity)getContext()).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {

                            if (!allGranted) {
                                ToastUtils.showShort("没有存储权限");
                            }else {
                                try {
                                    JSONObject jsonObject = new JSONObject(args);
                                    final String downloadURL = jsonObject.getString("downloadURL");
                                    final String fileName = jsonObject.getString("fileName");
                                    String extendData=null;
                                    String categoryCode=null;
                                    String id =null;
                                    if(!jsonObject.isNull("extendData")){
                                        extendData=jsonObject.getString("extendData");
                                    }

                                    if(!jsonObject.isNull("categoryCode")){
                                        categoryCode=jsonObject.getString("categoryCode");
                                    }
                                    if(!jsonObject.isNull("id")){
                                        id=jsonObject.getString("id");
                                    }

                                    // The default of true means a finished file is opened at once
                                    // unless the page passes isFinishedOpen false.
                                    boolean isFinishedOpen=true;
                                    if(!jsonObject.isNull("isFinishedOpen")){
                                        isFinishedOpen=jsonObject.getBoolean("isFinishedOpen");
                                    }

                                    // Missing values become empty strings, so the stored bean and
                                    // the MMKV key are never null. Every download without an id
                                    // shares the "" key, and a later one replaces the earlier
                                    // record.
                                    if(id==null){
                                        id="";
                                    }
                                    if(extendData==null){
                                        extendData="";
                                    }
                                    if(categoryCode==null){
                                        categoryCode="";
                                    }

                                    // One result object and one UpLoadPictureInfo are shared by
                                    // all listener callbacks; each callback overwrites the fields
                                    // and sends the same object again.
                                    AsyncServiceResult asyncServiceResult=new AsyncServiceResult();
                                    asyncServiceResult.setContext(getContext());
                                    asyncServiceResult.setCallbackID(getCallbackId());
                                    asyncServiceResult.setWebView(getWebView());
                                    UpLoadPictureInfo loadPictureInfo=new UpLoadPictureInfo();
                                    SaasDownLoadUtils.getInstance().downLoadFiles(downloadURL,fileName,true);
                                    // The anonymous listener can only capture effectively final
                                    // locals, so the reassigned variables are copied here.
                                    final String finalId = id;
                                    final String finalExtendData = extendData;
                                    final String finalCategoryCode = categoryCode;
                                    final boolean finalIsFinishedOpen = isFinishedOpen;
                                    SaasDownLoadUtils.getInstance().setDownLoadStateListener(new SaasDownLoadUtils.OnDownloadChangeListener() {
                                        @Override
                                        public void onStart(boolean flag) {
                                            // State 0 is always sent first as a non-final update.
                                            // If flag is false, the same object is switched to
                                            // state 3 and sent as the final reply.
                                            loadPictureInfo.setCode("0");
                                            loadPictureInfo.setMessage("开始下载");
                                            loadPictureInfo.setProgressPercentage(0);
                                            loadPictureInfo.setState(0);
                                            asyncServiceResult.setData(loadPictureInfo);
                                            asyncServiceResult.execute(false);
                                            if(!flag){
                                                loadPictureInfo.setCode("3");
                                                loadPictureInfo.setMessage("下载失败");
                                                loadPictureInfo.setProgressPercentage(0);
                                                loadPictureInfo.setState(3);
                                                asyncServiceResult.setData(loadPictureInfo);
                                                asyncServiceResult.execute(true);
                                                Content("downloading files failed");
                                            }
                                        }

                                        @Override
                                        public void onDownloading(int progress) {
                                            // A new DownLoadNotification is built on every
                                            // progress tick and shows the progress value passed
                                            // in.
                                            DownLoadNotification downLoadNotification=new DownLoadNotification(getContext());
                                            downLoadNotification.showCustomProgressNotify(progress,
                                                    "正在下载","下载文件");
                                            downLoadNotification.setNotify(progress);
                                            loadPictureInfo.setCode("1");
                                            loadPictureInfo.setMessage("下载中");
                                            loadPictureInfo.setProgressPercentage(progress);
                                            loadPictureInfo.setState(1);
                                            asyncServiceResult.setData(loadPictureInfo);
                                            asyncServiceResult.execute(false);

                                        }

                                        @Override
                                        public void onFinish(File downloadFile,Uri uri) {
                                                Log.i("fileService", "onFinish: downloadFile= "+downloadFile+" uri= "+uri);
                                            // State 2 is sent as final before any opening is
                                            // tried, so the page learns of success even if opening
                                            // the file fails.
                                            loadPictureInfo.setCode("2");
                                            loadPictureInfo.setMessage("下载成功");
                                            loadPictureInfo.setProgressPercentage(1);
                                            loadPictureInfo.setState(2);
                                            loadPictureInfo.setResult("");
                                            asyncServiceResult.setData(loadPictureInfo);
                                            asyncServiceResult.execute(true);
                                            String path="";
                                            // A null File means the download is known only by its
                                            // content Uri, so the Uri string becomes the recorded
                                            // path and the file is opened through that Uri.
                                            if (downloadFile==null){
                                                path=uri.toString();
                                                if(finalIsFinishedOpen){
                                                    DocumentFile documentFile = DocumentFile.fromSingleUri(getContext(), uri);
                                                    String end = "";
                                                    // The extension comes from the document's display
                                                    // name, or from the requested fileName when no
                                                    // DocumentFile is available. For example,
                                                    // "Report.PDF" gives "pdf"; a name with no dot gives
                                                    // lastIndexOf -1, so substring(0) returns the whole
                                                    // lowercased name.
                                                    if(documentFile==null){
                                                         end = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                                                    }else {
                                                        Log.i("fileService", "onFinish1: "+FileUtils.INSTANCE.getExtension(uri));
                                                        Log.i("fileService", "onFinish2: "+documentFile);
                                                        Log.i("fileService", "onFinish3: "+documentFile.getName());
                                                        Log.i("fileService", "onFinish4: "+documentFile.getType());
                                                         end = documentFile.getName().substring(documentFile.getName().lastIndexOf(".") + 1).toLowerCase().trim();
                                                    }
                                                    Log.i("fileService", "onFinish: end= "+end);
                                                    Intent intent= OpenFile.openFile(uri,end);
                                                    getContext().startActivity(intent);
                                                }

                                            }else {
                                                // A real file is recorded by its path and opened
                                                // through openFileOrPic, which picks the in-app
                                                // viewer when it can.
                                                path=downloadFile.getPath();
                                                if(finalIsFinishedOpen){
                                                    openFileOrPic(downloadFile);
                                                }
                                            }

                                            // The record is saved whether or not the file was
                                            // opened; exists, open and remove later look it up by
                                            // finalId.
                                            DownLoadFileBean downLoadFileBean=new DownLoadFileBean();
                                            downLoadFileBean.setCategoryCode(finalCategoryCode);
                                            downLoadFileBean.setExtendData(finalExtendData);
                                            downLoadFileBean.setFileId(finalId);
                                            downLoadFileBean.setFilePath(path);
                                            downLoadFileBean.setFileName(fileName);
                                            MMKVManager.INSTANCE.encode(finalId, downLoadFileBean);

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                    }
                });

    }

    /**
     * Sends the picked-file list in a single reply through execute() with no flag.
     */
    private void getFilsPath(ArrayList<FileUrlBean> fileUrlBeans) {
        AsyncServiceResult asyncServiceResult=new AsyncServiceResult();
        asyncServiceResult.setContext(getContext());
        asyncServiceResult.setCallbackID(getCallbackId());
        asyncServiceResult.setWebView(getWebView());
        asyncServiceResult.setData(fileUrlBeans);
        asyncServiceResult.execute();
    }

    /**
     * QbSdk answers asynchronously whether it can open the path. If yes, OpenLocalFileActivity
     * shows the file. If not, an image goes to ShowPicActivity as a one-item "picUrl" list, and
     * any other file goes to the intent built by OpenFile.
     */
    private void openFileOrPic(File downloadFile ) {
        Log.i("download", "openFileOrPic: "+downloadFile.getPath()+" name: "+downloadFile.getName());
        QbSdk.canOpenFile(getContext(), downloadFile.getPath(), new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                Log.i("fileService", " can open file onReceiveValue: "+aBoolean);
                if (aBoolean) {
                    OpenLocalFileActivity.Companion.actionStart(getContext(), downloadFile.getPath());
                } else {
                    if (ImageUtils.isImage(downloadFile)) {
                        Intent intent = new Intent(getContext(), ShowPicActivity.class);
                        ArrayList<String> picUrl = new ArrayList<>();
                        picUrl.add(downloadFile.getPath());
                        intent.putExtra("picUrl", picUrl);
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = OpenFile.openFile(downloadFile.getPath());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Starts the file selector with maxTotal and returns End() at once; the chosen files reach the
     * page later through getFilsPath when the WebActivity delivers the result. If the context is
     * not a WebActivity, nothing is launched. If maxTotal is missing, the JSONException is printed
     * and End() is still returned.
     */
    public ServiceResult getFiles(String args){
        ArrayList<FileUrlBean> fileUrlBeanList=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(args);
            int maxTotal = jsonObject.getInt("maxTotal");
            Context context = getContext();
            if(context instanceof WebActivity){
                JsExecNativeFunction.chooseFiles((WebActivity)context,maxTotal);
                ((WebActivity)getContext()).setData(new WebActivity.GetActivityResultListner() {
                    @Override
                    public void getResultCode(int requestCode, Intent data) {
                        Log.i("getResultCode", "getResultCode: "+requestCode);
                        // result code returned by the file selector
                        if (requestCode==8998){
                            // A null Intent sends no reply at all, so the page's callback is never
                            // called.
                            if(data!=null){
                                ArrayList<FileSelectBean> fileSelectBeans = data.getParcelableArrayListExtra("files");

                                for (int i = 0; i < fileSelectBeans.size(); i++) {

                                    FileSelectBean fileSelectBean=fileSelectBeans.get(i);
                                    FileUrlBean fileUrlBean=new FileUrlBean();
                                    fileUrlBean.setFileSize(fileSelectBean.getFileSize());
                                    fileUrlBean.setName(fileSelectBean.getName());
                                    // A content Uri string is preferred because it works for files
                                    // without a readable path; the plain file path is used only
                                    // when the bean has no Uri.
                                    if(fileSelectBean.getUri()!=null){
                                        fileUrlBean.setFileURI(fileSelectBean.getUri().toString());
                                    }else {
                                        fileUrlBean.setFileURI(fileSelectBean.getFilePath());
                                    }

                                    fileUrlBeanList.add(fileUrlBean);
                                }
                                // The list belongs to this getFiles call, so if the listener fires
                                // again, the new entries are added after the earlier ones.
                                getFilsPath(fileUrlBeanList);
                            }

                        }
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return End();
    }

    /**
     * Malformed JSON throws to the caller, not to the page. fileURI and uploadURL are each left
     * null when absent.
     */
    public void uploadFile(String args) throws Exception{
        JSONObject jsonObject = new JSONObject(args);
        String fileURI=null;
        if(!jsonObject.isNull("fileURI")){
            fileURI =jsonObject.getString("fileURI");
        }
        String uploadURL=null;
        if(!jsonObject.isNull("uploadURL")){
            uploadURL =jsonObject.getString("uploadURL");
        }
        AsyncServiceResult asyncServiceResult=new AsyncServiceResult();
        asyncServiceResult.setContext(getContext());
        asyncServiceResult.setCallbackID(getCallbackId());
        asyncServiceResult.setWebView(getWebView());

        UpLoadPictureInfo loadPictureInfo=new UpLoadPictureInfo();
        // The same callback gets progress from UploadFileRequestBody as the bytes are written and
        // the final result from call.enqueue, so every state goes through one shared
        // UpLoadPictureInfo.
        final RetrofitCallback<ResponseBody> callback = new RetrofitCallback<ResponseBody>() {


            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The server's response body text is read once and passed unchanged to the
                    // page as result.
                    String string = response.body().string();
                    loadPictureInfo.setCode("2");
                    loadPictureInfo.setMessage("上传成功");
                    loadPictureInfo.setProgressPercentage(1);
                    loadPictureInfo.setState(2);
                    loadPictureInfo.setResult(string);
                    asyncServiceResult.setData(loadPictureInfo);
                    asyncServiceResult.execute(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // Progress becomes a whole percentage, multiplied before dividing so integer division
            // does not round small ratios to 0. For example, 512 of 2048 bytes gives 100*512/2048
            // = 25.
            @Override
            public void onLoading(long progress, long total) {
                // 这里会一直回调上传进度
                int count = (int) (100 * progress / total);
                loadPictureInfo.setCode("1");
                loadPictureInfo.setMessage("上传中");
                loadPictureInfo.setProgressPercentage(count);
                loadPictureInfo.setState(1);
                asyncServiceResult.setData(loadPictureInfo);
                asyncServiceResult.execute(false);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The failure state is final, so the page expects no further update after state 3.
                loadPictureInfo.setCode("3");
                loadPictureInfo.setMessage("上传失败");
                loadPictureInfo.setProgressPercentage(0);
                loadPictureInfo.setState(3);
                asyncServiceResult.setData(loadPictureInfo);
                asyncServiceResult.execute(true);

            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5000, TimeUnit.SECONDS);


        // Retrofit needs a base URL ending in "/", which fixSeparatorWithRetrofit guarantees; the
        // actual target is the uploadURL passed to upload().
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(fixSeparatorWithRetrofit())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        UploadFieService uploadFieService = retrofit.create(UploadFieService.class);
        File file = null;
        String fileName="";
        if(fileURI!=null){
            Log.i("FileService", "uploadFile: "+Uri.parse(fileURI));
            Log.i("FileService", "uploadFile: "+ DocumentsContract.isDocumentUri(getContext(), Uri.parse(fileURI)));
            // A document Uri from the system picker is turned into a File by UriUtils, and its
            // display name is read from the Uri. Anything else is treated as a file system path,
            // and its last path segment is used as the name.
            if(DocumentsContract.isDocumentUri(getContext(), Uri.parse(fileURI))){
                Log.i("FileService", "id: "+ DocumentsContract.getDocumentId(Uri.parse(fileURI)));
                file = UriUtils.uri2File(Uri.parse(fileURI));
                Log.i("FileService", "file: "+file.getName());
                Log.i("FileService", "file can read: "+file.canRead());
                Log.i("FileService", "file can read: "+file.length());
                fileName = FileUtils.INSTANCE.getFileNameFromUri(Uri.parse(fileURI));

            }else {
                file = new File(fileURI);
                fileName = file.getName();
            }

        }

        UploadFileRequestBody body = new UploadFileRequestBody(file, callback);
        Log.i("上传文件", "uploadFile: "+file.getName());
        // The file is sent in a multipart form field named "file", under the resolved fileName.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, body);

        Call<ResponseBody> call = uploadFieService.upload(uploadURL, part);
        // The start state is sent before enqueue so the page sees state 0 before any progress
        // callback.
        loadPictureInfo.setCode("0");
        loadPictureInfo.setMessage("开始上传");
        loadPictureInfo.setProgressPercentage(0);
        loadPictureInfo.setState(0);
        asyncServiceResult.setData(loadPictureInfo);
        asyncServiceResult.execute(false);
        call.enqueue(callback);
    }

    /**
     * Returns true only when an id is given and a DownLoadFileBean decodes under it. A missing id
     * or any exception returns false.
     */
    public ServiceResult exists(String args) {

        try {
            JSONObject jsonObject = new JSONObject(args);
            String id=null;
            if(!jsonObject.isNull("id")){
                id =jsonObject.getString("id");
                DownLoadFileBean downLoadFileBean = MMKVManager.INSTANCE.decodeParcelable(id, DownLoadFileBean.class);
                return Content(downLoadFileBean!=null);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return Content(false);
    }

    /**
     * Asks for read-storage permission, then opens the recorded path of the download stored under
     * id. With no id or no record, nothing is opened and no reply is sent.
     */
    public void open(final String args) {



        // As in download, getContext() must be a WebActivity for this cast.
        PermissionX.init((WebActivity)getContext()).permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {

                        if (!allGranted) {
                            ToastUtils.showShort("没有读取存储权限");
                        }else {
                            try {
                                JSONObject jsonObject = new JSONObject(args);
                                String id=null;
                                if(!jsonObject.isNull("id")){
                                    id =jsonObject.getString("id");
                                    DownLoadFileBean downLoadFileBean = MMKVManager.INSTANCE.decodeParcelable(id, DownLoadFileBean.class);
                                    if(downLoadFileBean!=null){
                                        Intent intent= OpenFile.openFile(downLoadFileBean.getFilePath());
                                        getContext().startActivity(intent);
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                        }

                    }
                });



    }

    /**
     * Opens localPath directly, with no record lookup and no permission request; a missing
     * localPath does nothing.
     */
    public void show(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            if(!jsonObject.isNull("localPath")){
                Intent intent= OpenFile.openFile(jsonObject.getString("localPath"));
                getContext().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the recorded file only when its path names an existing regular file; a stored
     * content Uri string does not, so only the record goes. The MMKV key is removed even when no
     * record decoded.
     */
    public void remove (String args){
        try {
            JSONObject jsonObject = new JSONObject(args);
            if(!jsonObject.isNull("id")){
                String id =jsonObject.getString("id");
                DownLoadFileBean downLoadFileBean = MMKVManager.INSTANCE.decodeParcelable(id, DownLoadFileBean.class);
                if(downLoadFileBean!=null){
                    String filePath = downLoadFileBean.getFilePath();
                    File file=new File(filePath);
                    if(file.isFile()&&file.exists()){
                        file.delete();
                    }
                }
                MMKVManager.INSTANCE.removeKey(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a trailing slash only when missing: "base" becomes "base/", and "base/" is kept as it
     * is.
     */
    private String fixSeparatorWithRetrofit() {
        String baseURI = DataManager.Companion.getInstance().getConfigBean().getBaseURI();
        if (baseURI.endsWith("/")) {
            return baseURI;
        } else {
            return baseURI + "/";
        }
    }

    /**
     * Accepts only paths ending in png, jpg, jpeg or gif (case-sensitive, so "a.PNG" returns
     * Content(501)). A missing file returns a message. On success, the image data is sent later
     * through execute() and Empty() is returned; with no imgURI, Empty() is returned and nothing
     * else is sent.
     */
    public ServiceResult getLocalImgData(String args) {
        Log.i("getLocalImgData", "getLocalImgData: "+args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            if(!jsonObject.isNull("imgURI")){
                String imagePath =jsonObject.getString("imgURI");
                if(checkEndName(imagePath)){
                    File file=new File(imagePath);
                    if(file.exists()){
                        long size = file.length();
                        String name=file.getName();
                        // decodeFile returns null for bytes it cannot decode, which makes
                        // generateImageToString return null and leaves baseData null.
                        Bitmap bm = BitmapFactory.decodeFile(imagePath);
                        String b=null;
                        // Only the data-URI prefix depends on the suffix; generateImageToString
                        // always writes JPEG bytes.
                        if(imagePath.endsWith("png")){

                            b = generateImageToString(bm, "data:image/png;base64,") ;
                        }else if(imagePath.endsWith("jpeg")||imagePath.endsWith("jpg")){

                            b = generateImageToString(bm, "data:image/jpeg;base64,") ;
                        }else if(imagePath.endsWith("gif")){
                            b = generateImageToString(bm, "data:image/gif;base64,") ;
                        }

                        GetLocalImageBean getLocalImageBean=new GetLocalImageBean();
                        getLocalImageBean.setUri(imagePath);
                        getLocalImageBean.setName(name);
                        getLocalImageBean.setSize(size);
                        getLocalImageBean.setBaseData(b);
                        AsyncServiceResult asyncServiceResult=new AsyncServiceResult();
                        asyncServiceResult.setContext(getContext());
                        asyncServiceResult.setCallbackID(getCallbackId());
                        asyncServiceResult.setWebView(getWebView());
                        asyncServiceResult.setData(getLocalImageBean);
                        asyncServiceResult.execute();
                    }else {
                        return Content("not found pic with this imagePath");
                    }

                }else {
                    return Content(501);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Empty();
    }

    /**
     * Checks only the end of the string, so any path ending in these letters passes, including
     * ones with no dot before them.
     */
    private boolean checkEndName(String endName){
        if (endName.endsWith("png")){
            return true;
        }else if(endName.endsWith("jpg")){
            return true;
        }else if(endName.endsWith("jpeg")){
            return true;
        }else if(endName.endsWith("gif")){
            return true;
        }
        return false;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 30 whatever the head says, and appends Base64 with
     * DEFAULT flags, which breaks the text into lines. Returns null rather than a bare prefix when
     * the bitmap is null.
     */
    private String generateImageToString(Bitmap bit, String head) {

        StringBuilder result = new StringBuilder();
        result.append(head);
        if (bit != null) {

            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);

                outputStream.flush();
                // Closing a ByteArrayOutputStream has no effect, so reading the bytes afterwards
                // and closing again in finally both still work.
                outputStream.close();
                byte[] bytes = outputStream.toByteArray();
                result.append(Base64.encodeToString(bytes, Base64.DEFAULT));

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return result.toString();
        } else {
            return null;
        }
    }


}
