/*
 * Retrofit calls to register, bind and unbind a device. Each POST takes its full target URL per
 * call, so no base path is fixed here.
 */
package com.eltevo.beyondbitpush.http;

import com.eltevo.beyondbitpush.data.BindInfo;
import com.eltevo.beyondbitpush.data.DeviceInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PushService {
    // 注册移动设备
    @POST
    Call<ResponseBody> register(@Url String url, @Body DeviceInfo deviceinfo);

    /**
     * Posts the bind payload to whatever URL the caller passes.
     */
    @POST
    Call<ResponseBody> bind(@Url String url, @Body BindInfo bindInfo);
    // 解绑移动设备
    @POST
    Call<ResponseBody> unbind(@Url String url, @Body BindInfo unbindInfo);
}
