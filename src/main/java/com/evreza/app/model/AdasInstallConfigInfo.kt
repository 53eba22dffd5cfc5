/*
 * Models a response whose nullable payload carries four integer install settings, each of which
 * Gson reads from a capitalised JSON key.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class AdasInstallConfigInfo(val resCode:Int ,val resMsg:String , val resData: AdasInstallConfig?) {
    data class AdasInstallConfig(@SerializedName("Height") val height:Int , @SerializedName("MarginRight") val marginRight: Int , @SerializedName("MarginLeft") val marginLeft: Int , @SerializedName("CalibrateMode") val calibrateMode: Int)
}
