/*
 * Holds the update-related network results that activities share. A URL passed to setMain or
 * setConfig goes into a MutableLiveData, and switchMap turns each new URL into the LiveData that
 * BaseRepository returns, so observers of mainBean or configBean see only the latest request. Apk
 * info set through setDownloadApkInfo is exposed read-only via getApkBean.
 */
package com.eltevo.saaswebview.activity.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.eltevo.saaswebview.dataInfo.UploadApkBean
import com.eltevo.saaswebview.storage.BaseRepository

/**
 * ViewModel
 * 请求共有的网络数据
 */
class BaseViewModel(isUpdate : Boolean): ViewModel() {

    // 是否需要更新
    var needUpdate = false

    //记录的新版本apk下载地址和副标题内容
    private val apkInfo = MutableLiveData<UploadApkBean>()

    //用于新版本更新的网络请求
    private val mainUrl = MutableLiveData<String>()
    /**
     * switchMap calls BaseRepository only while mainBean has an active observer, and drops the
     * previous source when a new URL arrives.
     */
    val mainBean = mainUrl.switchMap { url ->
        BaseRepository.getMain(url)
    }

    private val configUrl = MutableLiveData<String>()
    val configBean = configUrl.switchMap { url ->
        BaseRepository.getConfig(url)
    }

    /**
     * 设置要更新的apk信息
     */
    fun setDownloadApkInfo(info: UploadApkBean) {
        apkInfo.value = info
    }

    fun getApkBean(): LiveData<UploadApkBean> {
        return apkInfo
    }

    //请求升级更新信息的网络获取
    fun setConfig(url: String?) {
        configUrl.value = url
    }


    fun setMain(url: String) {
        mainUrl.value = url
    }
}
