package com.evreza.app.model

/**
 * Neither CH nor Stream is range-checked here.
 */
data class PreviewRtspRequestInfo(val CH: Int, val Stream: Int)
