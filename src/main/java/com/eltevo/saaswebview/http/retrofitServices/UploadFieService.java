/*
 * Retrofit interface for a multipart POST to a full URL supplied on each call. It sends one file
 * part and returns the raw response body.
 */
package com.eltevo.saaswebview.http.retrofitServices;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 文件上传
 */
public interface UploadFieService {
    @Multipart
    @POST
    Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);
}
