/*
 * Response wrapper whose nullable resData carries a single in-car video Duration value parsed by
 * Gson.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

/**
 * 车内视频参数
 */
data class InTheCarParamInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: InTheCarParam?
) {
    data class InTheCarParam(
        @SerializedName("Duration") val duration: Int
    )
}
