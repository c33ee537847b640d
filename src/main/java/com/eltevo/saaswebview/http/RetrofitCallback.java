/*
 * Splits Retrofit's onResponse: 2xx responses go to onSuccess, and anything else becomes onFailure
 * with the HTTP status message. Subclasses therefore handle network and HTTP errors alike.
 * UploadFileRequestBody calls onLoading while writing.
 */
package com.eltevo.saaswebview.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 带上传进度的 Retrofit 回调
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new Throwable(response.message()));
        }
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onLoading(long progress, long total);

    @Override
    public abstract void onFailure(Call<T> call, Throwable t);
}
