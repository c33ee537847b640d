/*
 * Runs a login screen that checks the typed user name and password, checks connectivity, and may
 * show an authorization progress dialog and a one-time phone-state permission request before
 * handing the credentials and the current config's login URLs to the inherited doPostLogin. The
 * outcome comes back through the OnPostLoginListener set in registerListeners, which closes the
 * loading dialog and then either opens NewBoxMainActivity or shows an error. Soft-keyboard changes
 * and logo taps switch the layout between two ConstraintSets, with isTransition recording which
 * one is applied. isLoading blocks repeat submissions from onLogin until the listener or the catch
 * in dealConfig clears it.
 */
package com.eltevo.newbox

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.transition.TransitionManager

import com.eltevo.files.utils.PermissionManager
import com.eltevo.saaswebview.AppContext
import com.eltevo.saaswebview.activity.ChangeConfigActivity
import com.eltevo.saaswebview.activity.PostLoginActivity
import com.eltevo.saaswebview.activity.WebviewInfoActivity
import com.eltevo.saaswebview.http.obj.ConfigBean
import com.eltevo.saaswebview.storage.DataManager
import com.eltevo.saaswebview.storage.MMKVStorage
import com.eltevo.saaswebview.view.AuthProgressDialog
import com.eltevo.saaswebview.view.IosDialog
import com.eltevo.saaswebview.view.LoadingDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.permissionx.guolindev.PermissionX

class NewBoxLoginActivity : PostLoginActivity() {
    /**
     * True while constraintFocus is applied; the keyboard listener and the logo click read it so
     * that each applies only the opposite set.
     */
    private var isTransition = false
    /**
     * Set in onLogin and cleared by the login callback or by the catch in dealConfig; checkLogin
     * ignores taps while it is true.
     */
    private var isLoading = false

