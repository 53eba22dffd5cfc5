package com.evreza.app.model

/**
 * resData is nullable; callers must check it before reading any Token fields.
 */
data class TokenInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: Token?
){
    data class Token(
        val Mode: Int,
        val Key: String,
        val Token: String,
        val ExpiresIn: Int
    )
}
