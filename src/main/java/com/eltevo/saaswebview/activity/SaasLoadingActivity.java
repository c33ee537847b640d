/*
 * Runs an abstract splash screen that takes one path on first launch and another on later
 * launches, then reacts to results posted from the background. On create it shows a splash image,
 * registers with EventBus and a connectivity receiver, and then does one of two things. On first
 * launch it walks the user through privacy consent and runtime permissions before handing off to
 * the subclass's toLoginActivity; on later launches it starts a service that fetches the
 * configuration. Status and update events arrive on the main thread in onReceiveConfigStatus and
 * onReceiveUpdateInfo. These switch the ViewFlipper between its normal and error pages, pass
 * parsed configs to the subclass, or offer an APK download. The registrations made in onCreate are
 * undone in onDestroy.
 */
package com.eltevo.saaswebview.activity;

import android.Manifest;
import androidx.fragment.app.FragmentActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.boadcastReceiver.NetBroadcastReceiver;
import com.eltevo.saaswebview.boadcastReceiver.NetEvent;
import com.eltevo.saaswebview.configuration.NewDownloadConfigService;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dataInfo.events.LoadingStatusBean;
import com.eltevo.saaswebview.dataInfo.events.LoadingUpdateBean;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.storage.SaasConstants;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.utiletool.downloadUtils.ApkInstallUtils;
import com.eltevo.saaswebview.utils.downloadUtils.SaasDownLoadUtils;
import com.eltevo.saaswebview.utiletool.otherUtils.DoBitmap;
import com.eltevo.saaswebview.utiletool.otherUtils.GetConfigObject;
import com.eltevo.saaswebview.utils.viewUtils.DownLoadNotification;
import com.eltevo.saaswebview.view.IosDialog;
import com.eltevo.saaswebview.view.dialogFragment.ChooseTrueListener;
import com.eltevo.saaswebview.view.dialogFragment.UpdateDialogFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses implement the four abstract hooks; this class itself calls only toDealConfig and
 * toLoginActivity, so toSetServerAddress and toLoadSbClient are left for subclasses to invoke.
 */
