/*
 * Gives a web page native features: recording voice to a file, playing, pausing and stopping audio
 * from a URL, taking or picking a photo, scanning a QR code, picking a contact and answering a web
 * view file chooser. Each feature starts another activity with one of the request codes below, and
 * every answer comes back through onActivityResult. When a GetActivityResultListner was set with
 * setData, all answers go to it; otherwise only the two file chooser codes are answered, through
 * the callbacks that addListener captures. The camera and the scanner are meant to be reached
 * through openCamera, which asks for permissions first. getDestinationUri stores outputFile, and
 * the OPEN_CAMERA answer reads it back.
 */
package com.eltevo.saaswebview.activity.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.eltevo.saaswebview.activity.SaasScanQRActivity;
import com.eltevo.saaswebview.view.SaasWebView;
import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 定义了native提供的功能方法：包括<br/>
 * 打开原生拍照<br/>
 * 打开原生二维码<br/>
 * 开始录音<br/>
 * 结束录音<br/>
 * 播放音乐<br/>
 * 暂停音乐<br/>
 * <br/>
 */
public class WebActivity extends TitleActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = WebActivity.class.getSimpleName();


    /**
     * Request codes that onActivityResult compares against; TAKE_PHOTO and TAKE_ZING_CODE are not
     * request codes but the selectors that openCamera switches on.
     */
    public static final int GET_PICTURE_REQUEST = 101;
    public static final int OPEN_CAMERA = 102;
    public static final int QRCODE_REQUEST = 103;
    public static final int QRCODE_RESULT = 104;
    public static final int VOICE_REQUEST = 105;
    public static final int VOICE_RESULT = 106;
    public static final int CONTACT_REQUEST = 111;
    public static final int WEB_FILES_REQUEST = 209;
    public static final int WEB_FILES_ABOVE_L_REQUESt = 210;
    public static final int TAKE_PHOTO = 601;
    public static final int TAKE_ZING_CODE = 602;
    /**
     * When non-null, this listener receives every result, including the file chooser codes, which
     * then never reach uploadMessage or uploadMessageAboveL.
     */
    private GetActivityResultListner gerActivityResultListner;

    public interface GetActivityResultListner {
        /**
         * For GET_PICTURE_REQUEST and OPEN_CAMERA the Intent is built in onActivityResult and
         * carries "picSize" (file length in bytes) and "picturePath"; for every other code it is
         * the returned data, which may be null.
         */
        void getResultCode(int requestCode, Intent data);
    }

    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    private boolean isRecording = false;
    /**
     * Null before the first playMusic and after stopMusic.
     */
    protected MediaPlayer getPlayer() {
        return mPlayer;
    }

    protected boolean getRecordState() {
        return isRecording;
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set by startRecord and handed back by stopRecord so the caller knows which file holds the
     * recording.
     */
    private String currentMicPath="";
    /**
     * 开始录音 ，用于原声语音识别
     */
    public void startRecord(String path) throws Exception {
        currentMicPath = path;
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(currentMicPath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        mRecorder.prepare();
        mRecorder.start();
        isRecording = true;
    }

    /**
     * 停止录音，用于原生语音识别
     *
     * @throws Exception
     */
    public String stopRecord() throws Exception {
        // With no recorder, the empty string is returned instead of a path. A stop that throws
        // propagates its exception, so no path is returned.
        if (mRecorder != null) {
            // A failed stop still releases the recorder, then reports its error.
            try {
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
                isRecording = false;
            }
            return currentMicPath;
        }
        return "";
    }


    /**
     * 播放音乐
     *
     * @param url 音乐路径
     */
    public void playMusic(String url) {
        // prepare() is synchronous, so a slow URL blocks the caller. Only IOException is caught
        // and logged. The completion listener fires only on natural end, not when stopMusic
        // releases the player. A player still playing is released first.
        stopMusic();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (onStopMusicListener != null) {
                        onStopMusicListener.stopMusic();
                    }

                }
            });
        } catch (IOException e) {
            Log.e("AudioService", "播放失败");
        }
    }

    /**
     * 停止音乐
     */
    public void stopMusic() {
        if (mPlayer != null) {
            // Releasing also stops playback; mPlayer is then set to null so pauseMusic and the
            // next stopMusic skip it.
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 暂停
     */
    public void pauseMusic() {
        // The paused player is kept, so stopMusic() or the next playMusic() releases it.
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void takePhotograph() {
        // 跳转到系统照相机
        Uri uri = getDestinationUri();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android7.0之后的版本需要这样写
            uri =  FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileprovider", new File(uri.getPath()));
        } else {
            uri = getDestinationUri();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//1 最大
        startActivityToNativeActivityForResult(intent, OPEN_CAMERA);
    }

    public void getBitmap() {
        // 跳转到系统的图片库
        Intent mIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Handled in onActivityResult only while a listener is set; without one the picked picture
        // is dropped.
        startActivityToNativeActivityForResult(mIntent, GET_PICTURE_REQUEST);
    }

    public void openContact() {

        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The returned data, null on cancel, goes unchanged to the listener.
        startActivityForResult(intent, CONTACT_REQUEST);
    }

    /**
     * Filled by addListener; each is used for one answer and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * native打开原生文件
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void addListener(SaasWebView webView) {
        webView.setSaasWebViewReceiveListenenr(new SaasWebView.SaasWebViewReceiveListenenr() {
            @Override
            public void getData(Object object) {
                // Both fields get the same object; the request code of the answer decides which of
                // them is used.
                uploadMessage = (ValueCallback<Uri>) object;
                uploadMessageAboveL = (ValueCallback<Uri[]>) object;
            }
        });

    }



    /**
     * 打开相机
     */
    public void openCamera(int whichWay) {
        // Asks for camera and storage together, explaining first and sending the user to settings
        // when a permission is permanently denied. Only when every permission is granted does
        // whichWay pick the action; a value other than TAKE_PHOTO or TAKE_ZING_CODE then does
        // nothing.
        PermissionX.init(this).
                permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).
                explainReasonBeforeRequest().
                onExplainRequestReason((scope, deniedList) ->
                        scope.showRequestReasonDialog(deniedList, "请求相机权限和存储用于拍照扫码", "我已明白")).
                onForwardToSettings((scope, deniedList) ->
                        scope.showForwardToSettingsDialog(deniedList, "必须获取相机权限才能进行拍照或者扫码", "我已知晓")).
                request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        switch (whichWay) {
                            case TAKE_PHOTO:
                                takePhotograph(); // 拍照
                                break;
                            case TAKE_ZING_CODE:
                                openZxingCamera(); // 打开扫码
                                break;
                        }

                    } else {
                        ToastUtils.showShort("没有相机权限");
                    }
                });
    }

    /**
     * 打开原生扫码框
     */
    public void openZxingCamera() {
        startActivityToNativeActivityForResult(new Intent(this, SaasScanQRActivity.class), QRCODE_REQUEST);
    }

    /**
     * 新建一个URI，用来存储获取到的相片，最后返回到h5页面
     */
    File outputFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: "+requestCode);
        if (gerActivityResultListner != null) {
            // With a listener set, picture and camera codes are turned into a path plus size; all
            // other codes are passed on raw.
            if (requestCode == GET_PICTURE_REQUEST) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The DATA column holds the image file path on disk.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // No cursor, no row or no file path (common under scoped storage) answers
                    // nothing.
                    String picturePath = null;
                    if (c != null) {
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(filePathColumn[0]);
                            picturePath = c.getString(columnIndex);
                        }
                        c.close();
                    }

                    if (picturePath != null && !picturePath.equals("")) {
                        File file = new File(picturePath);
                        // File.length returns 0 when the path does not exist, so picSize can be 0.
                        long fileOrFilesSize = file.length();
                        Log.i(TAG, "onActivityResult: 获取照片的大小" + fileOrFilesSize);
                        Intent intent = new Intent();
                        intent.putExtra("picSize", fileOrFilesSize);//文件大小
                        intent.putExtra("picturePath", picturePath);//文件路径
                        gerActivityResultListner.getResultCode(GET_PICTURE_REQUEST, intent);
                    }
                } else {
                    Log.i(TAG, "onActivityResult: 取消了查看图片");
                }
            } else if (requestCode == OPEN_CAMERA) {
                // A cancelled capture leaves no photo, and a recreated activity has no output file.
                if (resultCode == RESULT_OK && outputFile != null && !outputFile.getAbsolutePath().equals("")) {
                    Log.d(TAG, "" +  outputFile.getAbsolutePath());
                    long fileOrFilesSize = outputFile.length();
                    Intent intent = new Intent();
                    intent.putExtra("picSize", fileOrFilesSize);
                    intent.putExtra("picturePath", outputFile.getAbsolutePath());
                    gerActivityResultListner.getResultCode(OPEN_CAMERA, intent);
                }
            } else if (requestCode == CONTACT_REQUEST) {
                gerActivityResultListner.getResultCode(requestCode, data);//用于打开native联系人
            }
            else {
                gerActivityResultListner.getResultCode(requestCode, data);
            }

        } else {
            // Without a listener, only the two file chooser codes are answered; any other result
            // is dropped.
            if (requestCode == WEB_FILES_REQUEST) {
                Log.i("jerryTest", "onActivityResult: ");
                if (uploadMessage == null) {
                    return;
                }
                // Cancel or missing data gives null, which still ends the chooser so the web page
                // can open it again.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;

            } else if (requestCode == WEB_FILES_ABOVE_L_REQUESt) {
                Log.i("jerryTest", "网页原生打开文件标签onActivityResult:: ");
                if (uploadMessageAboveL == null) {
                    return;
                }
                // Multi-select returns the picks in ClipData, single select returns them in the
                // data string; when both are present the data string wins. Example: three picked
                // files with no data string give a three-element array.
                Uri[] results = null;
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    Log.i("jerryTest", "getData: " + dataString);
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            results[i] = uri;
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                // Null here means nothing was chosen; the callback is always called so the web
                // view's chooser is closed.
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            }
        }
    }


    private Uri getDestinationUri() {//指定照片文件名称。
        //创建File对象，用于存储拍照后的图片
        //设置时间格式
        String nowtime = (new SimpleDateFormat("yyyy-M-dd HH:mm:ss")).format(new Date());
        //设置图片名称
        nowtime = nowtime + ".jpeg";

        if (outputFile != null) {
            outputFile = null;
        }
        outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), nowtime);
        return Uri.fromFile(outputFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 means no orientation was set; otherwise the set orientation is enforced again each
        // time the activity resumes, but only when it differs from the current request.
        if (app.getOrientationSet() != -1) {//如果为代设置的方向(横竖)
            if (app.getOrientationSet() != getRequestedOrientation()) {//代表当前方向改变
                setRequestedOrientation(app.getOrientationSet());//那么改变为app 设置的方向
            }
        }

    }

    public void setData(GetActivityResultListner gerActivityResultListner) {
        Log.i("xlftest", "setData: "+gerActivityResultListner);
        // Passing null sends results back to the file chooser path in onActivityResult.
        this.gerActivityResultListner = gerActivityResultListner;
    }
}
