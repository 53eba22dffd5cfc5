package com.evreza.app.model

import com.google.gson.annotations.SerializedName

/**
 * 360环视标定请求Json格式
 */
data class Calibrate360RequestInfo(
    @SerializedName("Up") val up: Int = -1,
    @SerializedName("Down") val down: Int = -1,
    @SerializedName("Left") val left: Int = -1,
    @SerializedName("Right") val right: Int = -1,
    @SerializedName("Confirm") val confirm: Int = -1,
    @SerializedName("Return") val `return`: Int = -1,
    @SerializedName("Menu") val menu: Int = -1,
    @SerializedName("SignPlus") val signPlus: Int = -1,
    @SerializedName("SignReduce") val signReduce: Int = -1
)
