/*
 * Models a response whose nullable payload holds four nullable point lists, so callers must
 * null-check both the payload and each line.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class BsdCalibrateInfo(val resCode:Int ,val resMsg:String , val resData: BsdCalibrate?) {
    data class BsdCalibrate(@SerializedName("Line1") val line1: MutableList<MyPoint>?, @SerializedName("Line2") val line2: MutableList<MyPoint>?, @SerializedName("Line3") val line3: MutableList<MyPoint>?, @SerializedName("LineVeh") val lineVeh: MutableList<MyPoint>?)
}
