package com.evreza.app.model

import com.google.gson.annotations.SerializedName

import app.network.NetworkConfig

data class RtspInfo(val resCode: Int, val resMsg: String, val resData: Rtsp?) {
    data class Rtsp(
        @SerializedName("Suffix") val suffix: String = "",
        @SerializedName("Port") val port: Int = -1,
        @SerializedName("User") val user: String = "",
        @SerializedName("Password") val password: String = "",
        @SerializedName("Width") val width: Int = 0,
        @SerializedName("Height") val height: Int = 0,
        @SerializedName("Frame") val frame: Int = 0,
        @SerializedName("Enable") val enable: Boolean = false
    ) {
        // Empty when neither suffix nor port is set; credentials are only included when present.
        val rtspUrl: String get() {
            // Port -1 is the default and leaves the port out (RTSP's own); a set Port with an empty
            // Suffix still builds a URL ending in "/".
            return if (suffix.isEmpty() && port == -1) {
                ""
            } else {
                val rtspUrl = StringBuilder()
                if (user.isEmpty() && password.isEmpty()) {
                    rtspUrl.append("rtsp://")
                } else {
                    // If only one credential is set, the other is written empty, e.g. "user:@".
                    rtspUrl.append("rtsp://").append(user).append(":").append(password).append("@")
                }
                rtspUrl.append(NetworkConfig.getHost()).append(if (port != -1) ":$port" else "").append("/") .append(suffix).toString()
            }
        }
    }
}
