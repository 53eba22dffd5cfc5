/*
 * Wraps a server reply as code, message and an optional payload reporting app version, component
 * presence and component version.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class ServerInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: Server?
){
    data class Server(
        @SerializedName("DevAPPVer") val devAPPVer: String,
        @SerializedName("ComponentExist") val componentExist: Boolean,
        @SerializedName("ComponentVer") val componentVer: String
    )
}
