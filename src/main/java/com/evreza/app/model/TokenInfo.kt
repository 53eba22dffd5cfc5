/*
 * Wraps a token reply; the nested payload maps capitalized JSON keys such as Token and ExpiresIn
 * onto camel-case properties.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class TokenInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: Token?
){
    data class Token(
        @SerializedName("Mode") val mode: Int,
        @SerializedName("Key") val key: String,
        @SerializedName("Token") val token: String,
        @SerializedName("ExpiresIn") val expiresIn: Int
    )
}
