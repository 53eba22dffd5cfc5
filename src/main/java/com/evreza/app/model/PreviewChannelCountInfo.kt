/*
 * Response carrying a channel count under Channels; resData is nullable, so check it before use.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class PreviewChannelCountInfo(val resCode: Int, val resMsg: String, val resData: PreviewChannelCount?) {
    data class PreviewChannelCount(@SerializedName("Channels") val channels: Int)
}
