/*
 * Fetches the main and config JSON on the IO dispatcher and returns each outcome as a LiveData
 * holding a single Result. Both requests go through fire, and each method checks the parsed bean
 * before reporting success.
 */
package com.eltevo.saaswebview.storage

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.eltevo.saaswebview.http.BaseNetwork
import com.eltevo.saaswebview.http.obj.ConfigBean
import com.eltevo.saaswebview.http.obj.MainBean
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object BaseRepository {
    fun getMain(url: String): LiveData<Result<MainBean>> = fire(Dispatchers.IO) {
        val result = BaseNetwork.getMainJson(url)
        // A non-empty version is what counts as a successful main download.
        if (result.version!="") {
            Result.success(result)
        } else {
            Result.failure(RuntimeException("下载main失败"))
        }
    }
    fun getConfig(url: String?): LiveData<Result<ConfigBean>> = fire(Dispatchers.IO) {
        val result = BaseNetwork.getConfigJson(url)
        if (result.login!=null) {
            Result.success(result)
        }else{
            Log.i("BaseRepository", "getConfig: 获取存储得config")
            // When login is missing, a config already stored under current_config still lets the
            // fetched result pass as success.
            if (MMKVManager.decodeString("current_config")!= null) {
                Result.success(result)
            } else {
                Result.failure(RuntimeException("下载config失败"))
            }
        }

    }

    /**
     *  协程 起始
     */
    private fun <T> fire(context: CoroutineContext, block: suspend () -> Result<T>) =
        liveData<Result<T>>(context) {
            // Any exception from the block, such as a network error, becomes a failure, so each
            // LiveData emits exactly one value.
            val result = try {
                block()
            } catch (e: Exception) {
                Result.failure<T>(e)
            }
            emit(result)
        }
}
