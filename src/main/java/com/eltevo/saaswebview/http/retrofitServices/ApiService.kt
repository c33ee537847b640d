/*
 * Declares the Retrofit endpoints, each taking its target through @Url. The two GETs parse JSON
 * into beans, and downloadFile sends a Cookie header and streams the body instead of buffering it.
 * Upload posts multipart data and login posts form-encoded fields.
 */
package com.eltevo.saaswebview.http.retrofitServices

import com.eltevo.saaswebview.http.obj.ConfigBean
import com.eltevo.saaswebview.http.obj.MainBean
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    @GET
    fun getConfigJson(@Url url:String?): Call<ConfigBean>

    @GET
    fun getMainJson(@Url url:String): Call<MainBean>

    @Streaming
    @GET
    fun downloadFile(@Url url: String, @Header("Cookie") cookies: String): Call<ResponseBody>

    @Multipart
    @POST
    fun upload(@Url url: String, @Part file: MultipartBody.Part): Call<ResponseBody>

    @FormUrlEncoded
    @POST
    fun login(@Url url: String, @FieldMap fields: Map<String, String>): Call<ResponseBody>
}
