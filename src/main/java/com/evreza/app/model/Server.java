package com.evreza.app.model;

import f.z;

import h.b;
import h.y.a;
import h.y.l;

/**
 * @Description: (网络请求接口)
 */
public interface Server {

    /**
     * 访问服务器拿Token
     */
    @l("/action/GetToken")
    b<TokenInfo> getToken(@a z requestBody);

    /**
     * 网页登录
     */
    @l("/cgi-bin/DoLogin.cgi")
    b<LoginInfo> basicLogin(@a z requestBody);

    /**
     * 请求Token
     */
    @l("/cgi-bin/GetToken.cgi")
    b<TokenInfo> getBasicToken(@a z requestBody);

    /**
     * 查询服务器信息
     */
    @l("/cgi-bin/Query.cgi")
    b<ServerInfo> getBasicServerInfo(@a z requestBody);

    /**
     * 设备重启
     */
    @l("/action/SetPowerReset")
    b<DsmConfigInfo> setDeviceRestart(@a z requestBody);

    /**
     * 虚拟遥控
     */
    @l("/action/VirRemoteCtl")
    b<SimpleInfo> virRemoteCtl(@a z requestBody);

    /**
     * 上传
     */
    @l("cgi-bin/Upload.cgi")
    b<SimpleInfo> uploadServer(@a z requestBody);

    /**
     * 获取预览通道数
     */
    @l("/action/GetLiveVideoNum")
    b<PreviewChannelCountInfo> getPreviewChannelCount(@a z requestBody);

    /**
     * 根据通道获取预览url
     */
    @l("/action/GetLiveVideo")
    b<RtspInfo> getPreviewUrl(@a z requestBody);

    /**
     * 查询DSM配置
     */
    @l("/action/GetDSMSetting")
    b<DsmConfigInfo> getDsmInfo(@a z requestBody);

    /**
     * 获取DSM视频
     */
    @l("/action/GetDSMVideo")
    b<RtspInfo> getDsmUrl(@a z requestBody);

    /**
     * DSM配置
     */
    @l("/action/SetDSMSetting")
    b<SimpleInfo> setDsmInfo(@a z requestBody);

    /**
     * 获取ADAS视频URL
     */
    @l("/action/GetADASVideo")
    b<RtspInfo> getAdasVideoUrl(@a z requestBody);

    /**
     * 获取ADAS标定点信息
     */
    @l("/action/GetADASSetting")
    b<AdasInstallConfigInfo> getAdasPointInfo(@a z requestBody);

    /**
     * 设置ADAS标定点信息
     */
    @l("/action/SetADASSetting")
    b<SimpleInfo> setAdasPointInfo(@a z requestBody);

    /**
     * 获取ADAS报警信息
     */
    @l("/action/GetADASAlarmParam")
    b<AdasAlarmConfigInfo> getAdasAlarmInfo(@a z requestBody);

    /**
     * 设置ADAS报警信息
     */
    @l("/action/SetADASAlarmParam")
    b<SimpleInfo> setAdasAlarmInfo(@a z requestBody);

    /**
     * 获取ADAS标定信息
     */
    @l("/action/GetADASDistanceMapPixel")
    b<AdasDistanceInfo> getAdasDistanceInfo(@a z requestBody);

    /**
     * 获取BSD标定视频URL
     */
    @l("/action/GetBSDVideo")
    b<RtspInfo> getBsdUrl(@a z requestBody);

    /**
     * 获取FBSD标定视频URL
     */
    @l("/action/GetFBSDVideo")
    b<RtspInfo> getForwardBsdUrl(@a z requestBody);

    /**
     * 获取LBSD标定视频URL
     */
    @l("/action/GetLBSDVideo")
    b<RtspInfo> getLeftForwardBsdUrl(@a z requestBody);

    /**
     * 获取RFBSD标定视频URL
     */
    @l("/action/GetRFBSDVideo")
    b<RtspInfo> getRightForwardBsdUrl(@a z requestBody);

    /**
     * 获取BBSD标定视频URL
     */
    @l("/action/GetBBSDVideo")
    b<RtspInfo> getBackBsdUrl(@a z requestBody);

    /**
     * 获取BSD初始设置信息
     */
    @l("/action/GetBSDRegion")
    b<BsdInitSetInfo> getBsdInitSetInfo(@a z requestBody);

    /**
     * 获取FBSD初始设置信息
     */
    @l("/action/GetFBSDRegion")
    b<BsdInitSetInfo> getForwardBsdInitSetInfo(@a z requestBody);

    /**
     * 获取LBSD初始设置信息
     */
    @l("/action/GetLBSDRegion")
    b<BsdInitSetInfo> getLeftForwardBsdInitSetInfo(@a z requestBody);

    /**
     * 获取RFBSD初始设置信息
     */
    @l("/action/GetRFBSDRegion")
    b<BsdInitSetInfo> getRightForwardBsdInitSetInfo(@a z requestBody);

    /**
     * 获取BBSD初始设置信息
     */
    @l("/action/GetBBSDRegion")
    b<BsdInitSetInfo> getBackBsdInitSetInfo(@a z requestBody);

    /**
     *设置BSD初始设置信息
     */
    @l("/action/SetBSDRegion")
    b<SimpleInfo> setBsdInitSet(@a z requestBody);

    /**
     *设置FBSD初始设置信息
     */
    @l("/action/SetFBSDRegion")
    b<SimpleInfo> setForwardBsdInitSet(@a z requestBody);

