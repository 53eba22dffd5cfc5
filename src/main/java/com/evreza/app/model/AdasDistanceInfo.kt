/*
 * Models a response made of a result code, a message and a nullable payload whose nullable list
 * pairs each distance with a pixel row.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class AdasDistanceInfo(val resCode:Int ,val resMsg:String , val resData: AdasDistance?) {
    data class AdasDistance(@SerializedName("DistanceMapPixel") val distanceMapPixel: MutableList<DistanceInfo>?)

    data class DistanceInfo(@SerializedName("Distance") val distance:Int , @SerializedName("PixelY") val pixelY: Int)

}
