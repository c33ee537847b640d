/*
 * Adds native media actions to TitleActivity: camera capture, gallery pick and QR scan, along with
 * camera-permission follow-up and the app-wide screen orientation. Each action launches through
 * startActivityToNativeActivityForResult with its own request code. onActivityResult turns gallery
 * and camera results into an Intent that carries picturePath and picSize, and passes all other
 * codes through unchanged. Results go to the single listener installed with setData. outputFile is
 * state shared between takePhotograph and the OPEN_CAMERA result branch.
 */
package com.eltevo.saaswebview.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.eltevo.saaswebview.utiletool.permissionUtils.SaasPermissonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 加载原生页面，所有传到原生页面的权限处理都在这里处理
 *
 */
public class WebActivity extends TitleActivity implements
    ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * The request codes launched from this class are 101, 102 and 103; the other constants are
   * shared values for callers elsewhere.
   */
  public static final int GET_PICTURE_REQUEST = 101;// 访问系统相册的请求
  public static final int OPEN_CAMERA = 102;// 访问系统相机的请求

  public static final int QRCODE_REQUEST = 103;// 访问二维码的请求
  public static final int QRCODE_RESULT = 104;// 访问二维码的回复
  public static final int VOICE_REQUEST = 105;// 访问语音的请求
  public static final int VOICE_RESULT = 106;// 访问语音的回复
  public static final int GET_FILES_REQUEST = 107;//访问文件管理器的请求
  public static final int GET_FILES_RESULT = 108;//访问文件管理器的回复
  public static final int TAKE_PHOTO = 601;//拍照的
  public static final int TAKE_ZING_CODE = 602;//扫描二维码的
  /**
   * Set by takePhotograph before the camera starts and read back in onActivityResult, because the
   * capture intent names this file as its output.
   */
  File outputFile;//全局变量 调用相机文件
  /**
   * When this is null, onActivityResult drops every result after calling super.
   */
  private GetActivityResultListner gerActivityResultListner;

  public static final int TAKE_PHOTO_REQUEST_CODE = 0x03E9;// 拍照请求码

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  public void takePhotograph() {
    // 用户使用外部相机
    File outputImage = new File(Environment.getExternalStorageDirectory().getPath()+"/"+app.getAppName());
    if(!outputImage.exists())
    {
    outputImage.mkdir();
    }
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
    if(outputFile!=null)
    {
      outputFile=null;
    }
    outputFile = new File(outputImage, sdf.format(new Date()) + ".jpeg");
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // EXTRA_OUTPUT tells the camera to write to outputFile, so the OPEN_CAMERA branch reads that
      // file and ignores the returned Intent.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
      intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
      startActivityToNativeActivityForResult(intent, WebActivity.OPEN_CAMERA);
  }

  /**
   * 获取图片
   */
  public void getbitmap() {
    // The selected image comes back as a content Uri that the GET_PICTURE_REQUEST branch resolves
    // to a file path.
    Intent intent = new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityToNativeActivityForResult(intent, WebActivity.GET_PICTURE_REQUEST);
  }

 /*调用手机相机的接口*/
  public void openCamare(int cameraWay) {
    // With CAMERA granted, cameraWay selects the action, and values other than TAKE_PHOTO or
    // TAKE_ZING_CODE do nothing. Without it, permission is requested with code 4, and the action
    // is not repeated after a grant, so the caller has to invoke it again.
    if (SaasPermissonUtils.hasPermissions(this, Manifest.permission.CAMERA)){
      switch (cameraWay){
        case WebActivity.TAKE_PHOTO:
          this.takePhotograph();
          break;
        case WebActivity.TAKE_ZING_CODE:
          this.openZxingCarema();
          break;
      }


    } else {
      SaasPermissonUtils
          .requestPermissions(this, "请打开应用相机权限!", 4, new String[]{Manifest.permission.CAMERA});
    }


  }

  /**
   * 打开二维码的方法。
   */
  public void openZxingCarema() {
    Intent intent = new Intent(this, SaasScanQRActivity.class);

    startActivityToNativeActivityForResult(intent, WebActivity.QRCODE_REQUEST);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 101){
      Log.d("jerryTest", "设置后返回的内容" +data);
    }
    if (this.gerActivityResultListner != null) {
      // resultCode is not checked. Null data is treated as a cancel. A null cursor, no first row,
      // or a null or empty path means the listener is not called.
      if (requestCode == WebActivity.GET_PICTURE_REQUEST) {
        if (data != null) {
          Uri uri = data.getData();
          String[] filePathColumn = {MediaStore.Images.Media.DATA};
          // 获得用户选择的图片的索引值
          Cursor cursor = this.getContentResolver().query(uri, filePathColumn,
              null, null, null);

          // 没有结果、没有行或没有文件路径时不回传
          String picturePath = null;
          if (cursor != null) {
            if (cursor.moveToFirst()) {
              // 获得列索引值
              int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
              picturePath = cursor.getString(columnIndex);
            }
            cursor.close();
          }
          if (picturePath != null && !picturePath.equals("")) {
              long PicturePath = new File(picturePath).length();
              Log.i("jerryTest", "onActivityResult: 获取照片的大小"+ PicturePath);
              Intent intent = new Intent();
              intent.putExtra("picSize", PicturePath);
              intent.putExtra("picturePath",picturePath);
                this.gerActivityResultListner.getResultCode(WebActivity.GET_PICTURE_REQUEST, intent);
          }
        } else {
          Log.i("jerryTest", "onActivityResult: 取消了查看图片");

        }
      } else if (requestCode == WebActivity.OPEN_CAMERA) {
        // Reports whenever outputFile is set, regardless of resultCode; File.length returns 0 when
        // nothing was written, so picSize is 0 in that case.
        if (outputFile != null && !outputFile.getAbsolutePath().equals("")
            && outputFile.getAbsolutePath() != null) {
          Log.d("xlftest", "" + outputFile.getAbsolutePath());
          File picture = new File(outputFile.getAbsolutePath());
          long PicturePath = picture.length();
          Intent intent = new Intent();
          intent.putExtra("picSize", PicturePath);
          intent.putExtra("picturePath",outputFile.getAbsolutePath());

            this.gerActivityResultListner.getResultCode(WebActivity.OPEN_CAMERA, intent);
        }
      } else {
        // Every other code, QRCODE_REQUEST for example, reaches the listener with the raw result
        // Intent, which may be null.
        this.gerActivityResultListner.getResultCode(requestCode, data);
      }

    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // -1 means no app-wide orientation is set; otherwise it is applied only when it differs from
    // the current request.
    if ((app.getOrientationSet() != -1)
        && (app.getOrientationSet() != getRequestedOrientation())) {
      setRequestedOrientation(app.getOrientationSet());
    }

  }

  @SuppressLint("Override")
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Codes 4, 8 and 10 each log the outcome and then check whether CAMERA is permanently denied,
    // opening the settings screen if so. The settings request uses 101, the same value as
    // GET_PICTURE_REQUEST, so on return it is logged at the 101 check and enters the gallery
    // branch, where null data is only logged.
    switch (requestCode) {
      case 4://相机权限拍照以及二维码。

        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          Log.i("jerryTest", "onRequestPermissionsResult: 权限通过");

        } else {
          Log.i("jerryTest", "onRequestPermissionsResult: 权限申请失败");
        }
        if (SaasPermissonUtils
            .somePermissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
          SaasPermissonUtils
              .goSettings2Permissions(this, "需要这项权限打开二维码扫描", "", 101);
        }
        break;
      case 8:

        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Log.i("jerryTest", "onRequestPermissionsResult: 权限通过");

        } else {
          Log.i("jerryTest", "onRequestPermissionsResult: 权限申请失败");
        }
        if (SaasPermissonUtils
            .somePermissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
          SaasPermissonUtils
              .goSettings2Permissions(this, "需要下载到外部存储", "", 101);
        }

        break;
      case 10:
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Log.i("jerryTest", "onRequestPermissionsResult: 权限通过");

        } else {
          Log.i("jerryTest", "onRequestPermissionsResult: 权限申请失败");
        }
        if (SaasPermissonUtils
            .somePermissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
          SaasPermissonUtils
              .goSettings2Permissions(this, "需要添加到手机联系人", "", 101);
        }
        break;
    }
  }

  public interface GetActivityResultListner {

    public void getResultCode(int requesCode, Intent data);


  }

  /**
   * Replaces any earlier listener; only one receiver of activity results exists at a time.
   */
  public void setData(
      GetActivityResultListner gerActivityResultListner) {
    Log.i("xlftest", "setData: "+gerActivityResultListner);
    this.gerActivityResultListner = gerActivityResultListner;
  }

}