public abstract class SaasLoadingActivity extends FragmentActivity {
    private static final String TAG = "saas_loading";
    /**
     * Matched in onRequestPermissionsResult so that results of other permission requests are
     * ignored.
     */
    private static final int REQUEST_PERMISSION_CODE = 330;
    private ImageView ivLoadingImg;
    private ViewFlipper viewFlipper;
    private Button button;
    private Button button2;
    private TextView failedTv;
    /**
     * Holds the config parsed from the most recent LOADING_CONFIG event.
     */
    private ConfigBean resultConfig;
    /**
     * Built lazily on first use in showPermissionDialog and reused afterwards, so repeated denials
     * show the same dialog instead of creating new ones.
     */
    AlertDialog mPermissionDialog;
    /**
     * Starts true and is changed only by dealNetChange, so the check in onCreate shows the
     * no-network dialog only if the receiver has already reported -1 by then.
     */
    private boolean isWifiStatus = true;
    private AppContext app = AppContext.getInstance();
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * 缺少的权限列表
     */
    private List<String> needPermissons = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must come after setContentView because it looks up views inside this layout.
        setContentView(R.layout.activity_loading);
        findView();
        // Registered before any config request starts so that status events from the service reach
        // the @Subscribe methods; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        //使用ImmersionBar库实现沉浸式效果
        ImmersionBar.with(this).init();
        showBackgroundPic();
        addNetBroadcastReceiver();
        if (!isWifiStatus) {
            showNoNetDialog();
        }
        // On first launch, consent and permissions come first and the config service is not
        // started here; on later launches the config request starts at once.
        if (app.getStorage().getFirstUseApk()) {
            if (!ContextUtils.getSharePreferenceUtils().getAgreePrivacy()) {
                //尚未同意隐私条款
                IosDialog iosDialog = new IosDialog(SaasLoadingActivity.this).builder();
                // The message is a tappable link that opens OutWebActivity with the privacy terms;
                // the dialog is not cancelable, so the user has to choose agree or refuse.
                iosDialog.setTitle("为了获得更好的用户体验，请阅读并同意以下条款")
                        .setMsg("   《隐私政策》   ", Color.parseColor("#3492e9"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.i(TAG, "onClick: 点击了");
                                        Intent intent = new Intent(SaasLoadingActivity.this, OutWebActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("title", "隐私条款");
                                        intent.putExtra("url", "http://docs.example/hra_yszc/List/list_0.htm");
                                        startActivity(intent);
                                    }
                                })
                        .setPositiveButton("同意", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Consent is saved first so later launches skip this dialog; if
                                // applyForPermissions returns false (everything already granted)
                                // the app moves on at once, otherwise the flow continues in
                                // onRequestPermissionsResult.
                                ContextUtils.getSharePreferenceUtils().saveAgreePrivacy(true);
                                iosDialog.dismiss();
                                if (!applyForPermissions()) {
                                    toLoginActivity();
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton("拒绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iosDialog.dismiss();
                                //直接销毁app
                                finish();
                                // Refusing ends the whole process, not just this screen.
                                System.exit(0);
                            }
                        }).setCancelable(false)
                        .show();
            } else {
                // Consent was given on an earlier launch, so only the permission gate remains
                // before leaving the splash.
                if (!applyForPermissions()) {
                    toLoginActivity();
                    finish();
                }
            }
        } else {
            //非第一次打开app，显示的是已经安装的闪屏图，这时就可以开启请求config任务
            startReqConfig();
        }
    }

    private void findView() {
        ivLoadingImg = findViewById(R.id.loading_iv_loadingImg);
        viewFlipper = findViewById(R.id.loading_viewflipper);
        button = findViewById(R.id.loading_reload_button);
        button2 = findViewById(R.id.loading_reload_button2);
        failedTv = findViewById(R.id.loading_error_tv);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pairs with the registerReceiver call in addNetBroadcastReceiver.
        unregisterReceiver(netBroadcastReceiver);
        super.onDestroy();
    }

    private void addNetBroadcastReceiver() {
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netBroadcastReceiver, filter);
        // The listener is handed to a static method of NetBroadcastReceiver; its callback passes
        // each reported network state to dealNetChange.
        NetBroadcastReceiver.addNetListener(new NetEvent() {
            @Override
            public void onNetChange(int netMobile) {
                //网络发生变化时候的回调
                dealNetChange(netMobile);
            }
        });
    }

    /**
     * 处理网络改变的广播
     */
    public void dealNetChange(int netMobile) {
        //网络发生改变需要做的事
        Log.i("netStatus", netMobile + "");
        // 1 and 0 both count as connected and only -1 clears the flag; any other value leaves the
        // flag as it was.
        if (netMobile == 1) {
            //wifi连接
            isWifiStatus = true;
        } else if (netMobile == 0) {
            //数字网络连接
            isWifiStatus = true;
        } else if (netMobile == -1) {
            //无网络
            isWifiStatus = false;
        }
    }

    private void showNoNetDialog() {
        new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("当前无网络，是否打开wifi！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the splash screen.
                        finish();
                    }
                })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system Wi-Fi settings and leaves this activity in
                                // place for when the user returns.
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }).create().show();
    }

    /**
     * 逻辑处理，显示不同的背景图片：背景颜色不为"None"时设置背景颜色，最后显示保存的图片
     */
    private void showBackgroundPic() {
        // A first launch shows the bundled asset image and records screen metrics; later launches
        // use the stored background color and the saved splash image.
        if (ContextUtils.getSharePreferenceUtils().getFirstUseApk()) {
            //第一次打开应用时，显示的是配置图，网络与否都无所谓
            Log.i(TAG, "showBackgroundPic: 第一次打开应用");
            Glide.with(this).load("file:///android_asset/launching.jpg").into(ivLoadingImg);
            calculateScreenScale();
        } else {
            //非第一次打开应用时，显示的是已经保存好的图
            //单纯背景颜色或者背景图
            if (!app.getStorage().getLoadingBackgroundColor().equals("None")) {
                String color = app.getStorage().getLoadingBackgroundColor();
                ivLoadingImg.setBackgroundColor(Color.parseColor(color));
            }
            //背景图
            Bitmap localBitmap = getLocalBitmap(new File(Environment.getExternalStorageDirectory().getPath() + "/" + app.getAppName(), "/" + app.getAppName() + ".png").toString());
            // "UniformToFill" centers a copy shrunk by reducePic, "Fill" stretches the original
            // with FIT_XY, and any other value centers the original unchanged.
            switch (app.getStorage().getLoadingScaleType()) {
                case "UniformToFill":
                    ivLoadingImg.setScaleType(ImageView.ScaleType.CENTER);
                    ivLoadingImg.setImageBitmap(reducePic(localBitmap));
                    break;
                case "Fill":
                    ivLoadingImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    ivLoadingImg.setImageBitmap(localBitmap);
                    break;
                default:
                    ivLoadingImg.setScaleType(ImageView.ScaleType.CENTER);
                    ivLoadingImg.setImageBitmap(localBitmap);
            }
        }
    }

    /**
     * Returns null for a missing file, so callers get an empty image instead of an exception.
     */
    private Bitmap getLocalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            // BitmapFactory.decodeStream also returns null when the file cannot be decoded as an
            // image.
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.i("得不到本地bitmap: " + e);
            return null;
        }
    }

    private Bitmap reducePic(Bitmap bitmap) {
        // A null bitmap from getLocalBitmap passes straight through.
        if (bitmap == null) {
            return null;
        }
        //获取屏幕的宽, 屏幕分辨率则为 mScreenWidth * mScreenHeight
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        // Either side reaching the screen size triggers scaling; e.g. on a 1080x1920 screen a
        // 1200x800 bitmap is scaled because 1200 >= 1080. Screen height is passed before width to
        // DoBitmap.zoomBitmap.
        if (bitmap.getHeight() >= mScreenHeight || bitmap.getWidth() >= mScreenWidth) {
            Log.i("reducePic: ", mScreenHeight + "  " + mScreenWidth);
            return DoBitmap.zoomBitmap(bitmap, mScreenHeight, mScreenWidth);
        }
        return bitmap;
    }

    /**
     * 计算分辨率
     */
    private void calculateScreenScale() {
        String scaleString;
        boolean isRequestOtherPic = false;
        //获取屏幕的宽, 屏幕分辨率则为 mScreenWidth * mScreenHeight
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        // The height/width ratio is rounded to two decimals as text and parsed back. For example,
        // 1280/800 gives "1.60", which parses to 1.6 and maps to 16:10, while 1920/1080 gives
        // "1.78" and falls to the default.
        double scale = Double.parseDouble(new DecimalFormat("0.00").format((double) mScreenHeight / (double) mScreenWidth));
        // Exact double comparison works here because both sides come from the same two-decimal
        // text, e.g. "1.11" parsed versus the literal 1.11.
        if (scale == 1.11) {
            //10:9
            scaleString = "10:9";
            isRequestOtherPic = true;
        } else if (scale == 1.33) {
            //4:3
            scaleString = "4:3";
            isRequestOtherPic = true;
        } else if (scale == 1.6) {
            //16:10
            scaleString = "16:10";
            isRequestOtherPic = true;
        } else {
            //更多比例
            scaleString = "16:9";
        }
        Log.i(TAG, "calculateScreenScale: 最终尺寸比例" + scaleString);
        // The width, ratio label and flag are stored on AppContext for later code to read.
        app.setScreenWidth(mScreenWidth);
        app.setScreenScaleString(scaleString);
        app.setRequestOtherPic(isRequestOtherPic);
    }

    /**
     * 开启一个service，用于获取配置文件
     */
    protected void startReqConfig() {
        // Each call sends a fresh start request to the service; its results come back as
        // LoadingStatusBean events on the bus.
        Intent intent = new Intent(this, NewDownloadConfigService.class);
        startService(intent);
    }

    private void showDialogDownLoad(String title, String message, String url) {
        // Not cancelable, so the user can only go forward through the "立即更新" button.
        final UpdateDialogFragment mDialog = UpdateDialogFragment.newConfirmBuilder()
                .setTitle(title)
                .setMessage(message)
                .setRightText("立即更新")
                .build();
        mDialog.setCancelable(false);
        mDialog.setChooseTrueListener(new ChooseTrueListener() {
            @Override
            public void chooseTrue(boolean isTrue) {
                SaasDownLoadUtils utils = SaasDownLoadUtils.getInstance();
                // The APK is saved under the app name with a .apk suffix; progress and completion
                // are reported through the listener set on the same shared instance.
                utils.downLoadFiles(url, app.getAppName() + ".apk");
                utils.setDownLoadStateListener(new SaasDownLoadUtils.OnDownloadChangeListener() {
                    @Override
                    public void onStart(boolean isStart) {
                        if (!isStart) {
                            Logger.i("loadingTestonStart: download failed");
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                        DownLoadNotification downLoadNotification = new DownLoadNotification(SaasLoadingActivity.this);
                        downLoadNotification.showCustomProgressNotify(progress, "正在下载", "下载文件");
                        downLoadNotification.setNotify(progress);
                        // View.post queues the progress update on the main thread, whichever
                        // thread the download callback runs on.
                        mDialog.getPb().post(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.setPbProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onFinish(File file, Uri uri) {
                        String mPath = file.getAbsolutePath();
                        //下载成功则安装
                        ApkInstallUtils.install(SaasLoadingActivity.this, mPath);
                        mDialog.dismiss();
                        //直接销毁app
                        System.exit(0);
                    }
                });
            }
        });
        mDialog.show(getSupportFragmentManager(), "update");
    }

    /**
     * 配置文件错误时显示的界面
     */
    private void showWrongConfig() {
        // The first retry button is shown and the second hidden; a tap starts the config request
        // again.
        button.setVisibility(View.VISIBLE);
        button2.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startReqConfig();
                    }
                }).start();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveConfigStatus(LoadingStatusBean loadingStatusBean) {
        // LOADING_NORMAL shows child 0, the normal page. The error codes show child 1, the error
        // page, with a matching message.
        switch (loadingStatusBean.getConfigStatus()) {
            case SaasConstants.LOADING_NORMAL:
                viewFlipper.setDisplayedChild(0);
                break;
            case SaasConstants.TO_WAITING:
                // TO_WAITING reuses the config string already kept in storage instead of a fresh
                // result.
                toDealConfig(GetConfigObject.getConfig(app.getStorage().getConfig()));
                break;
            case SaasConstants.LOADING_CONFIG:
                // Skipped on first launch, because that path leaves through toLoginActivity
                // instead of applying a config.
                if (!app.getStorage().getFirstUseApk()) {
                    //非第一次下载才需要做的操作
                    String result = loadingStatusBean.getMessage();
                    Log.i(TAG, "onReceiveConfigStatus: " + result);
                    resultConfig = GetConfigObject.getConfig(result);
                    //更新界面
                    toDealConfig(resultConfig);
                }
                break;
            case SaasConstants.WRONG_CONFIG_DOWNLOAD:
                viewFlipper.setDisplayedChild(1);
                failedTv.setText(R.string.loading_error_config);
                break;
            case SaasConstants.WRONG_NET:
                Log.i(TAG, "onReceiveConfigStatus: 显示错误界面");
                viewFlipper.setDisplayedChild(1);
                failedTv.setText("断网了，请打开网络重试");
                // Only the network error installs the retry handler on the button.
                showWrongConfig();
                break;
            case SaasConstants.WRONG_MAIN_DOWNLOAD:
                // A main-download failure still calls toLoginActivity before the error page is
                // shown.
                toLoginActivity();
                viewFlipper.setDisplayedChild(1);
                failedTv.setText(R.string.loading_error_main);
                break;
            case SaasConstants.WRONG_CONFIG_ANALYSIS:
                viewFlipper.setDisplayedChild(1);
                failedTv.setText(R.string.loading_error_config_analysis);
                break;
            case SaasConstants.WRONG_MAIN_ANALYSIS:
                viewFlipper.setDisplayedChild(1);
                failedTv.setText(R.string.loading_error_main_analysis);
                break;
            default:
                break;
        }
    }

    /**
     * 申请权限，返回false代表同意所有权限，true代表还有未同意的权限
     */
    public boolean applyForPermissions() {
        // A true result means a system request is pending and the outcome will arrive in
        // onRequestPermissionsResult; false means all five are already granted.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO
        };
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needPermissons.add(permission);
            }
        }
        if (needPermissons.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_PERMISSION_CODE == requestCode) {
            boolean openAppDetails = false;
            // A single denial is enough to open the settings dialog; an empty grantResults array
            // leaves the flag false and is treated as all granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    openAppDetails = true;
                }
            }
            if (openAppDetails) {
                showPermissionDialog();
            } else {
                // With every permission granted, a first launch goes to login; otherwise the
                // config request is started.
                if (app.getStorage().getFirstUseApk()) {
                    toLoginActivity();
                    finish();
                } else
                    startReqConfig();
            }
        }
    }

    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            // The package: URI is built from the process name and opens the app's
                            // system details page, where the user can grant the permissions by
                            // hand.
                            Uri packageURI = Uri.parse("package:" + getApplicationInfo().processName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            finish();
                        }
                    }).create();
        }
        mPermissionDialog.show();
    }

    public abstract void toSetServerAddress(ConfigBean resultConfig);

    public abstract void toDealConfig(ConfigBean resultConfig);

    public abstract void toLoginActivity();

    public abstract void toLoadSbClient();

    /**
     * 获取广播（升级的标题，升级的内容，升级的apk链接）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateInfo(LoadingUpdateBean updateBean) {
        // The title, message and APK link are passed unchanged to showDialogDownLoad, which starts
        // the download once the user confirms.
        String updataTitle = updateBean.getUpdataTitle();
        String updataMessage = updateBean.getUpdataMessage();
        String updateUrl = updateBean.getUpdateUrl();
        Log.i(TAG, "收到的广播标题" + updataTitle + "内容：" + updataMessage + "下载的apkurl：" + updateUrl);
        showDialogDownLoad(updataTitle, updataMessage, updateUrl);
    }
}
