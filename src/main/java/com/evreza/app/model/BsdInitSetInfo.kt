/*
 * Models a response whose nullable payload holds a nullable region list read from the JSON key
 * Rect.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class BsdInitSetInfo(val resCode:Int ,val resMsg:String , val resData: BsdInitSet?) {
    data class BsdInitSet(@SerializedName("Rect") val rect: MutableList<MyBSDRegion>?)
}
