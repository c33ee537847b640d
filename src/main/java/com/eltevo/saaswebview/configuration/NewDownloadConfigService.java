/*
 * Runs on an IntentService worker thread: fetches a main descriptor over HTTP, parses it with
 * Gson, checks the installed app version against forced and suggested thresholds, then either
 * reuses the stored config or downloads a new one. Outcomes go to the loading screen as EventBus
 * events, either a LoadingStatusBean with a code and text or a LoadingUpdateBean for a forced
 * upgrade. Fields carry state between the steps: compareVersion fills mainBean, downLoadNewConfig
 * fills temporaryConfig, and the launch-image and bar-icon downloads read temporaryConfig later on
 * their own threads. In multiple-config mode a second-level document lists apps whose own configs
 * are fetched, merged with the second level's launcher, and the first one is kept.
 */
package com.eltevo.saaswebview.configuration;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.eltevo.saaswebview.component.DownLoadPicRunnable;
import com.eltevo.saaswebview.component.IDownLoadPicCallBack;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dataInfo.events.LoadConfigToMainBean;
import com.eltevo.saaswebview.dataInfo.events.LoadingStatusBean;
import com.eltevo.saaswebview.dataInfo.events.LoadingToLoginBean;
import com.eltevo.saaswebview.dataInfo.events.LoadingUpdateBean;
import com.eltevo.saaswebview.http.HttpUrlConnectionRequest;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.http.obj.MainBean;
import com.eltevo.saaswebview.storage.SaasConstants;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.utiletool.SystemUtils;
import com.eltevo.saaswebview.utiletool.otherUtils.GetConfigObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置的下载使用IntentService进行下载
 */

public class NewDownloadConfigService extends IntentService {
    /**
     * Application singleton that supplies storage, URLs and screen metrics, and receives the
     * chosen config through initUrls.
     */
    private AppContext app = AppContext.getInstance();
    private static final String TAG = "downloadConfig";
    /**
     * Read from storage on each intent; decides whether a failed download ends with an error event
     * or falls back to the stored config.
     */
    private boolean firstOpenApk = false;
    /**
     * From the "isReset" extra; when true, downLoadNewConfig never reuses the stored config and a
     * failed main download in downloadConfig reports an error.
     */
    private boolean isReset;
    /**
     * Set by compareVersion before downLoadNewConfig reads it; stays null until a main document
     * has parsed.
     */
    private MainBean mainBean;
    /**
     * Raw text of the downloaded config, sent with LOADING_CONFIG; in multiple-config mode this is
     * the second-level document, not the merged one.
     */
    private String resultConfig;
    /**
     * The config for this run, read later by the background threads in downLoadPicture and
     * downLoadSixPic, so it must be set before startDownloadBGPic is called.
     */
    private ConfigBean temporaryConfig;
    private String imgUrl;
    /**
     * Copied from the app in downLoadPicture and compared against each fit's width in
     * sortWidthPxs.
     */
    private float screenWidth;
    //图片的样式
    private String stretch = "Fill";
    //背景颜色
    private String backgroundColor = "#3492E9";
    /**
     * Merged JSON of the first app entry in multiple-config mode.
     */
    private String multipleConfig;
    private String mainUrl;
    /**
     * Set in downloadConfig when a multiple-config address exists; switches downLoadNewConfig to
     * the nested parse.
     */
    private boolean isMultipleConfig = false;
    public static final String MAIN_URL = "main_url";
    public static final String DOWNLOAD_EXTRA_CONFIG = "download_extra_config";

