package com.evreza.app.model

import com.google.gson.annotations.SerializedName

/**
 * 疲劳/分神RTSP视频流请求Json格式
 */
data class DsmRtspRequestInfo(
    @SerializedName("Stream") val stream: Int
)
