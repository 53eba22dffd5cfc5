/*
 * Wraps a calibration reply carrying a duration, a nullable list of MyRect and a channel number.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class WinchCalibrateInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: WinchCalibrate?
){
    data class WinchCalibrate(
        @SerializedName("Duration") val duration: Int,
        @SerializedName("Rect") val rect: MutableList<MyRect>?,
        @SerializedName("Chanel") val chanel: Int = -1
    )
}
