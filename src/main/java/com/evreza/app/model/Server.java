package com.evreza.app.model;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @Description: (网络请求接口)
 */
public interface Server {

    /**
     * 访问服务器拿Token
     */
    @POST("/action/GetToken")
    Call<TokenInfo> getToken(@Body MultipartBody requestBody);

    /**
     * 网页登录
     */
    @POST("/cgi-bin/DoLogin.cgi")
    Call<LoginInfo> basicLogin(@Body MultipartBody requestBody);

    /**
     * 请求Token
     */
    @POST("/cgi-bin/GetToken.cgi")
    Call<TokenInfo> getBasicToken(@Body MultipartBody requestBody);

    /**
     * 查询服务器信息
     */
    @POST("/cgi-bin/Query.cgi")
    Call<ServerInfo> getBasicServerInfo(@Body MultipartBody requestBody);

    /**
     * 设备重启
     */
    @POST("/action/SetPowerReset")
    Call<DsmConfigInfo> setDeviceRestart(@Body MultipartBody requestBody);

    /**
     * 虚拟遥控
     */
    @POST("/action/VirRemoteCtl")
    Call<SimpleInfo> virRemoteCtl(@Body MultipartBody requestBody);

    /**
     * 上传
     */
    @POST("cgi-bin/Upload.cgi")
    Call<SimpleInfo> uploadServer(@Body MultipartBody requestBody);

    /**
     * 获取预览通道数
     */
    @POST("/action/GetLiveVideoNum")
    Call<PreviewChannelCountInfo> getPreviewChannelCount(@Body MultipartBody requestBody);

    /**
     * 根据通道获取预览url
     */
    @POST("/action/GetLiveVideo")
    Call<RtspInfo> getPreviewUrl(@Body MultipartBody requestBody);

    /**
     * 查询DSM配置
     */
    @POST("/action/GetDSMSetting")
    Call<DsmConfigInfo> getDsmInfo(@Body MultipartBody requestBody);

    /**
     * 获取DSM视频
     */
    @POST("/action/GetDSMVideo")
    Call<RtspInfo> getDsmUrl(@Body MultipartBody requestBody);

    /**
     * DSM配置
     */
    @POST("/action/SetDSMSetting")
    Call<SimpleInfo> setDsmInfo(@Body MultipartBody requestBody);

    /**
     * 获取ADAS视频URL
     */
    @POST("/action/GetADASVideo")
    Call<RtspInfo> getAdasVideoUrl(@Body MultipartBody requestBody);

    /**
     * 获取ADAS标定点信息
     */
    @POST("/action/GetADASSetting")
    Call<AdasInstallConfigInfo> getAdasPointInfo(@Body MultipartBody requestBody);

    /**
     * 设置ADAS标定点信息
     */
    @POST("/action/SetADASSetting")
    Call<SimpleInfo> setAdasPointInfo(@Body MultipartBody requestBody);

    /**
     * 获取ADAS报警信息
     */
    @POST("/action/GetADASAlarmParam")
    Call<AdasAlarmConfigInfo> getAdasAlarmInfo(@Body MultipartBody requestBody);

    /**
     * 设置ADAS报警信息
     */
    @POST("/action/SetADASAlarmParam")
    Call<SimpleInfo> setAdasAlarmInfo(@Body MultipartBody requestBody);

    /**
     * 获取ADAS标定信息
     */
    @POST("/action/GetADASDistanceMapPixel")
    Call<AdasDistanceInfo> getAdasDistanceInfo(@Body MultipartBody requestBody);

    /**
     * 获取BSD标定视频URL
     */
    @POST("/action/GetBSDVideo")
    Call<RtspInfo> getBsdUrl(@Body MultipartBody requestBody);

    /**
     * 获取FBSD标定视频URL
     */
    @POST("/action/GetFBSDVideo")
    Call<RtspInfo> getForwardBsdUrl(@Body MultipartBody requestBody);

    /**
     * 获取LBSD标定视频URL
     */
    @POST("/action/GetLBSDVideo")
    Call<RtspInfo> getLeftForwardBsdUrl(@Body MultipartBody requestBody);

    /**
     * 获取RFBSD标定视频URL
     */
    @POST("/action/GetRFBSDVideo")
    Call<RtspInfo> getRightForwardBsdUrl(@Body MultipartBody requestBody);

    /**
     * 获取BBSD标定视频URL
     */
    @POST("/action/GetBBSDVideo")
    Call<RtspInfo> getBackBsdUrl(@Body MultipartBody requestBody);

    /**
     * 获取BSD初始设置信息
     */
    @POST("/action/GetBSDRegion")
    Call<BsdInitSetInfo> getBsdInitSetInfo(@Body MultipartBody requestBody);

    /**
     * 获取FBSD初始设置信息
     */
    @POST("/action/GetFBSDRegion")
    Call<BsdInitSetInfo> getForwardBsdInitSetInfo(@Body MultipartBody requestBody);

    /**
     * 获取LBSD初始设置信息
     */
    @POST("/action/GetLBSDRegion")
    Call<BsdInitSetInfo> getLeftForwardBsdInitSetInfo(@Body MultipartBody requestBody);

    /**
     * 获取RFBSD初始设置信息
     */
    @POST("/action/GetRFBSDRegion")
    Call<BsdInitSetInfo> getRightForwardBsdInitSetInfo(@Body MultipartBody requestBody);

    /**
     * 获取BBSD初始设置信息
     */
    @POST("/action/GetBBSDRegion")
    Call<BsdInitSetInfo> getBackBsdInitSetInfo(@Body MultipartBody requestBody);

    /**
     *设置BSD初始设置信息
     */
    @POST("/action/SetBSDRegion")
    Call<SimpleInfo> setBsdInitSet(@Body MultipartBody requestBody);

