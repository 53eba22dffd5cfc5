/*
 * Gson serializes ch and stream under the JSON keys CH and Stream.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class PreviewRtspRequestInfo(@SerializedName("CH") val ch: Int, @SerializedName("Stream") val stream: Int)
