/*
 * Models a response that carries nullable resolution and speed settings.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class BsdConfigInfo(val resCode:Int ,val resMsg:String , val resData: BsdConfig?) {
    /**
     * Kotlin callers may leave out resolution and start speed, which default to 0, but must pass
     * both warning speeds.
     */
    data class BsdConfig(@SerializedName("Resolution") val resolution:Int = 0,
                         @SerializedName("BsdStartSpeed") val bsdStartSpeed:Int = 0,
                         @SerializedName("MinWarningSpeed") val minWarningSpeed:Int,
                         @SerializedName("MaxWarningSpeed") val maxWarningSpeed:Int
    )
}