    /**
     *设置LBSD初始设置信息
     */
    @l("/action/SetLBSDRegion")
    b<SimpleInfo> setLeftForwardBsdInitSet(@a z requestBody);

    /**
     *设置RFBSD初始设置信息
     */
    @l("/action/SetRFBSDRegion")
    b<SimpleInfo> setRightForwardBsdInitSet(@a z requestBody);

    /**
     * 设置BBSD初始设置信息
     */
    @l("/action/SetBBSDRegion")
    b<SimpleInfo> setBackBsdInitSet(@a z requestBody);

    /**
     * 获取BSD标定信息
     */
    @l("/action/GetBSDCalibration")
    b<BsdCalibrateInfo> getBsdCalibrateInfo(@a z requestBody);

    /**
     * 获取FBSD标定信息
     */
    @l("/action/GetFBSDCalibration")
    b<BsdCalibrateInfo> getForwardBsdCalibrateInfo(@a z requestBody);

    /**
     * 获取LBSD标定信息
     */
    @l("/action/GetLBSDCalibration")
    b<BsdCalibrateInfo> getLeftForwardBsdCalibrateInfo(@a z requestBody);

    /**
     * 获取RFBSD标定信息
     */
    @l("/action/GetRFBSDCalibration")
    b<BsdCalibrateInfo> getRightForwardBsdCalibrateInfo(@a z requestBody);

    /**
     * 获取BBSD标定信息
     */
    @l("/action/GetBBSDCalibration")
    b<BsdCalibrateInfo> getBackBsdCalibrateInfo(@a z requestBody);

    /**
     * 设置BSD标定点信息
     */
    @l("/action/SetBSDCalibration")
    b<SimpleInfo> setBsdCalibrateInfo(@a z requestBody);

    /**
     * 设置FBSD标定点信息
     */
    @l("/action/SetFBSDCalibration")
    b<SimpleInfo> setForwardBsdCalibrateInfo(@a z requestBody);

    /**
     * 设置LBSD标定点信息
     */
    @l("/action/SetLBSDCalibration")
    b<SimpleInfo> setLeftForwardBsdCalibrateInfo(@a z requestBody);

    /**
     * 设置RFBSD标定点信息
     */
    @l("/action/SetRFBSDCalibration")
    b<SimpleInfo> setRightForwardBsdCalibrateInfo(@a z requestBody);

    /**
     * 设置BBSD标定点信息
     */
    @l("/action/SetBBSDCalibration")
    b<SimpleInfo> setBackBsdCalibrateInfo(@a z requestBody);

    /**
     * 获取BSD配置
     */
    @l("/action/GetBSDSetting")
    b<BsdConfigInfo> getBsdConfig(@a z requestBody);

    /**
     * 获取FBSD配置
     */
    @l("/action/GetFBSDSetting")
    b<BsdConfigInfo> getForwardBsdConfig(@a z requestBody);

    /**
     * 获取LBSD配置
     */
    @l("/action/GetLBSDSetting")
    b<BsdConfigInfo> getLeftForwardBsdConfig(@a z requestBody);

    /**
     * 获取RFBSD配置
     */
    @l("/action/GetRFBSDSetting")
    b<BsdConfigInfo> getRightForwardBsdConfig(@a z requestBody);

    /**
     * 获取BBSD配置
     */
    @l("/action/GetBBSDSetting")
    b<BsdConfigInfo> getBackBsdConfig(@a z requestBody);

    /**
     * 设置BSD配置
     */
    @l("/action/SetBSDSetting")
    b<SimpleInfo> setBsdConfig(@a z requestBody);

    /**
     * 设置FBSD配置
     */
    @l("/action/SetFBSDSetting")
    b<SimpleInfo> setForwardBsdConfig(@a z requestBody);

    /**
     * 设置LBSD配置
     */
    @l("/action/SetLBSDSetting")
    b<SimpleInfo> setLeftForwardBsdConfig(@a z requestBody);

    /**
     * 设置RFBSD配置
     */
    @l("/action/SetRFBSDSetting")
    b<SimpleInfo> setRightForwardBsdConfig(@a z requestBody);

    /**
     * 设置BBSD配置
     */
    @l("/action/SetBBSDSetting")
    b<SimpleInfo> setBackBsdConfig(@a z requestBody);

    /**
     * 获取DIV视频
     */
    @l("/action/GetDIVVideo")
    b<RtspInfo> getInTheCarUrl(@a z requestBody);

    /**
     * 获取DIV线框
     */
    @l("/action/GetDIVLine")
    b<InTheCarSetInfo> getInTheCarSetInfo(@a z requestBody);

    /**
     * 设置DIV线框
     */
    @l("/action/SetDIVLine")
    b<SimpleInfo> setInTheCarSetInfo(@a z requestBody);

    /**
     * 获取车内参数
     */
    @l("/action/GetDIVParam")
    b<InTheCarParamInfo> getInTheCarParam(@a z requestBody);

    /**
     * 设置车内参数
     */
    @l("/action/SetDIVParam")
    b<SimpleInfo> setInTheCarParam(@a z requestBody);

    /**
     * 获取WC视频
     */
    @l("/action/GetWinchVideo")
    b<RtspInfo> getWinchCalibrateUrl(@a z requestBody);

    /**
     * 获取WC参数
     */
    @l("/action/GetWinchCalibrateParam")
    b<WinchCalibrateInfo> getWinchCalibrateInfo(@a z requestBody);

    /**
     * 设置WC参数
     */
    @l("/action/SetWinchCalibrateParam")
    b<SimpleInfo> setWinchCalibrateInfo(@a z requestBody);

}
