/*
 * Lets the user type or pick a server address, turns it into a main.json URL, and loads
 * configuration in two chained requests through baseViewModel. Tapping the switch text asks for
 * the main bean, and its observer then requests the config at that bean's configURI. On success
 * the config observer saves the address to the MMKV list shown in the grid, stores the bean in
 * DataManager, clears cookies, registers push again and closes the screen. One progress dialog
 * covers both requests and is dismissed on either failure or the final success.
 */
package com.eltevo.saaswebview.activity

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltevo.beyondbitpush.storage.SPUtils
import com.eltevo.saaswebview.AppContext
import com.eltevo.saaswebview.R
import com.eltevo.saaswebview.activity.base.TitleActivity
import com.eltevo.saaswebview.adapter.ChangeConfigAdapter
import com.eltevo.saaswebview.component.PushChooseManager
import com.eltevo.saaswebview.dataInfo.setting.ConfigurationBean
import com.eltevo.saaswebview.storage.DataManager
import com.eltevo.saaswebview.storage.MMKVStorage
import com.eltevo.saaswebview.utils.SaasCookieManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson

import java.util.Locale

class ChangeConfigActivity : TitleActivity() {

    private lateinit var tvLeft: TextView
    private lateinit var tvTitleName: TextView
    private lateinit var tvSwitch: TextView
    lateinit var etUrl: EditText
    private lateinit var ryMain: RecyclerView
    private lateinit var adapter: ChangeConfigAdapter

    private lateinit var loading: ProgressDialog
    private var tempConfigString = ""
    /**
     * Normalized URL from the last tap. The config observer reads it later, so the address that is
     * saved and listed is the same one the user asked for.
     */
    private var finalConfigUrl: String = ""

    companion object {
        const val USE_HTTPS = "https://"
        const val USE_HTTP = "http://"
        private val TAG = "ChangeConfigActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_config)
        findViews()
        removeTitle()
        mImmersionBar.statusBarDarkFont(true).init()
        addListener()
        addData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun addListener() {
        tvSwitch.setOnClickListener {
            // Entering this code opens the debug browser instead of loading a configuration
            if (!etUrl.text.isNullOrBlank() && etUrl.text.toString().lowercase(Locale.getDefault()) == "#3492e9") {
                DebugActivity.actionStart(this)
                return@setOnClickListener
            }
            // Whitespace-only input passes this check but trims to empty. getUfficeOriginalUrl
            // rejects that with a toast and returns "", so no request starts.
            if (!TextUtils.isEmpty(etUrl.text)) {
                finalConfigUrl = getUfficeOriginalUrl(etUrl.text.toString().trim())
                if (finalConfigUrl != "") {
                    loading = ProgressDialog.show(
                        this,
                        "",
                        "正在下载配置ing",
                        true
                    )
                    // Only the main bean is requested here; the mainBean observer below starts the
                    // config request.
                    baseViewModel.setMain(finalConfigUrl)
                }
            }
        }
        // On success the dialog stays open while the config at configURI is fetched. On failure
        // the chain stops here and the dialog closes.
        baseViewModel.mainBean.observe(this) { result ->
            val bean = result.getOrNull()
            if (bean != null) {
                baseViewModel.setConfig(bean.configURI)
            } else {
                Toast.makeText(this@ChangeConfigActivity, "下载main失败", Toast.LENGTH_SHORT).show()
                result.exceptionOrNull()?.printStackTrace()
                loading.dismiss()
            }
        }
        baseViewModel.configBean.observe(this) { result ->
            val bean = result.getOrNull()
            if (bean != null) {
                loading.dismiss()
                tempConfigString = Gson().toJson(bean)
                // This must run before refreshRy, because refreshRy reads the list back from MMKV
                // and would otherwise miss the new entry.
                saveOrUpdateConfig()
                refreshRy()
                DataManager.instance.configBean = bean
                AppContext.getInstance().storage.saveSettingMainUrl(finalConfigUrl)
                // The push token stored by SPUtils is passed along with the push config from the
                // new server.
                val pushtoken: String?= SPUtils(this).initTokenId
                SaasCookieManager.removeCookie()
                PushChooseManager.getInstance().registerPush(bean.push?.config, pushtoken)
                finish()
            } else {
                loading.dismiss()
                Toast.makeText(this@ChangeConfigActivity, "服务器配置有误，请检查", Toast.LENGTH_SHORT)
                    .show()
                result.exceptionOrNull()?.printStackTrace()
            }
        }

        tvLeft.setOnClickListener {
            finish()
        }
    }

    private fun cancelLoading() {
        loading.dismiss()
    }


    /**
     * Tapping a saved item only fills the URL field with its url; the user still taps the switch
     * to load it.
     */
    private fun addData() {
        val saveConfigList = getSaveConfigList()
        adapter = ChangeConfigAdapter(saveConfigList)
        adapter.setItemClickListener(object : ChangeConfigAdapter.OnRvItemClickListener {
            override fun onItemClick(position: Int) {
                saveConfigList[position].apply {
                    etUrl.setText(url)

                }
            }
        })
        ryMain.adapter = adapter
        ryMain.layoutManager = GridLayoutManager(this, 1)
    }

    private fun refreshRy() {
        val saveConfigList = getSaveConfigList()
        adapter.clearAndAddData(saveConfigList)
    }


    /**
     * Both the first list and every refresh read MMKVStorage.configUrlJson, so the grid matches
     * what is stored.
     */
    private fun getSaveConfigList(): MutableList<ConfigurationBean.Configuration> = MMKVStorage.configUrlJson.configuration

    private fun removeString(path: String): String {
        Log.i(TAG, "removeString path: $path")
        val replace = path.replace("/app/main.json", "")
            .replace("https://", "")
            .replace("http://", "")
        Log.i(TAG, "removeString: $replace")
        return replace
    }

    private fun findViews() {
        tvLeft = findViewById(R.id.change_config_left_tv)
        val typeface = Typeface.createFromAsset(assets, "font-cop.ttf")
        tvLeft.typeface = typeface
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the overload with a flag is used, and the older call covers earlier
            // devices. The entity is drawn with the asset font set above.
            tvLeft.text = Html.fromHtml("&#xe925", Html.FROM_HTML_MODE_LEGACY)
        } else {
            tvLeft.text = Html.fromHtml("&#xe925")
        }
        tvTitleName = findViewById(R.id.change_config_title_text)
        tvSwitch = findViewById(R.id.change_config_right_switch)

        etUrl = findViewById(R.id.activity_change_config_et_url)
        ryMain = findViewById(R.id.activity_change_config_ry_main)
    }