    /**
     *设置FBSD初始设置信息
     */
    @POST("/action/SetFBSDRegion")
    Call<SimpleInfo> setForwardBsdInitSet(@Body MultipartBody requestBody);

    /**
     *设置LBSD初始设置信息
     */
    @POST("/action/SetLBSDRegion")
    Call<SimpleInfo> setLeftForwardBsdInitSet(@Body MultipartBody requestBody);

    /**
     *设置RFBSD初始设置信息
     */
    @POST("/action/SetRFBSDRegion")
    Call<SimpleInfo> setRightForwardBsdInitSet(@Body MultipartBody requestBody);

    /**
     * 设置BBSD初始设置信息
     */
    @POST("/action/SetBBSDRegion")
    Call<SimpleInfo> setBackBsdInitSet(@Body MultipartBody requestBody);

    /**
     * 获取BSD标定信息
     */
    @POST("/action/GetBSDCalibration")
    Call<BsdCalibrateInfo> getBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 获取FBSD标定信息
     */
    @POST("/action/GetFBSDCalibration")
    Call<BsdCalibrateInfo> getForwardBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 获取LBSD标定信息
     */
    @POST("/action/GetLBSDCalibration")
    Call<BsdCalibrateInfo> getLeftForwardBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 获取RFBSD标定信息
     */
    @POST("/action/GetRFBSDCalibration")
    Call<BsdCalibrateInfo> getRightForwardBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 获取BBSD标定信息
     */
    @POST("/action/GetBBSDCalibration")
    Call<BsdCalibrateInfo> getBackBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 设置BSD标定点信息
     */
    @POST("/action/SetBSDCalibration")
    Call<SimpleInfo> setBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 设置FBSD标定点信息
     */
    @POST("/action/SetFBSDCalibration")
    Call<SimpleInfo> setForwardBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 设置LBSD标定点信息
     */
    @POST("/action/SetLBSDCalibration")
    Call<SimpleInfo> setLeftForwardBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 设置RFBSD标定点信息
     */
    @POST("/action/SetRFBSDCalibration")
    Call<SimpleInfo> setRightForwardBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 设置BBSD标定点信息
     */
    @POST("/action/SetBBSDCalibration")
    Call<SimpleInfo> setBackBsdCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 获取BSD配置
     */
    @POST("/action/GetBSDSetting")
    Call<BsdConfigInfo> getBsdConfig(@Body MultipartBody requestBody);

    /**
     * 获取FBSD配置
     */
    @POST("/action/GetFBSDSetting")
    Call<BsdConfigInfo> getForwardBsdConfig(@Body MultipartBody requestBody);

    /**
     * 获取LBSD配置
     */
    @POST("/action/GetLBSDSetting")
    Call<BsdConfigInfo> getLeftForwardBsdConfig(@Body MultipartBody requestBody);

    /**
     * 获取RFBSD配置
     */
    @POST("/action/GetRFBSDSetting")
    Call<BsdConfigInfo> getRightForwardBsdConfig(@Body MultipartBody requestBody);

    /**
     * 获取BBSD配置
     */
    @POST("/action/GetBBSDSetting")
    Call<BsdConfigInfo> getBackBsdConfig(@Body MultipartBody requestBody);

    /**
     * 设置BSD配置
     */
    @POST("/action/SetBSDSetting")
    Call<SimpleInfo> setBsdConfig(@Body MultipartBody requestBody);

    /**
     * 设置FBSD配置
     */
    @POST("/action/SetFBSDSetting")
    Call<SimpleInfo> setForwardBsdConfig(@Body MultipartBody requestBody);

    /**
     * 设置LBSD配置
     */
    @POST("/action/SetLBSDSetting")
    Call<SimpleInfo> setLeftForwardBsdConfig(@Body MultipartBody requestBody);

    /**
     * 设置RFBSD配置
     */
    @POST("/action/SetRFBSDSetting")
    Call<SimpleInfo> setRightForwardBsdConfig(@Body MultipartBody requestBody);

    /**
     * 设置BBSD配置
     */
    @POST("/action/SetBBSDSetting")
    Call<SimpleInfo> setBackBsdConfig(@Body MultipartBody requestBody);

    /**
     * 获取DIV视频
     */
    @POST("/action/GetDIVVideo")
    Call<RtspInfo> getInTheCarUrl(@Body MultipartBody requestBody);

    /**
     * 获取DIV线框
     */
    @POST("/action/GetDIVLine")
    Call<InTheCarSetInfo> getInTheCarSetInfo(@Body MultipartBody requestBody);

    /**
     * 设置DIV线框
     */
    @POST("/action/SetDIVLine")
    Call<SimpleInfo> setInTheCarSetInfo(@Body MultipartBody requestBody);

    /**
     * 获取车内参数
     */
    @POST("/action/GetDIVParam")
    Call<InTheCarParamInfo> getInTheCarParam(@Body MultipartBody requestBody);

    /**
     * 设置车内参数
     */
    @POST("/action/SetDIVParam")
    Call<SimpleInfo> setInTheCarParam(@Body MultipartBody requestBody);

    /**
     * 获取WC视频
     */
    @POST("/action/GetWinchVideo")
    Call<RtspInfo> getWinchCalibrateUrl(@Body MultipartBody requestBody);

    /**
     * 获取WC参数
     */
    @POST("/action/GetWinchCalibrateParam")
    Call<WinchCalibrateInfo> getWinchCalibrateInfo(@Body MultipartBody requestBody);

    /**
     * 设置WC参数
     */
    @POST("/action/SetWinchCalibrateParam")
    Call<SimpleInfo> setWinchCalibrateInfo(@Body MultipartBody requestBody);

}
