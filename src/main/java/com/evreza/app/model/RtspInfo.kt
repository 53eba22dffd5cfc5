package com.evreza.app.model

import app.network.NetworkConfig

data class RtspInfo(val resCode: Int, val resMsg: String, val resData: Rtsp?) {
    data class Rtsp(
        val Suffix: String = "",
        val Port: Int = -1,
        val User: String = "",
        val Password: String = "",
        val Width: Int = 0,
        val Height: Int = 0,
        val Frame: Int = 0,
        val Enable: Boolean = false
    ) {
        // Empty when neither suffix nor port is set; credentials are only included when present.
        fun getRtspUrl(): String {
            // Port -1 is the default, so a set Port with an empty Suffix still builds a URL ending
            // in "/".
            return if (Suffix.isEmpty() && Port == -1) {
                ""
            } else {
                val rtspUrl = StringBuilder()
                if (User.isEmpty() && Password.isEmpty()) {
                    rtspUrl.append("rtsp://")
                } else {
                    // If only one credential is set, the other is written empty, e.g. "user:@".
                    rtspUrl.append("rtsp://").append(User).append(":").append(Password).append("@")
                }
                rtspUrl.append(NetworkConfig.host).append(":").append(Port).append("/") .append(Suffix).toString()
            }
        }
    }
}