    /**
     * The name passed to IntentService labels its worker thread.
     */
    public NewDownloadConfigService() {
        super("NewDownloadConfigService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The storage switch chooses the path; the extra path skips the multiple-config check and
        // the debug flag, and always downloads the config because it passes true as
        // isSaasLauncher.
        isReset = intent.getBooleanExtra("isReset", false);
        mainUrl = intent.getStringExtra(MAIN_URL);
        firstOpenApk = app.getStorage().getFirstUseApk();
        if (AppContext.getInstance().getStorage().getSwitchOtherConfig()) {
            Log.i(TAG, "onHandleIntent: 下载另外的配置");
            downloadExtraConfig();
        } else {
            Log.i(TAG, "onHandleIntent: 下载原本的配置");
            downloadConfig();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: 启动下载配置服务");
    }

    /**
     * 下载另外的配置
     */
    public void downloadExtraConfig() {

        // A null result means the request failed; the same config URL as the default single-config
        // path is used.
        String mainTxt = HttpUrlConnectionRequest.doGet(app.getConfigUrl());
        if (mainTxt != null) {
            //版本对比
            boolean isUpdateApk = compareVersion(mainTxt);
            if (!isUpdateApk) {//判断网络请求主文件说明是否需要更新
                //进行下载
                boolean goToLogin = downLoadNewConfig(mainBean, true);
                if (goToLogin) {
                    Log.i("临时的正常config: ", temporaryConfig + "");
                }

            }
        } else {
            // A Toast needs a thread with a looper, so it and the error event are posted to the
            // main thread rather than shown from the worker thread.
            Handler mainLooper = new Handler(getMainLooper());
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "配置下载失败", Toast.LENGTH_SHORT).show();
                    sendActionToLoading(SaasConstants.WRONG_MAIN_DOWNLOAD, "");
                }
            });
        }
    }

    /**
     * 默认方式下载配置
     */
    public void downloadConfig() {
        //检测是否有多套配置文件的存在
        String mainTxt = null;
        Log.i("downLoadConfig:", " 判断是否有多套配置" + app.getUseMultipleConfig() + "  \n" + app.getMultipleConfigAddress());
        // Multiple-config mode needs both the flag and a non-null address; otherwise the single
        // config URL is fetched.
        if (app.getUseMultipleConfig() && app.getMultipleConfigAddress() != null) {
            Log.i("downLoadConfig:", " 有多配置设置");
            isMultipleConfig = true;
            //进行多个配置文件下载设置
            mainTxt = HttpUrlConnectionRequest.doGet(app.getMultipleConfigAddress());
        } else {
            mainTxt = HttpUrlConnectionRequest.doGet(app.getConfigUrl());
        }
        Log.i(TAG, "downloadConfig: " + mainTxt);
        if (mainTxt != null) {
            //版本对比
            boolean isUpdateApk = compareVersion(mainTxt);
            if (!isUpdateApk) {
                //设置是否是调试模式
                app.setDebug(mainBean.isDebugger());
                //判断网络请求主文件说明是否需要更新
                //进行下载
                boolean goToLogin = downLoadNewConfig(mainBean, false);
                if (goToLogin) {
                    Log.i("临时的正常config: ", temporaryConfig + "");
                }

            }
        } else {
            // On a failed main download, a first launch or a reset ends with an error event;
            // otherwise the stored config is parsed and installed and no event is sent.
            if (firstOpenApk) {
                Log.i(TAG, "第一次下载配置错误: ");
                sendActionToLoading(SaasConstants.WRONG_CONFIG_DOWNLOAD, "");
            } else {
                Log.i(TAG, "run: 不是第一次进入，但下载main失败");
                if (isReset) {
                    //配置重置的错误提示
                    sendActionToLoading(SaasConstants.WRONG_CONFIG_DOWNLOAD, "");
                } else {
                    //不是第一次进入，使用之前的配置文件
                    temporaryConfig = GetConfigObject.getConfig(app.getStorage().getConfig());
                    app.initUrls(temporaryConfig);
                }
            }

        }
    }

    /**
     * 下载并比较版本
     *
     * @param mainTxt main文件内容
     * @return 返回true证明需要更新apk
     */
    private boolean compareVersion(String mainTxt) {
        // Returns true to stop the caller: either a forced upgrade is needed or parsing failed,
        // including a null client or android section, which throws inside the try. A suggested
        // upgrade only stores reminder state in the app and returns false.
        try {
            mainBean = new Gson().fromJson(mainTxt, MainBean.class);
            // getVersionName returns 0 when lookup or parsing fails; the comparisons below read the
            // installed version name, and an empty one counts as 0, so any threshold above 0 then
            // counts as newer.
            int versionName = getVersionName();
            String localVersionName = SystemUtils.getLocalVersionName(ContextUtils.getContext());
            MainBean.ClientBean.AndroidBean android = mainBean.getClient().getAndroid();
            if (android.getGreaterThenVersion() != null) {
                // Versions are compared part by part as numbers, so "0.6.0" is newer than "0.5.10".
                // A non-numeric part throws and is reported as a parse error by the catch below.
                int greaterThenVersion = Integer.parseInt(android.getGreaterThenVersion().replace(".", ""));
                Log.i("强制升级版本号: ", greaterThenVersion + "当前本地版本" + versionName);
                //版本比较
                if (SystemUtils.compareVersion(android.getGreaterThenVersion(), localVersionName) > 0) {
                    String downloadUrl = android.getDownloadLastesUrl();
                    //弹出对话框或跳到强制更新页面
                    if (android.getMustUpgradeText() != null) {
                        sendActionToLoading(android.getMustUpgradeText().getTitle(), android.getMustUpgradeText().getMessage(), downloadUrl);
                    } else {
                        sendActionToLoading("重要版本更新", "请升级软件版本", downloadUrl);
                    }
                    //需要更新apk 则不进行下面的配置文件下载
                    return true;
                } else {
                    Log.i(TAG, "compareVersion:不需要下载apk更新 ");
                }
            }
            //移交loading进行提示
            if (android.getLastestVersion() != null) {
                int lastestVersion = Integer.parseInt(android.getLastestVersion().replace(".", ""));
                Log.i("建议升级版本号: ", lastestVersion + "当前版本号：" + versionName);
                if (SystemUtils.compareVersion(android.getLastestVersion(), localVersionName) > 0) {
                    //   获取提示升级的信息
                    if (android.getUpgradeText() != null) {
                        String title = android.getUpgradeText().getTitle();
                        String message = android.getUpgradeText().getMessage();
                        app.setRemindUpdate(true);
                        app.setRemindUpdateContent(message);
                        app.setRemindUpdateTitle(title);
                        app.setRemindUpdateUrl(mainBean.getClient().getAndroid().getDownloadLastesUrl());
                    }
                }
            }


        } catch (Exception e) {
            Log.i(TAG, "解析错误: " + e);
            //提示配置文件错误
            sendActionToLoading(SaasConstants.WRONG_MAIN_ANALYSIS, "main文件解析错误");
            return true;
        }
        return false;
    }

    /**
     * @param mainBean       main文件对象
     * @param isSaasLauncher 是否是自己定制的新版启动
     * @return 是否可以进入登录activity
     */
    private boolean downLoadNewConfig(MainBean mainBean, boolean isSaasLauncher) {
        // The stored config is reused only if it parses, the main version is not above its
        // version, and neither reset nor the extra path applies; e.g. main versionInt 5 with
        // stored 5 reuses it, sends TO_WAITING and returns true, while main 6 downloads. False is
        // returned only after an error event.
        Log.i(TAG, "查看本地的保存的config: " + app.getStorage().getConfig());
        temporaryConfig = GetConfigObject.getConfig(app.getStorage().getConfig());
        if (temporaryConfig != null && mainBean.getVersionInt() <= (temporaryConfig.getVersionInt()) && !isReset && !isSaasLauncher) { //判断配置文件需不需要更新
            Log.i(TAG, "downLoadNewConfig: 版本不需要更新");
            if (temporaryConfig != null)
                app.initUrls(temporaryConfig);
            //通知loading配置无需更新
            sendActionToLoading(SaasConstants.TO_WAITING, "");
            return true;
        } else {
            // The config location comes from the main document; a null result falls to the branch
            // that handles first-launch failure.
            resultConfig = HttpUrlConnectionRequest.doGet(mainBean.getConfigURI());
            if (resultConfig != null) {
                if (isMultipleConfig) {
                    //进行第二次解析
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(resultConfig);
                        if (!jsonObject.isNull("baseURI")) {
                            jsonObject.getString("baseURI");
                        }
                        //第二层的launcher
                        ConfigBean.LauncherBean firstLauncher = null;
                        // The second level's launcher is parsed once and applied to every
                        // third-level config below.
                        if (!jsonObject.isNull("launcher")) {
                            String launcher = jsonObject.getString("launcher");
                            firstLauncher = gson.fromJson(launcher, ConfigBean.LauncherBean.class);
                        }
                        if (!jsonObject.isNull("apps")) {
                            JSONArray apps = jsonObject.getJSONArray("apps");
                            // Entries are fetched in order and a failed download or parse of one
                            // entry is logged without stopping the loop; if the first entry fails,
                            // temporaryConfig keeps the stored config read earlier.
                            for (int i = 0; i < apps.length(); i++) {
                                JSONObject o = apps.getJSONObject(i);
                                // A missing "configUri" throws JSONException, which ends the whole
                                // loop and is caught below with temporaryConfig as set so far.
                                String configUri = o.getString("configUri");
                                String nextConfigUrl = getUfficeOriginalUrl(configUri);
                                o.getString("name");
                                String nextConfigJson = HttpUrlConnectionRequest.doGet(nextConfigUrl);
                                Log.i(TAG, "downLoadNewConfig: 第三层的配置" + nextConfigJson);
                                if (nextConfigJson != null) {
                                    try {
                                        ConfigBean nextConfig = gson.fromJson(nextConfigJson, ConfigBean.class);
                                        // The second level's launcher replaces the third level's
                                        // own; without one, the third level's launcher stays.
                                        if (firstLauncher != null) {
                                            nextConfig.setLauncher(firstLauncher);
                                        }
                                        String mergedConfig = gson.toJson(nextConfig);
                                        Log.i(TAG, "第二层结合第三层的配置: " + mergedConfig);
                                        // Later entries are downloaded and merged but only the
                                        // first one becomes the active config.
                                        if (i == 0) {
                                            //默认显示的是第一套
                                            temporaryConfig = GetConfigObject.getConfig(mergedConfig);
                                            multipleConfig = mergedConfig;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.i(TAG, "downLoadNewConfig: 解析新的config错误");
                                    }
                                } else {
                                    Log.i(TAG, "downLoadNewConfig: 第三层下载错误");
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    temporaryConfig = GetConfigObject.getConfig(resultConfig);
                    Log.i(TAG, "downLoadNewConfig: resultConfig " + resultConfig);
                    Log.i(TAG, "downLoadNewConfig: temporaryConfig " + temporaryConfig);
                }


                //config文件下载并解析成功
                if (temporaryConfig == null) {
                    sendActionToLoading(SaasConstants.WRONG_MAIN_DOWNLOAD, "");
                    return false;
                } else {
                    app.initUrls(temporaryConfig);
                    //loading开始下载图片
                    Log.i(TAG, "downLoadAndSaveNewConfig:config版本更新了  ");
                    // The raw downloaded text goes with the event, while the parsed config is
                    // installed through initUrls just above.
                    sendActionToLoading(SaasConstants.LOADING_CONFIG, resultConfig);
                    //进行下载6个小图片和loading页面
                    startDownloadBGPic();

                }
            } else {
                // On a first launch a failed config download is an error; otherwise the stored
                // config is re-read into temporaryConfig and true is returned with no event and no
                // initUrls call.
                if (firstOpenApk) {
                    Log.i(TAG, "下载config错误: ");
                    sendActionToLoading(SaasConstants.WRONG_CONFIG_DOWNLOAD, "配置下载错误");

                    return false;
                } else {
                    //不是第一次进入，使用上一次的配置
                    temporaryConfig = GetConfigObject.getConfig(app.getStorage().getConfig());
                    Log.i(TAG, "downLoadAndSaveNewConfig:不是第一次但配置文件 下载null  走上一次配置和图片");
                    return true;
                }
            }

        }
        // Reached after a config was downloaded and installed, in either single or multiple mode.
        return true;
    }

    /**
     * 获取版本号
     * 去掉版本名中的点后转为整数，失败返回0
     */
    public int getVersionName() {
        // Looks up the package named by app.getAppName(); e.g. "1.2.3" becomes 123, while "1.10.0"
        // gives 1100 and "1.9.9" gives 199, so the integer is not ordered like the version.
        try {
            String packageName = app.getAppName();
            PackageManager packageManager = ContextUtils.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // 版本名
            String versionName = packageInfo.versionName;
            Log.i(TAG, versionName);
            if (versionName != null && !versionName.equals("")) {
                int version = Integer.parseInt(versionName.replace(".", ""));
                Log.i(TAG, "getVersionName: " + version);
                return version;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String getUfficeOriginalUrl(String originalUrl) {
        if (originalUrl.endsWith("/")) {
            originalUrl += "app/config.json";
        } else {
            Log.i(TAG, "getUfficeOriginalUrl: 不添加后缀，直接下载");
            originalUrl += "/app/config.json";
        }
        if (!originalUrl.startsWith("http://") && !originalUrl.startsWith("https://")) {
            originalUrl = "http://" + originalUrl;
        }
        return originalUrl;
    }

    /**
     * 去掉链接中的app/config.json
     */
    public String getUfficeFilterUrl(String originalUrl) {
        String subUrl = originalUrl.replace("app/config.json", "");
        return subUrl;
    }

    /**
     * @desc 下载启动页图片
     */
    private void startDownloadBGPic() {

        // The launch image is fetched first on this thread; downLoadSixPic then starts a further
        // thread of its own for the bar icons.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //是否请求另外的图片
                downLoadPicture(app.isRequestOtherPic(), app.getScreenScaleString());
                //下载其他六个菜单的图片
                downLoadSixPic();
            }
        }).start();
    }

    /**
     * 获取图片的链接
     * 并且下载图片
     * isRequestOtherPic false 请求原本存在的启动图
     * true 请求新的启动图
     */
    public void downLoadPicture(boolean isRequestOtherPic, String scaleString) {
        // Reads temporaryConfig, which must be non-null with a launcher, or the first getLauncher
        // call throws and ends this thread.
        screenWidth = app.getScreenWidth();
        ConfigBean config = this.temporaryConfig;
        ArrayList<Integer> widthPixels = new ArrayList<Integer>();//存放老的数据
        ArrayList<Integer> sortedWidthPixels = new ArrayList<Integer>();//存放新的数据
        if (isRequestOtherPic) {
            // The first entry whose scale equals scaleString picks the fit closest to the screen
            // width and returns after downloading; each non-matching entry only overwrites imgUrl,
            // so if none matches the last assignment is downloaded after the loop.
            for (int i = 0; i < config.getLauncher().getBannerFit().size(); i++) {
                //屏幕的比例
                String scale = config.getLauncher().getBannerFit().get(i).getScale();
                Log.i("downLoadLaunchPic:", "得到的屏幕比例 " + scale);
                if (scale.equals(scaleString)) {
                    ConfigBean.LauncherBean.BannerFitBean bannerFit = config.getLauncher().getBannerFit().get(i);
                    for (int j = 0; j < bannerFit.getFits().size(); j++) {
                        widthPixels.add(bannerFit.getFits().get(j).getWidthPixel());
                    }
                    sortedWidthPixels.addAll(widthPixels);
                    // Sorts the copy in place so widthPixels keeps the config order; with
                    // duplicate widths indexOf finds the first matching fit.
                    int index = sortWidthPxs(sortedWidthPixels);
                    if (index != -1) {
                        // The index is into the sorted widths; the fit is the one with that width.
                        index = widthPixels.indexOf(sortedWidthPixels.get(index));
                        Log.i("downLoadLaunchPic: ", app.getBaseUrl());
                        Log.i("downLoadLaunchPic: ", bannerFit.getFits().get(index).getUri());
                        Log.i(TAG, "数字是第几个: " + index);
                        if (bannerFit.getFits().get(index).getUri() != null) {
                            //如果后缀和比例都符合直接再判断一下是否存在该uri
                            Log.i("choosePic: ", bannerFit.getFits().get(index).getUri());
                            // A "~" in the URI is replaced by the app's base URL, and the fit's
                            // stretch and background color replace the field defaults.
                            imgUrl = bannerFit.getFits().get(index).getUri().replace("~", app.getBaseUrl());
                            stretch = bannerFit.getFits().get(index).getStretch();
                            backgroundColor = bannerFit.getFits().get(index).getBackgroundColor();
                            Log.i(TAG, "计算得出最相近 得到的适应格式" + stretch);
                            Log.i(TAG, "计算得出最相近 得到的图片连接" + imgUrl);
                            Log.i(TAG, "列表存储的数据:老 " + widthPixels);
                            Log.i(TAG, "列表存储的数据: 新" + sortedWidthPixels);
                            downLoadPic(imgUrl, true, stretch, backgroundColor);
                            return;
                        }
                    }

                } else {
                    //如果没有找到相应的比例图片，使用老的图片处理
                    //老的图片使用默认的图进行下载
                    if (config.getLauncher().getBanner() != null) {
                        imgUrl = config.getLauncher().getBanner().getUri().replace("~", app.getBaseUrl());
                        backgroundColor = config.getLauncher().getBanner().getBackgroundColor();
                        stretch = config.getLauncher().getBanner().getStretch();
                        Log.i(TAG, "downLoadLaunchPic: 不存在当前比例图片，启动默认图");
                        Log.i(TAG, "downLoadLaunchPic: 1111111");
                    } else {
                        Log.i(TAG, "choosePic: 不存在比例 且不存在banner");

                        imgUrl = config.getLauncher().getBannerURI().replace("~", app.getBaseUrl());
                    }
                }
            }
        } else {
            //如果不需要使用新的图片 使用最老的启动图
            if (config.getLauncher().getBanner() != null) {
                Log.i(TAG, "choosePic: 使用banner" + app.getBaseUrl());
                //获取最新的启动图
                imgUrl = config.getLauncher().getBanner().getUri().replace("~", app.getBaseUrl());
                stretch = config.getLauncher().getBanner().getStretch();
                backgroundColor = config.getLauncher().getBanner().getBackgroundColor();
            } else {
                Log.i(TAG, "downLoadLaunchPic: 新的启动图地址未启用");
                imgUrl = config.getLauncher().getBannerURI().replace("~", app.getBaseUrl());
            }
        }
        downLoadPic(imgUrl, true, stretch, backgroundColor);
    }

    /**
     * 获取最相近的手机屏幕尺寸
     */
    private int sortWidthPxs(ArrayList<Integer> arrayList) {
        // Picks the smallest width at or above the screen width, or the largest if the screen is
        // wider; e.g. widths [1440,720,1080] sort to [720,1080,1440], and a 1000 screen matches at
        // i=0, giving index 1 (1080), while a 1600 screen gives index 2. An empty list throws.
        int number = 0;
        Log.i(TAG, "sortWidthPxs前: " + arrayList);
        //进行分辨率进行一个排序
        Collections.sort(arrayList);
        Log.i(TAG, "sortWidthPxs:后 " + arrayList);
        if (screenWidth >= (arrayList.get(arrayList.size() - 1))) {
            number = arrayList.size() - 1;
        } else if (screenWidth <= (arrayList.get(0))) {
            number = 0;
        } else {
            number = -1;
            for (int i = 0; i < arrayList.size(); i++) {
                // The last index never reaches get(i + 1), because in this branch the screen is
                // narrower than the largest width, so the first test fails and short-circuits.
                if (screenWidth > arrayList.get(i) && screenWidth <= arrayList.get(i + 1)) {
                    number = i + 1;
                }
            }
        }
        return number;
    }

    /**
     * 调用loading界面进行下载loading图片
     * 并更新图片状态
     *
     * @param url 下载图片的url
     */
    private void downLoadPic(String url, boolean isSaveLoadingSaveBackgroundColor, String stretch, String backgroundColor) {
        Log.i(TAG, "downLoadLaunchPic:图片适应方式 " + stretch);
        Log.i(TAG, "downLoadLaunchPic: 图片下载链接" + url);
        //保存图片的背景色
        if (isSaveLoadingSaveBackgroundColor) {
            app.getStorage().saveLoadingBackgroundColor(backgroundColor);
            //保存图片的适应方式
            app.getStorage().saveLoadingScaleType(stretch);
        }
        // The callback turns the result into a success or failure status event for the loading
        // screen; the File overload sends nothing.
        DownLoadPicRunnable downLoadPicRunnable = new DownLoadPicRunnable(ContextUtils.getContext(), url, app.getAppName(),
                new IDownLoadPicCallBack() {
                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        //发送消息给Loading页面 图片下载成功
                        sendActionToLoading(SaasConstants.LOADING_DOWNLOADING_PIC_SUCCESS, "");
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadFailed() {
                        //发送消息给Loading页面 图片下载失败
                        sendActionToLoading(SaasConstants.LOADING_DOWNLOADING_PIC_FAILED, "");
                    }
                });
        // run() is called directly, so the download happens on the calling thread and blocks it
        // until the callback fires.
        downLoadPicRunnable.run();
    }

    /**
     * Caches every bar's default and hover icons, however many bars exist; a null default or hover
     * entry throws and ends this thread.
     */
    private void downLoadSixPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigBean bean = temporaryConfig;
                Log.i(TAG, "run: " + bean.toString());
                if (bean.getMain().getBars() != null) {
                    String baseURI = bean.getBaseURI();
                    List<ConfigBean.MainBean.BarsBean> barsUrlList = bean.getMain().getBars();

                    for (int j = 0; j < barsUrlList.size(); j++) {
                        ConfigBean.MainBean.BarsBean barsBean = barsUrlList.get(j);

                        ConfigBean.MainBean.BarsBean.DefaultBean aDefault = barsBean.getDefaultX();
                        ConfigBean.MainBean.BarsBean.HoverBean hover = barsBean.getHover();

                        // "~" is replaced by the config's own base URI here, not the app's base
                        // URL used for the launch image.
                        String defaultUrl = aDefault.getIconURI().replace("~", baseURI);
                        String hoverUrl = hover.getIconURI().replace("~", baseURI);
                        //预先缓存默认和按下状态的图标
                        FutureTarget<File> defaultIcon = Glide.with(getApplicationContext()).load(defaultUrl).downloadOnly(500, 500);
                        FutureTarget<File> hoverIcon = Glide.with(getApplicationContext()).load(hoverUrl).downloadOnly(500, 500);
                        try {
                            // get() blocks this background thread until each download finishes; a
                            // failure is printed and the loop moves on to the next bar.
                            defaultIcon.get();
                            hoverIcon.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 向loading页面发送状态
     *
     * @param code 状态码
     */
    public void sendActionToLoading(int code, String base) {
        // Posts to the default EventBus; which thread a subscriber runs on depends on that
        // subscriber's thread mode.
        EventBus.getDefault().post(new LoadingStatusBean(code, base));
    }

    /**
     * Used only for forced upgrades, carrying the prompt text and the download URL.
     */
    public void sendActionToLoading(String title, String message, String downloadUrl) {
        EventBus.getDefault().post(new LoadingUpdateBean(title,message,downloadUrl));
    }

    /**
     * Posts an event with no payload asking the loading screen to go to login.
     */
    public void toLoginActivity() {

        EventBus.getDefault().post(new LoadingToLoginBean());
    }

    /**
     * Posts an event with no payload asking that the config be loaded into the main screen.
     */
    public void toLoadConfigToMainAty() {

        EventBus.getDefault().post(new LoadConfigToMainBean());
    }
}
