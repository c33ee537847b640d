/*
 * Serves the page's audio calls: recording into the app's files directory and playback control,
 * both carried out by the hosting WebActivity. startRecord answers at once and reports the real
 * outcome later through asyncSend. stopRecord answers synchronously with the recorded path. The
 * play, pause and stop calls each read "localURI" from the JSON and return End(). Every method
 * casts getContext() to WebActivity, so the service only works inside one.
 */
package com.eltevo.saaswebview.serviceModel;

import android.Manifest;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.annotation.NonNull;

import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.dataInfo.VoiceStartBean;
import com.eltevo.saaswebview.dataInfo.VoiceStopBean;
import com.eltevo.saaswebview.serviceModel.dealExceptions.ServiceException;
import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioService extends Service {

    private final String TAG = "AudioService";

    /**
     * 开始录音
     */
    public ServiceResult startRecord(final String jsonString) throws ServiceException {
        Log.d(TAG, "startRecord 开始录音 " + jsonString);
        // End() is returned at once. The real outcome arrives later through asyncSend, after the
        // permission prompt. If permission is refused, a toast shows and the page gets a failure.
        try {
            // 访问录音权限
            PermissionX.init((WebActivity) getContext())
                    .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                // 执行正常流程
                                VoiceStartBean obj = new VoiceStartBean();
                                obj.setUserNotAllow(true);
                                try {
                                    // 校验参数格式
                                    new JSONObject(jsonString);
                                    // 处理文件地址
                                    String localPathDir = AudioService.this.getContext().getFilesDir() + "/voice";
                                    // The name is timed to the second; for example, a start at
                                    // 14:05:09 yields voice_<yyyyMMdd>_140509.mp3. Two starts in
                                    // the same second share a name, and the existing file is kept
                                    // rather than recreated.
                                    String localPath = localPathDir + "/voice_" +
                                            DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) +
                                            ".mp3";
                                    Log.d(TAG, "startRecord 保存文件地址 " + localPath);
                                    // 判断存放文件的文件夹是否存在
                                    File localPathDirFile = new File(localPathDir);
                                    if (!localPathDirFile.exists()) {
                                        localPathDirFile.mkdirs();
                                    } else if (!localPathDirFile.isDirectory()) {
                                        localPathDirFile.delete();
                                        localPathDirFile.mkdirs();
                                    }

                                    // 判断文件是否存在(暂时不处理,创建新的录音文件)
                                    File localPathFile = new File(localPath);
                                    if (!localPathFile.exists()) {
                                        try {
                                            localPathFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // 调用录音方法
                                    ((WebActivity) AudioService.this.getContext()).startRecord(localPath);
                                    obj.setSuccess(true);
                                    AudioService.this.asyncSend(obj, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    obj.setSuccess(false);
                                    obj.setErrorMessage(e.getMessage());
                                    AudioService.this.asyncSend(obj, true);
                                }

                            } else {
                                ToastUtils.showShort("没有录音权限");
                                VoiceStartBean obj = new VoiceStartBean();
                                obj.setSuccess(false);
                                obj.setErrorMessage("没有录音权限");
                                AudioService.this.asyncSend(obj, true);
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return End();
    }

    /**
     * 停止录音
     */
    public ServiceResult stopRecord(String jsonString) throws ServiceException {
        Log.i(TAG, "停止录音: " + jsonString);
        VoiceStopBean obj = new VoiceStopBean();
        try {
            // The path returned by WebActivity.stopRecord goes back as localURI. Any failure, a
            // wrong context type included, becomes success false with its message and is still
            // returned as content.
            String localPath = ((WebActivity) getContext()).stopRecord();
            Log.i(TAG, "传回的地址:  " + localPath);
            obj.setSuccess(true);
            obj.setLocalURI(localPath);
        } catch (Exception e) {
            e.printStackTrace();
            obj.setSuccess(false);
            obj.setErrorMessage(e.getMessage());
        }
        return Content(obj);
    }

    /**
     * 播放音频
     */
    public ServiceResult playVoice(String jsonString) {
        Log.i(TAG, "playVoice播放音频: " + jsonString);
        try {
            String localUrl;
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing "localURI" or bad JSON throws a RuntimeException to the caller instead of
            // returning an error result.
            localUrl = jsonObject.getString("localURI");
            ((WebActivity) getContext()).playMusic(localUrl);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return End();
    }

    /**
     * 暂停播放语音
     */
    public ServiceResult pauseVoice(String jsonString) {
        Log.i(TAG, "pauseVoice暂停音频: " + jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The value is discarded; reading it makes a missing "localURI" throw before playback
            // is paused.
            jsonObject.getString("localURI");
            ((WebActivity) getContext()).pauseMusic();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return End();
    }

    /**
     * 停止播放音频
     */
    public ServiceResult stopVoice(String jsonString) {
        Log.i(TAG, "stopVoice 停止音频: " + jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // As in pauseVoice, "localURI" must be present, though only stopMusic uses nothing
            // from it.
            jsonObject.getString("localURI");
            ((WebActivity) getContext()).stopMusic();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return End();
    }

    /**
     * 异步向前端发送数据
     *
     * @param object 数据对象
     */
    private void asyncSend(Object object, boolean keepCallbackID) {
        // Uses this service's own context, web view and callback ID, so the delayed reply reaches
        // the same request that called startRecord.
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
        asyncServiceResult.setContext(getContext());
        asyncServiceResult.setWebView(this.getWebView());
        asyncServiceResult.setCallbackID(getCallbackId());
        asyncServiceResult.setData(object);
        asyncServiceResult.execute(keepCallbackID);
    }
}
