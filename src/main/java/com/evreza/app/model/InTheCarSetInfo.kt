/*
 * Response to an in-car parameter set call; resData, when present, holds two nullable MyPoint
 * lists mapped from JSON keys Line1 and Line2.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

/**
 * 车内参数设置返回的Json格式
 */
data class InTheCarSetInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: InTheCarSet?
) {
    data class InTheCarSet(
        @SerializedName("Line1") val line1: List<MyPoint>?,
        @SerializedName("Line2") val line2: List<MyPoint>?
    )
}