    /**
     * True means the password is masked and the eye shows the "see" icon.
     */
    private var showEyeClose = true
    /**
     * Starts true, so before any connectivity callback arrives, checkLogin depends only on the
     * live iConnected check.
     */
    private var haveNet = true
    /**
     * Assigned only in showAuthDialog; its success callback reads it after it has been assigned.
     */
    private lateinit var authProgressDialog: AuthProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_box_login)
        // Must run before registerListeners and onKeyBoardListener, because both use the lateinit
        // views it assigns.
        findViews()

        ImmersionBar.with(this).fitsSystemWindows(true).init()
        registerListeners()
        clearLoginTrail()
        //监听键盘
        onKeyBoardListener()
        // The extra defaults to true, so the stored main URL goes to setMain unless the caller
        // passes false.
        if (intent.getBooleanExtra("downloadConfig", true)) {
            val mainUrl = AppContext.getInstance().storage.settingMainUrl
            baseViewModel.setMain(mainUrl)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    private fun onKeyBoardListener() {
        // A height above zero means the keyboard is showing; zero means it was hidden.
        KeyboardUtils.registerSoftInputChangedListener(window) { height: Int ->
            if (height > 0) {
                if (!isTransition) {
                    TransitionManager.beginDelayedTransition(constraintLayout)
                    constraintFocus.applyTo(constraintLayout)
                    isTransition = true
                }
            } else {
                // Keyboard hidden: the start layout comes back only if both fields are blank after
                // trimming, so a name of "  " still counts as empty.
                if (isTransition) {
                    //收起键盘的时候,输入框都为空才还原布局
                    if (!TextUtils.isEmpty(etUserName.text.toString().trim())
                    ) {
                        //用户名不为空
                    } else if (!TextUtils.isEmpty(etPwd.text.toString().trim())) {
                        //用户密码不为空
                    } else {
                        TransitionManager.beginDelayedTransition(constraintLayout)
                        constraintBegin.applyTo(constraintLayout)
                        isTransition = false
                    }
                }
            }
            //添加注册界面显示入口
            if (DataManager.instance.configBean != null) {
                val configBean = DataManager.instance.configBean
                // Checked again on every keyboard change. The link is INVISIBLE, which keeps its
                // space, when signUp is null, and is left unchanged when there is no config.
                tvRegister.visibility = if (configBean!!.signUp == null) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * 注册
     */
    private fun registerListeners() {
        setOnPostLoginListener(object : PostLoginActivity.OnPostLoginListener {
            // A failure with netError true sets no message here; the user only sees the loading
            // dialog close.
            override fun loginStatus(status: Boolean, netError: Boolean) {
                isLoading = false
                hideLoadingDialog()
                if (status) {
                    intentToMainAty()
                } else {
                    if (!netError) {
                        setErrorMessage(R.string.login_error_name_or_psd, true)
                    }
                }
            }
        })
        // Gives a way to collapse the focused layout without hiding the keyboard; it does nothing
        // if the start set is already applied.
        ivLogo.setOnClickListener {
            //点击logo的时候,收起
            if (isTransition) {
                TransitionManager.beginDelayedTransition(constraintLayout)
                constraintBegin.applyTo(constraintLayout)
                isTransition = false
            }
        }
        // Clearing the text makes the TextWatcher below hide the clear button again.
        ivClearName.setOnClickListener { etUserName.setText("") }
        ivClearPSd.setOnClickListener { etPwd.text.clear() }
        btnLogin.setOnClickListener { checkLogin() }
        etUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(charSequence)) {
                    ivClearName.visibility = View.VISIBLE
                } else {

                    ivClearName.visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // The underline drawable follows focus, so only the focused field shows the focus style.
        etUserName.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etUserName.background = resources.getDrawable(R.drawable.login_ll_underline_focus)
            } else {
                etUserName.background = resources.getDrawable(R.drawable.login_ll_underline_no)
            }
        }
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(charSequence)) ivClearPSd.visibility = View.VISIBLE else ivClearPSd.visibility = View.GONE
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        etPwd.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            Log.i(TAG, "onFocusChange: $hasFocus")
            if (hasFocus) {
                etPwd.background = resources.getDrawable(R.drawable.login_ll_underline_focus)
            } else {
                etPwd.background = resources.getDrawable(R.drawable.login_ll_underline_no)
            }
        }
        // DONE starts checkLogin and returns false, which leaves the event unconsumed so default
        // handling still runs; every other action returns true and is consumed.
        etPwd.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            //判断是否是“DONE”键
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkLogin()
                return@setOnEditorActionListener false
            }
            true
        }
        tvSetting.setOnClickListener {
            // The result for REQUEST_OTHER_CONFIG is only logged in onActivityResult.
            startActivityForResult(Intent(this@NewBoxLoginActivity, ChangeConfigActivity::class.java), REQUEST_OTHER_CONFIG)
        }
        ivShowPwd.setOnClickListener {
            // Toggles between plain and masked text and swaps the eye icon to match.
            if (showEyeClose) {
                showEyeClose = false
                ivShowPwd.setImageResource(R.drawable.login_close_password)
                etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                showEyeClose = true
                ivShowPwd.setImageResource(R.drawable.login_see_password)
                etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        tvRegister.setOnClickListener {
            // Null when there is no config or no signUp entry; it is passed on unchanged.
            val remixUrl: String? = DataManager.instance.configBean?.signUp?.url

            WebviewInfoActivity.INTENT_KEY_URL(this@NewBoxLoginActivity, remixUrl, false)
        }
    }

    /**
     * 请求敏感权限
     */
    private fun onLoginBeforeRequest() {
        //获取权限
        if (!MMKVStorage.shownPermission) {
            // The prompt appears only while the shown flag is unset and the permission is missing.
            // The flag is set in the callback after onLogin, and if the permission is already
            // granted it stays unset, so this check runs again on later logins.
            if (!PermissionX.isGranted(this, Manifest.permission.READ_PHONE_STATE)) {
                PermissionManager.requestPermissions(
                        this as FragmentActivity,
                        Manifest.permission.READ_PHONE_STATE,
                        "登录账户、推送服务需要获取设备状态进行设备绑定,请允许相关权限!"
                ) {
                    onLogin()
                    MMKVStorage.shownPermission = true
                }
            } else {
                onLogin()
            }
        } else {
            onLogin()
        }
    }

    private fun onLogin() {
        // Set before the dialog opens, so a second DONE or button tap reaching checkLogin returns
        // at once.
        isLoading = true
        // Replaces any earlier error with login_empty in black.
        setErrorMessage(R.string.login_empty, false)
        showLoadingDialog()
        //设置当前配置
        Log.i(TAG, "onLogin: " + DataManager.instance.configBean)
        // configBean may be null; doNewLoginPost then throws at its !!, and the catch in
        // dealConfig ends the loading state.
        dealConfig(DataManager.instance.configBean)
    }

    private fun showAuthDialog() {
        // Not cancelable; the only exit shown here is the success callback, which dismisses it and
        // continues to the permission step.
        authProgressDialog = AuthProgressDialog.Builder(this)
                .setMessage("正在登录中\n请耐心等待")
                .setCancelable(false)
                .setCheckSuccess {
                    Log.i(TAG, "onSuccess: 成功啦")
                    authProgressDialog.dismiss()
                    onLoginBeforeRequest()
                }
                .create()
        authProgressDialog.show()
    }

    /**
     * 具体处理配置
     *
     * @param temporaryConfig 临时配置
     */
    private fun dealConfig(temporaryConfig: ConfigBean?) {
        // Any exception from setScreen or the post is logged, and the loading dialog closes so the
        // login can be tried again.
        try {
            Log.i(TAG, "run: 使用Login登录方式")
            // Runs before the post, so an exception thrown by setScreen means no login request is
            // sent.
            setScreen(temporaryConfig)
            doNewLoginPost(temporaryConfig)
        } catch (e: Exception) {
            Log.i(TAG, "" + e)
            isLoading = false
            hideLoadingDialog()
        }
    }

    private fun doNewLoginPost(temporaryConfig: ConfigBean?) {
        // Both values are sent untrimmed, while checkLogin only required them to be non-blank
        // after trimming.
        val userName = etUserName.text.toString()
        val userPassword = etPwd.text.toString()
        val keepLoginStateUrl = temporaryConfig!!.login.keepLoginStateUrl
        val successUrl = temporaryConfig.login.successUrl
        super.doPostLogin(userName, userPassword, keepLoginStateUrl, successUrl)
    }

    private fun intentToMainAty() {
        val intent = Intent(this, NewBoxMainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun setErrorMessage(resId: Int, isError: Boolean) {
        // A resId of 0 clears the message instead of looking up a resource.
        if (resId != 0) {
            tvMessage.setText(resId)
        } else {
            tvMessage.text = ""
        }
        // Red marks an error; black is used for neutral messages such as the cleared state.
        if (isError) {
            tvMessage.setTextColor(Color.RED)
        } else {
            tvMessage.setTextColor(Color.BLACK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "onActivityResult: $data")
    }

    private fun checkLogin() {
        // Checks run in this order: loading guard, non-blank fields, network, then the auth dialog
        // or the permission step.
        if (isLoading) { //正在登录，拦截
            return
        }
        if (!TextUtils.isEmpty(etUserName.text.toString().trim()) && !TextUtils.isEmpty(etPwd.text.toString().trim())) {
            // Both the callback-kept flag and the live check must be true; either one false shows
            // the network dialog instead.
            if (haveNet && iConnected()) {
                if (authCode) {
                    showAuthDialog()
                } else {
                    onLoginBeforeRequest()
                }
            } else {
                iosDialog.setMsg("您的网络有异常,\n请检查您的网络连接")
                        .setPositiveButton("确定") {
                            iosDialog.dismiss()
                        }.show()
            }
        } else {
            // When both fields are empty, the user-name message wins and the password check is
            // skipped.
            if (TextUtils.isEmpty(etUserName.text.toString().trim())) {
                setErrorMessage(R.string.login_error_name_empty, true)
            } else if (TextUtils.isEmpty(etPwd.text.toString().trim())) {
                setErrorMessage(R.string.login_error_psd_empty, true)
            }
        }
    }

    private fun iConnected(): Boolean {
        return NetworkUtils.isConnected()
    }

    private fun showLoadingDialog() {
        // Each call builds a new dialog and overwrites the field, so hideLoadingDialog always acts
        // on the latest one.
        loadingDialog = LoadingDialog.Builder(this)
                .setMessage("正在登录中\n请耐心等待")
                .setCancelable(false)
                .create()
        loadingDialog.show()
    }

    private fun hideLoadingDialog() {
        // Requires showLoadingDialog to have run first, because loadingDialog is lateinit; in this
        // file, onLogin always shows it before either caller can hide it.
        if (loadingDialog.isShowing) {
            loadingDialog.cancel()
        }
    }

    private lateinit var tvMessage: TextView
    private lateinit var ivLogo: ImageView
    private lateinit var ivClearName: ImageView
    private lateinit var ivClearPSd: ImageView
    private lateinit var etUserName: EditText
    private lateinit var etPwd: EditText
    private lateinit var btnLogin: Button
    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var constraintBegin: ConstraintSet
    private lateinit var constraintFocus: ConstraintSet
    private lateinit var tvRegister: TextView
    private lateinit var iosDialog: IosDialog
    private lateinit var loadingDialog: Dialog
    private lateinit var ivShowPwd: ImageView
    private lateinit var tvSetting: TextView

    /**
     * 匹配控件
     */
    private fun findViews() {
        constraintLayout = findViewById(R.id.reset_id)
        tvSetting = findViewById(R.id.new_login_tv_setting)
        ivLogo = findViewById(R.id.new_login_logo_iv)
        etUserName = findViewById(R.id.new_login_et_uid)
        etPwd = findViewById(R.id.new_login_et_userpwd)
        ivShowPwd = findViewById(R.id.new_login_iv_show_password)
        btnLogin = findViewById(R.id.new_login_btn_login)
        tvMessage = findViewById(R.id.new_login_tv_login_message)
        ivClearName = findViewById(R.id.new_login_iv_clear_name)
        ivClearPSd = findViewById(R.id.new_login_iv_clear_psd)
        // constraintBegin is cloned from the inflated layout, so it holds the start state;
        // constraintFocus comes from the separate focus layout resource.
        constraintBegin = ConstraintSet()
        constraintFocus = ConstraintSet()
        constraintBegin.clone(constraintLayout)
        constraintFocus.clone(this, R.layout.activity_new_box_login_forcus)
        iosDialog = IosDialog(this).builder()
        tvRegister = findViewById(R.id.new_login_tv_register)
        // Same rule as in the keyboard listener: INVISIBLE when signUp is null, and unchanged when
        // there is no config yet.
        if (DataManager.instance.configBean != null) {
            val configBean = DataManager.instance.configBean
            tvRegister.visibility = if (configBean!!.signUp == null) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onDisconnected() {
        super.onDisconnected()
        haveNet = false
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        super.onConnected(networkType)
        haveNet = true

    }

    override fun onBackPressed() {
        // Back sends the task to the background and does not finish this activity.
        moveTaskToBack(true)
    }

    private val authCode: Boolean
        /**
         * Read from the manifest metadata on every access; getBoolean gives false when "need.auth"
         * is absent, and NameNotFoundException is logged and also yields false.
         */
        private get() {
            var isAuth = false
            try {
                val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                val bundle = info.metaData
                isAuth = bundle.getBoolean("need.auth")
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return isAuth
        }

    companion object {
        private const val TAG = "NewBoxLoginActivity"

        /**
         * other page
         */
        private const val REQUEST_OTHER_CONFIG = 1001
    }
}
