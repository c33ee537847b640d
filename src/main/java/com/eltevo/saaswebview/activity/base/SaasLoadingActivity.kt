/*
 * Runs the launch screen: it shows a start-up picture, asks for privacy consent on first use when
 * the manifest requires it, then requests the main config through baseViewModel.setMain. The
 * LiveData observers set up in addListener carry the flow onward. The main result is checked for
 * upgrades and its configURI is passed to setConfig. The config result saves the next launch
 * picture, is stored in DataManager, registers push, and leads to the login screen on first use or
 * to automatic login. The post-login listener then opens a lock screen or the home page, or
 * returns to login. The isUpdate flag is set by a forced upgrade and stops the config observer
 * from navigating.
 */
package com.eltevo.saaswebview.activity.base

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.eltevo.beyondbitpush.data.PushInfo
import com.eltevo.lock.LockConstants
import com.eltevo.lock.SaasLockActivity
import com.eltevo.lock.SaasLockManager
import com.eltevo.saaswebview.AppContext
import com.eltevo.saaswebview.R
import com.eltevo.saaswebview.activity.OutWebActivity
import com.eltevo.saaswebview.activity.PostLoginActivity
import com.eltevo.saaswebview.component.PushChooseManager
import com.eltevo.saaswebview.dataInfo.UploadApkBean
import com.eltevo.saaswebview.dataInfo.setting.ConfigurationBean
import com.eltevo.saaswebview.http.BaseNetwork
import com.eltevo.saaswebview.http.obj.ConfigBean
import com.eltevo.saaswebview.http.obj.MainBean
import com.eltevo.saaswebview.storage.DataManager
import com.eltevo.saaswebview.storage.MMKVManager
import com.eltevo.saaswebview.storage.MMKVStorage
import com.eltevo.saaswebview.utils.ContextUtils.getSharePreferenceUtils
import com.eltevo.saaswebview.utils.JSONUtils.getJson
import com.eltevo.saaswebview.utils.JSONUtils.isFileExists
import com.eltevo.saaswebview.utiletool.SystemUtils
import com.eltevo.saaswebview.view.IosDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ImageUtils.getSize
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Open loading activity built on PostLoginActivity, from which it uses baseViewModel, app,
 * doPostLogin, toLogin, intentToLogin and setScreen.
 */
open class SaasLoadingActivity : PostLoginActivity() {
    /**
     * Assigned in findView; showBackgroundPic and Glide calls dereference it with !!, so findView
     * must run first.
     */
    private var ivLoadingImg: ImageView? = null
    /**
     * Becomes true only inside compareVersion when a forced upgrade dialog is shown, and is never
     * reset here; both branches of the configBean observer return early while it is true.
     */
    private var isUpdate = false

    companion object {
        private const val TAG = "SaasLoadingActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The order matters: the layout must exist before findView, findView before showBackgroundPic,
     * and addListener before waiting, so the observers are attached before any request starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        findView()
        ImmersionBar.with(this).init()
        showBackgroundPic()
        addListener()
        Log.i(TAG, "onCreate: 判断是否第一次打开")
        // The privacy gate and AppContext setup happen here only on first use; later starts skip
        // both and go straight to the config request.
        if (getSharePreferenceUtils().firstUseApk) {
            // Stores the configured URL under "config_list" in MMKV on first use.
            MMKVManager.encode("config_list", app.configUrl)
            if (getNeedPrivacy()) {
                showPrivacyDialog()
            } else {
                addAppContext()
                waiting()
            }
        } else {
            // On later starts, a settings.json found by isFileExists is parsed with Gson and kept
            // in MMKVStorage.configUrlJson; when the file is absent this step is skipped and the
            // request still starts.
            if (isFileExists(this@SaasLoadingActivity, "settings.json")) {
                val configJson: String = getJson(
                    this@SaasLoadingActivity,
                    "settings.json"
                )
                val configUrlJsonBean: ConfigurationBean =
                    Gson().fromJson(configJson, ConfigurationBean::class.java)
                MMKVStorage.configUrlJson = configUrlJsonBean
            }
            waiting()
        }
    }

    /**
     * Losing the network at any time while this screen is open shows the no-network dialog;
     * regaining it adds nothing beyond the superclass.
     */
    override fun onDisconnected() {
        super.onDisconnected()
        showNoNetDialog()
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        super.onConnected(networkType)
    }

    private fun findView() {
        ivLoadingImg = findViewById(R.id.loading_iv_loadingImg)
    }

