/*
 * Wraps the Retrofit ApiService so the config and main JSON documents can be fetched from
 * coroutines, while download, upload and login return the raw Call for the caller to execute or
 * enqueue. A private await extension turns Retrofit's enqueue callback into a suspendCoroutine, so
 * each suspend call resumes exactly once with the parsed body or an exception.
 */
package com.eltevo.saaswebview.http

import com.eltevo.saaswebview.http.obj.ConfigBean
import com.eltevo.saaswebview.http.obj.MainBean
import com.eltevo.saaswebview.http.retrofitServices.ApiService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BaseNetwork {

    private val jsonService = ServiceCreate.create(ApiService::class.java)

    /**
     * A null body resumes with a RuntimeException instead of a null value, and Retrofit also
     * leaves the body null for non-2xx responses.
     */
    private suspend fun <T> Call<T>.await() = suspendCoroutine<T> { continuation ->
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                when(body != null) {
                    true -> continuation.resume(body)
                    false -> continuation.resumeWithException(
                        RuntimeException("response body is null"))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) = continuation.resumeWithException(t)

        } )

    }

    suspend fun getConfigJson(url: String?)= jsonService.getConfigJson(url).await()

    suspend fun getMainJson(url: String)= jsonService.getMainJson(url).await()

    fun  downloadFile(url: String, cookie: String) = jsonService.downloadFile(url, cookie)

    fun  upload(url: String, body: MultipartBody.Part) = jsonService.upload(url, body)

    fun login(url: String, data: Map<String, String>) = jsonService.login(url,data)
}
