package com.evreza.app.model

/**
 * resData is nullable, so callers must handle responses without a Server payload.
 */
data class ServerInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: Server?
){
    data class Server(
        val DevAPPVer: String,
        val ComponentExist: Boolean,
        val ComponentVer: String
    )
}
