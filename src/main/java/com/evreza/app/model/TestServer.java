package com.evreza.app.model;

import f.f0;
import f.z;

import h.b;
import h.y.a;
import h.y.l;

/**
 * Reuses two endpoint paths of Server with a different response type.
 */
public interface TestServer {

    @l("/action/VirRemoteCtl")
    b<f0> virRemoteCtl(@a z requestBody);

    /**
     * 查询DSM配置
     */
    @l("/action/GetDSMSetting")
    b<f0> getDsmInfo(@a z requestBody);

}