    private fun getUfficeOriginalUrl(url: String): String {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("请按照格式填写配置地址")
            return ""
        }
        if (url.lowercase(Locale.getDefault())
                .contains(".json") && (url.startsWith("http://") || url.startsWith("https://"))
        ) {
            return url
        }
        var tempString: String
        tempString = if (url.endsWith("/")) {
            url + "app/main.json"
        } else {
            "$url/app/main.json"
        }

        return if (!url.startsWith("http://") && !url.startsWith("https://")) {
            "http://$tempString"
        } else tempString
    }

    /**
     * A new entry is added only when no saved url contains finalConfigUrl as a substring, so
     * loading the same address again adds no duplicate. The new entry uses the URL as both its
     * name and its url.
     */
    private fun saveOrUpdateConfig() {
        //先查询是否存在
        val tempSaveConfigList =
            MMKVStorage.configUrlJson.configuration
        val tempList: MutableList<ConfigurationBean.Configuration?> = ArrayList()
        for (temp in tempSaveConfigList) {
            if (temp.url.contains(finalConfigUrl)) {
                tempList.add(temp)
            }
        }
        //没有可以添加的情况
        if (tempList.isEmpty()) {
            // The adapter's own data list is extended and then written back as the whole saved
            // list.
            val configList = adapter.data
            val configuration = ConfigurationBean.Configuration()
            configuration.name = finalConfigUrl
            configuration.url = finalConfigUrl
            val configurationBean =
                ConfigurationBean()
            configList.add(configuration)
            configurationBean.configuration = configList as MutableList<ConfigurationBean.Configuration?>?
            MMKVStorage.configUrlJson = configurationBean
            Log.i(TAG, "saveOrUpdateConfig: 做保存操作$configurationBean")
        }
    }
}
