/*
 * Scans QR codes and barcodes with a ZXing-based QRCodeView and returns the decoded text to the
 * opener under "QrResult", with result code WebActivity.QRCODE_RESULT. The camera and recognition
 * start in onStart and the camera stops in onStop. onCreate wires a torch toggle and a gallery
 * picker. A picked image is resolved to a file path through the media store and decoded by the
 * same view, so camera and gallery scans both end in onScanQRCodeSuccess.
 */
package com.eltevo.saaswebview.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.blankj.utilcode.util.ToastUtils;

public class SaasScanQRActivity extends WebActivity implements QRCodeView.Delegate {

    private static final String TAG = SaasScanQRActivity.class.getSimpleName();

    private QRCodeView mQRCodeView;

    private ImageView ivSwitch;
    private ImageView ivOpenPic;
    /**
     * Only this flag records the torch state, so each tap flips the flag, the icon and the
     * flashlight together.
     */
    private boolean isOpenLight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saas_scan_qr);

        mQRCodeView = findViewById(R.id.saas_scan_zxing_view);
        mQRCodeView.setDelegate(this);

        setTitleText("二维码/条码");

        showBackButton("back");

        ivSwitch = findViewById(R.id.capture_iv_open_light);
        ivOpenPic = findViewById(R.id.capture_iv_choose_pic);

        addListener();
    }

    private void addListener() {
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOpenLight) {
                    ivSwitch.setImageResource(R.drawable.open_light_blue);
                    isOpenLight = true;
                    // 开启闪光灯
                    mQRCodeView.openFlashlight();
                } else {
                    ivSwitch.setImageResource(R.drawable.open_light_dark);
                    isOpenLight = false;
                    // 关闭闪光灯
                    mQRCodeView.closeFlashlight();
                }
            }
        });
        ivOpenPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // onActivityResult matches request code 99 to handle the picked image.
                startActivityToNativeActivityForResult(intent, 99);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {
            // Data is null when the user leaves the picker without choosing an image.
            if (data != null) {
                Uri dataUri = data.getData();
                // The DATA column of the media store holds the file path of the picked image,
                // which decodeQRCode takes.
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(dataUri, filePathColumns, null, null, null);
                // No cursor, no row or no file path leaves nothing to decode.
                String imagePath = null;
                if (c != null) {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        imagePath = c.getString(columnIndex);
                    }
                    c.close();
                }
                if (imagePath != null) {
                    mQRCodeView.decodeQRCode(imagePath);
                }
            }else {
                Log.i("jerryTest", "onActivityResult: 取消了查看图片");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();

        // Starts recognition and shows the scan frame; the camera preview alone decodes nothing.
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Releases the camera whenever the screen is hidden; onStart opens it again when the
        // screen returns.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds to confirm that a decode finished.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // A null result means nothing could be decoded, so the screen stays open for another try.
        if (result == null) {
            ToastUtils.showShort("未识别到二维码");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("QrResult", result);
            intent.putExtras(bundle);
            setResult(WebActivity.QRCODE_RESULT, intent);
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
