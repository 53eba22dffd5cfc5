/*
 * Declares two Retrofit POST endpoints that hand back the raw ResponseBody, so callers read the
 * reply bytes themselves instead of receiving a mapped model object.
 */
package com.evreza.app.model;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TestServer {

    @POST("/action/VirRemoteCtl")
    Call<ResponseBody> virRemoteCtl(@Body MultipartBody requestBody);

    /**
     * 查询DSM配置
     */
    @POST("/action/GetDSMSetting")
    Call<ResponseBody> getDsmInfo(@Body MultipartBody requestBody);

}
