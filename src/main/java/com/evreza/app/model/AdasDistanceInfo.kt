package com.evreza.app.model

/**
 * resData and its DistanceMapPixel list are both nullable, so check each before reading.
 */
data class AdasDistanceInfo(val resCode:Int ,val resMsg:String , val resData: AdasDistance?) {
    data class AdasDistance(val DistanceMapPixel: MutableList<DistanceInfo>?)

    data class DistanceInfo(val Distance:Int , val PixelY: Int)

}