    /**
     * Reads the boolean manifest meta-data "need.privacy"; Bundle.getBoolean gives false when the
     * key is absent, and a failed package lookup also leaves false.
     */
    private fun getNeedPrivacy(): Boolean {
        var needPrivacy = false
        try {
            val appInfo = packageManager
                .getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
            needPrivacy = appInfo.metaData.getBoolean("need.privacy")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return needPrivacy
    }

    /**
     * Returns the "privacy_url" manifest meta-data; this is null when the key is absent and ""
     * only when the package lookup fails.
     */
    private fun getPrivacyUrl(): String? {
        var url: String? = ""
        try {
            val appInfo = packageManager
                .getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
            url = appInfo.metaData.getString("privacy_url")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return url
    }

    /**
     * When consent was already saved, the flow continues without a dialog. Otherwise the dialog
     * cannot be cancelled, so the user must choose. Agree saves the flag and then runs the same
     * addAppContext and waiting steps. Refuse finishes the activity and ends the process.
     */
    private fun showPrivacyDialog() {
        if (getSharePreferenceUtils().agreePrivacy) {
            addAppContext()
            waiting()
        } else {
            // The message text is a tappable privacy-policy link; tapping it opens OutWebActivity
            // with "title" and "url" extras and leaves the dialog open.
            val iosDialog: IosDialog = IosDialog(this).builder()
            val url: String? = getPrivacyUrl()
            iosDialog.setTitle("为了获得更好的用户体验，请阅读并同意以下条款")
                .setMsg("   《隐私政策》   ", Color.parseColor("#3492e9"),
                View.OnClickListener {
                    val intent = Intent(
                        this,
                        OutWebActivity::class.java
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("title", "隐私条款")
                    intent.putExtra("url", url)
                    startActivity(intent)
                }).setPositiveButton(
                    "同意"
                ) { iosDialog.dismiss()
                    getSharePreferenceUtils().saveAgreePrivacy(true)
                    addAppContext()
                    waiting()
                }.setNegativeButton(
                    "拒绝"
                ) { iosDialog.dismiss()
                    finish()
                    System.exit(0)
                }.setCancelable(false)
                .show()
        }
    }

    /**
     * Calls solveFileUrlProblemByN before init(applicationContext); this activity calls it only on
     * the first-use path, after consent or when no consent is needed.
     */
    private fun addAppContext() {
        val appContext = AppContext.getInstance()
        appContext.solveFileUrlProblemByN()
        appContext.init(applicationContext)
    }

    /**
     * Used when no config URL is set: starts the implicit action "<package>.input" and closes this
     * screen, so the config chain never starts.
     */
    private fun intentToInputConfig() {
        val intent = Intent()
        intent.action = AppUtils.getAppPackageName() + ".input"
        startActivity(intent)
        finish()
    }

    /**
     * Returns true when a forced-upgrade dialog is shown, and also when anything in the parse
     * throws; the caller stores the inverse as setNeedUpdate, so both cases give false. Version
     * strings are compared part by part as numbers, e.g. "0.6.0" is newer than "0.5.10".
     */
    private fun compareVersion(mainConfig: MainBean): Boolean {
        try {
            // Only logged; the decisions below compare the version strings with
            // SystemUtils.compareVersion.
            val localVersion = versionName
            val localVersionName = AppUtils.getAppVersionName()
            var androidClient = mainConfig.client.android
            if (androidClient.greaterThenVersion != null) {
                val messageForceStr = androidClient.greaterThenVersion
                // Dots are stripped only for the log, for example "1.2.3" becomes 123. A value
                // with non-digits throws here, which reaches the catch and makes the method return
                // true.
                val messageForceVersion = messageForceStr.replace(".", "").toInt()
                Log.i("强制升级版本号: ", "$messageForceVersion" + "当前本地版本" + localVersion)
                // A positive result means the forced minimum version from the server is newer than
                // the installed version name, so the upgrade must happen before anything else.
                if (SystemUtils.compareVersion(messageForceStr, localVersionName) > 0) {
                    androidClient = mainConfig.client.android
                    val downloadLastesUrl = androidClient.downloadLastesUrl
                    // Set before the dialog so the configBean observer does not move on to login or
                    // automatic login while the forced upgrade is pending.
                    isUpdate = true
                    // When mustUpgradeText is absent, fixed Chinese text is used; both calls pass
                    // the same download URL and false.
                    if (androidClient.mustUpgradeText != null) {
                        val title = androidClient.mustUpgradeText.title
                        val message = androidClient.mustUpgradeText.message
                        showUpdateDialog(
                            title,
                            message,
                            downloadLastesUrl,
                            false
                        )
                    } else {
                        showUpdateDialog(
                            "重要版本更新", "请升级软件版本", downloadLastesUrl,
                            false
                        )
                    }
                    return true
                }

                Log.i(TAG, "compareVersion:不需要下载apk更新 ")
            }
            // The suggested-upgrade check runs only when no forced upgrade returned above; it
            // shows no dialog and always lets the flow continue by returning false.
            if (androidClient.lastestVersion != null) {
                val lastestVersion = androidClient.lastestVersion
                val messagePreStr =
                    lastestVersion.replace(".", "").toInt()
                Log.i("建议升级版本号: ", "$messagePreStr" + "当前版本号：" + localVersion)
                if (SystemUtils.compareVersion(lastestVersion, localVersionName) > 0) {
                    // The download info is posted to the view model only when upgradeText is
                    // present; a newer version without that text posts nothing.
                    if (androidClient.upgradeText != null) {
                        val title = androidClient.upgradeText.title
                        val message = androidClient.upgradeText.message
                        val uploadApkBean = UploadApkBean(title,
                            mainConfig.client.android.downloadLastesUrl,message,
                            false)
                        baseViewModel.setDownloadApkInfo(uploadApkBean)
                    }
                } else {
                    return false
                }
            }
            return false
        } catch (e: Exception) {
            Log.i(TAG, "main文件解析错误: $e")
        }
        return true
    }

    /**
     * The version name as an integer with the dots removed, for example "2.10.1" gives 2101; it is
     * 0 when the name is empty or not numeric.
     */
    private val versionName: Int
        get() {
            try {
                val versionName = AppUtils.getAppVersionName()
                if ("" != versionName) {
                    val v: Int = versionName.replace(".", "").toInt()
                    Log.i(TAG, "getVersionName: $v")
                    return v
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return 0
        }

    /**
     * 检查当前主页面背景以及数据获取
     */
    private fun showBackgroundPic() {
        // On first use no config has been downloaded yet, so the bundled asset launching.jpg is
        // shown.
        if (getSharePreferenceUtils().firstUseApk) {
            Log.i(TAG, "showBackgroundPic: 第一次打开应用")
            Glide.with(this)
                .load("file:///android_asset/launching.jpg")
                .into(ivLoadingImg!!)
            return
        } else {
            Log.i(TAG, "showBackgroundPic: 展示下载的图片")
            try {
                // Reads the config saved in DataManager by an earlier run; any exception in this
                // block, such as a missing or malformed color string reaching Color.parseColor,
                // falls back to the bundled asset.
                val dataManager: DataManager? = DataManager.instance
                val configData: ConfigBean? = dataManager?.configBean
                if (ivLoadingImg != null) {
                    ivLoadingImg!!.setBackgroundColor(Color.parseColor(configData?.launcher?.banner?.backgroundColor))
                }

                // loading.png in filesDir is written by downloadPic on an earlier launch, so the
                // picture shown now comes from the previous config.
                val file = File(filesDir.path + File.separator + "loading.png")
                Log.i(TAG, "showBackgroundPic: file地址: " + file.path)
                val bitmap: Bitmap? = ImageUtils.getBitmap(file.toString())
                Log.i(TAG, "showBackgroundPic: bitmap: $bitmap")
                Log.i(
                    TAG, "showBackgroundPic: Size: " + getSize(file)[0] + " --- "
                            + getSize(file)[1]
                )
                // With no saved picture, or one that cannot be decoded, the bundled asset is shown
                // instead.
                if (bitmap == null) {
                    Glide.with(this)
                        .load("file:///android_asset/launching.jpg")
                        .into(ivLoadingImg!!)
                    return
                }
                // The stretch value chooses the Glide transform: "UniformToFill" uses centerCrop,
                // "Fill" uses fitCenter, and any other value, including null, uses centerCrop; the
                // first two also set the view to FIT_CENTER.
                if (configData?.launcher?.banner?.stretch == "UniformToFill") {
                    Log.i(TAG, "showBackgroundPic: UniformToFill")
                    if (ivLoadingImg != null) {
                        ivLoadingImg!!.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    // Memory and disk caches are skipped because the file path stays the same
                    // while its content is replaced by later downloads.
                    Glide.with(this)
                        .load(file)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(
                            DiskCacheStrategy.NONE
                        )
                        .centerCrop()
                        .into(ivLoadingImg!!)
                } else if (configData?.launcher?.banner?.stretch == "Fill") {
                    if (ivLoadingImg != null) {
                        ivLoadingImg!!.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    Glide.with(this)
                        .load(file)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(
                            DiskCacheStrategy.NONE
                        )
                        .into(ivLoadingImg!!)
                } else {
                    Glide.with(this)
                        .load(file)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(
                            DiskCacheStrategy.NONE
                        )
                        .into(ivLoadingImg!!)
                }
            } catch (e: Exception) {
                Glide.with(this)
                    .load("file:///android_asset/launching.jpg")
                    .into(ivLoadingImg!!)
                return
            }
        }
    }

    private fun addListener() {
        // Every successful main result calls setConfig, even after a forced upgrade; the
        // configBean observer then stops at isUpdate. A failure goes straight to intentToLogin.
        baseViewModel.mainBean.observe(this) { result ->
            result.onSuccess {
                /**
                 * 在此处做检查更新
                 */
                baseViewModel.needUpdate = !compareVersion(it)
                baseViewModel.setConfig(it.configURI)
            }
            result.onFailure {
                it.printStackTrace()
                intentToLogin()
            }
        }

        //config
        baseViewModel.configBean.observe(this) { result ->
            result.onSuccess {
                Log.i(TAG, "configBean:${it}")
                // Saves the launch picture for the next start; it runs on every successful config
                // result, before the update check.
                downloadPic(it)
                // Must be set before push events are handled, because onReceiveTokenId
                // dereferences this value with !!.
                DataManager.instance.configBean = it
                //注册第三方推送
                AppContext.getInstance().addPush()

                //第一次使用
                if (getSharePreferenceUtils().firstUseApk) {
                    if (isUpdate) {
                        return@onSuccess
                    }
                    intentToLogin()
                    finish()
                } else {
                    if (isUpdate) {
                        return@onSuccess
                    }
                    dealConfig(it)
                }
            }

            // A config failure shows a toast and then goes to login without retrying.
            result.onFailure {
                Toast.makeText(this, "下载config失败", Toast.LENGTH_SHORT).show()
                it.printStackTrace()
                intentToLogin()
            }
        }

        // After doPostLogin, a success opens the unlock screen when any lock type is enabled and
        // the home page otherwise. Both failure cases differ only in their toast, and both go to
        // toLogin.
        this.setOnPostLoginListener(object : PostLoginActivity.OnPostLoginListener {
            override fun loginStatus(loginStatus: Boolean, isNetError: Boolean) {
                if (loginStatus) {
                    if (checkIsSetLock()) {
                        checkIsNeedToLock()
                    } else {
                        intentToMainAty()
                    }
                } else {
                    if (!isNetError) {
                        Toast.makeText(this@SaasLoadingActivity, "登录失败", Toast.LENGTH_SHORT).show()
                        toLogin()
                    } else {
                        Toast.makeText(this@SaasLoadingActivity, "请重新登录", Toast.LENGTH_SHORT).show()
                        toLogin()
                    }
                }
            }

        })
    }

    /**
     * The launcher picture URL comes from banner.uri when a banner object exists, or from the
     * older bannerURI otherwise. Its "~" is replaced by baseURI, so "~/img/a.png" with baseURI "B"
     * becomes "B/img/a.png".
     */
    private fun downloadPic(data: ConfigBean) {
        val context = this@SaasLoadingActivity
        Thread {
            val baseURI = data.baseURI
            var downloadPicPath = ""
            if (data.launcher.banner == null) {
                Log.i(TAG, "downLoadLaunchPic: 新的启动图地址未启用")
                downloadPicPath = data.launcher.bannerURI.replace("~", baseURI)
            } else {
                Log.i(TAG, "choosePic: 使用banner" + baseURI)
                downloadPicPath = data.launcher.banner.uri.replace("~", baseURI)
            }
            // The request is queued asynchronously. The body is decoded to a bitmap and saved as
            // PNG over loading.png, and save errors are only logged.
            BaseNetwork.downloadFile(downloadPicPath, "")!!.enqueue(object :
                Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.body() != null) {
                        try {
                            ImageUtils.save(
                                BitmapFactory.decodeStream(
                                    response.body()?.byteStream()
                                ),
                                context.filesDir.path + File.separator + "loading.png",
                                Bitmap.CompressFormat.PNG
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Log.e(TAG, "onResponse: 保存图片失败")
                        }
                    }
                }

                // A failed download keeps any loading.png from an earlier run.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e(TAG, "onResponse: 下载图片失败")
                }

            })

        }.start()
    }


    /**
     * A blank or null configUrl sends the user to the config input screen. Otherwise setMain
     * starts the chain that ends in the mainBean observer.
     */
    private fun startReqConfig() {
        Log.i(TAG, "startReqConfig: " + app.configUrl)
        if (app.configUrl.isNullOrBlank()) {
            intentToInputConfig()
            return
        } else {
            baseViewModel.setMain(app.configUrl)
        }
    }

    private fun waiting() {
        startReqConfig()
    }

    /**
     * 跳转主页面
     */
    private fun intentToMainAty() {
        val intent = Intent()
        intent.action = AppUtils.getAppPackageName() + ".homePage"
        if (getIntent().getBundleExtra("MainOpen") != null) {
            intent.putExtra(
                "MainOpen",
                getIntent().getBundleExtra("MainOpen")
            )
        }
        startActivity(intent)
        finish()
    }


    /**
     * 检测是否设置手势密码、指纹或者面容解锁
     */
    private fun checkIsSetLock(): Boolean {
        // True when any of the three unlock methods is enabled in SaasLockManager.
        val isLocked = (SaasLockManager.getInstance().useFingerPrint
                || SaasLockManager.getInstance().useGestureLock
                || SaasLockManager.getInstance().useFaceId)
        return isLocked
    }

    /**
     * 检测是否需要进行解锁
     */
    private fun checkIsNeedToLock() {
        // Checks run in priority order face, fingerprint, gesture. With face enabled this branch
        // only logs, so no screen is opened from here.
        if (SaasLockManager.getInstance().useFaceId) {
            Log.i(TAG, "checkIsNeedToLock: 开启faceLogin")
        } else if (SaasLockManager.getInstance().useFingerPrint) {
            SaasLockActivity.intentToLock(
                this,
                LockConstants.FINGET_PRINT_LOCK,
                LockConstants.UNLOCK_MODE,
                LockConstants.COME_FROM_LOADING
            )
        } else if (SaasLockManager.getInstance().useGestureLock) {
            SaasLockActivity.intentToLock(
                this,
                LockConstants.GESTURE_LOCK,
                LockConstants.UNLOCK_MODE,
                LockConstants.COME_FROM_LOADING
            )
        }

    }

    /**
     * Sticky delivery on the main thread means a token posted earlier is still received; it is
     * removed after use so it is not handled again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveTokenId(pushInfo: PushInfo) {
        PushChooseManager.getInstance().registerPush(
            DataManager.instance.configBean!!.push.config,
            pushInfo.tokenId
        )
        EventBus.getDefault().removeStickyEvent(PushInfo::class.java)
    }


    /**
     * Applies the screen settings from the config first, then tries automatic login. An exception
     * thrown synchronously by doNewLoginPost sends the user to toLogin instead.
     */
    private fun dealConfig(
        temporaryConfig: ConfigBean
    ) {/**
         * 设置界面显示
         */
        setScreen(temporaryConfig)
        Log.i(TAG, "run: 第一次使用Login登录方式")
        try {
            doNewLoginPost(temporaryConfig)
        } catch (e: java.lang.Exception) {
            Log.i(TAG, "dealConfig: $e")
            Log.i(TAG, "dealConfig: 自动登录失败")
            toLogin()
            return
        }


    }


    /* 进行post方式到接口 */
    private fun doNewLoginPost(temporaryConfig: ConfigBean) {
        // The keep-login URL is preferred. When saved keep-login data exists but no keep URL is
        // configured, login.url is used. With neither, null is passed on.
        var keepUrl = temporaryConfig.login.keepLoginStateUrl
        Log.i(TAG, "doNewLoginPost: 开始新的登录请求")
        val data = getSharePreferenceUtils().keepLoginData
        Log.i(TAG, "doNewLoginPost: data: $data")
        if (data != null && keepUrl == null) {
            keepUrl = temporaryConfig.login.url
        }
        // The stored username and password, together with login.successUrl, are passed to
        // doPostLogin, whose result arrives in the OnPostLoginListener set in addListener.
        val userName = getSharePreferenceUtils()
            .username
        val passWord = getSharePreferenceUtils().pwd
        doPostLogin(userName, passWord, keepUrl, temporaryConfig.login.successUrl)
    }

}
