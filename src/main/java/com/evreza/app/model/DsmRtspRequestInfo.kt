package com.evreza.app.model

/**
 * 疲劳/分神RTSP视频流请求Json格式
 */
data class DsmRtspRequestInfo(
    val Stream: Int
)
