package com.evreza.app.model

data class WinchCalibrateInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: WinchCalibrate?
){
    /**
     * Chanel is -1 when not passed; Rect may be null, not just empty.
     */
    data class WinchCalibrate(
        val Duration: Int,
        val Rect: MutableList<MyRect>?,
        val Chanel: Int = -1
    )
}
